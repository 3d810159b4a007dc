package app.common;

/**
 * An app the share panel sends a picture to directly; EMAIL goes to any mail app.
 */
public enum ShareTarget {
    EMAIL(null),
    FACEBOOK("com.facebook.katana"),
    INSTAGRAM("com.instagram.android"),
    TWITTER("com.twitter.android");

    private final String packageName;

    ShareTarget(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The target app's package, or null when any app of the kind will do.
     */
    public String getPackageName() {
        return packageName;
    }
}
