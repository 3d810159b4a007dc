// Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common, not served): MobclickAgent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Umeng page and event statistics. The stand-in records and sends nothing.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}
