// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): utils.lifecycle.ActLifecycle.
package com.mitavio.sdk.utils.lifecycle;

import android.app.Activity;

/**
 * Activity tracking of the SDK. The stand-in shows no screens of its own, so it tracks nothing.
 */
public final class ActLifecycle {

    private static final ActLifecycle INSTANCE = new ActLifecycle();

    private ActLifecycle() {
    }

    public static ActLifecycle getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void setActivity(Activity activity) {
    }
}
