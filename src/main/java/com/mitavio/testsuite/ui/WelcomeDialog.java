/*
 * Builds an alert dialog with the welcome title, the welcome text as its message and a single OK
 * button.
 */
package com.mitavio.testsuite.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.mitavio.testsuite.R;

/**
 * Says what the test suite does when it opens.
 */
public class WelcomeDialog extends AlertDialog {

    public WelcomeDialog(Context context) {
        super(context);
        setTitle(R.string.adts_welcome_title);
        setMessage(context.getString(R.string.adts_welcome_text));
        // The OK button only dismisses the dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.adts_ok), (dialog, which) -> dismiss());
    }
}
