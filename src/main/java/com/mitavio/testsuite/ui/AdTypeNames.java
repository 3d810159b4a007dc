/*
 * Maps an integer ad type code to a display label. The codes are kept as constants that serve as
 * both the switch cases and the values callers pass.
 */
package com.mitavio.testsuite.ui;

/**
 * Names of the mediation SDK's ad types: 0 banner, 1 native, 2 rewarded video, 3 interstitial,
 * 4 splash.
 */
public final class AdTypeNames {
    public static final int BANNER = 0;
    public static final int NATIVE = 1;
    public static final int REWARDED = 2;
    public static final int INTERSTITIAL = 3;
    public static final int SPLASH = 4;

    private AdTypeNames() {
    }

    public static String name(Integer adType) {
        // Switching on the Integer unboxes it, so a null adType throws a NullPointerException. Any
        // value outside 0 to 4 gives "Unknown".
        switch (adType) {
            case BANNER:
                return "Banner";
            case NATIVE:
                return "Native";
            case REWARDED:
                return "Rewarded Video";
            case INTERSTITIAL:
                return "Interstitial";
            case SPLASH:
                return "Splash";
            default:
                return "Unknown";
        }
    }
}
