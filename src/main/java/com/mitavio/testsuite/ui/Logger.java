package com.mitavio.testsuite.ui;

import android.util.Log;

/**
 * The test suite's log, under one tag.
 */
public final class Logger {
    private static final String TAG = "MitaVioTS";

    private Logger() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
