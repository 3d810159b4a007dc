// Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common, not served): UMConfigure.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Umeng setup. The stand-in sends nothing, so there is nothing to set up.
 */
public final class UMConfigure {

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
