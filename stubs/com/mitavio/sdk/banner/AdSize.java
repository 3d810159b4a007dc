// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): banner.AdSize.
package com.mitavio.sdk.banner;

/**
 * Banner sizes.
 */
public enum AdSize {
    BANNER
}
