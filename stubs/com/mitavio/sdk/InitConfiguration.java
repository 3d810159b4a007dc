// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): InitConfiguration.
package com.mitavio.sdk;

/**
 * Settings handed to OmAds.init: the app key, logging and the ad types to preload.
 */
public final class InitConfiguration {

    private final String appKey;
    private final boolean logEnable;
    private final OmAds.AD_TYPE[] preloadAdTypes;

    private InitConfiguration(Builder builder) {
        this.appKey = builder.appKey;
        this.logEnable = builder.logEnable;
        this.preloadAdTypes = builder.preloadAdTypes;
    }

    /** Collects the settings of an InitConfiguration. */
    public static final class Builder {
        private String appKey;
        private boolean logEnable;
        private OmAds.AD_TYPE[] preloadAdTypes = new OmAds.AD_TYPE[0];

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder logEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder preloadAdTypes(OmAds.AD_TYPE... adTypes) {
            this.preloadAdTypes = adTypes;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
