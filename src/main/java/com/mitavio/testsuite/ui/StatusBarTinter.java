/*
 * Sets the status bar colour through the activity's window; a context that is not an Activity is
 * ignored without error.
 */
package com.mitavio.testsuite.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Colours the status bar of an activity.
 */
public final class StatusBarTinter {

    private StatusBarTinter() {
    }

    public static void setStatusBarColor(Context context, int color) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setStatusBarColor(color);
        }
    }
}
