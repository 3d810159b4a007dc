package com.mitavio.testsuite.ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.mitavio.testsuite.R;

/**
 * Shows the adapter or SDK version that the suite supports for a network.
 */
public final class VersionReporter {

    private VersionReporter() {
    }

    /**
     * textRes is a format string that takes the network's name, adapter version and SDK version.
     */
    public static void report(Activity activity, int textRes, MediationItem item) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(textRes, item.name, item.adapterVersion, item.sdkVersion))
                .setPositiveButton(R.string.adts_ok, null)
                .show();
    }
}
