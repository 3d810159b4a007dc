package com.mitavio.testsuite.ui;

import android.app.Application;
import android.widget.Toast;

/**
 * Makes the suite's toast and shows messages in the toast bound last.
 */
public class ToastFactory {
    private Toast toast;

    public Toast createToast(Application application) {
        return new Toast(application);
    }

    public void bindToast(Toast toast) {
        this.toast = toast;
    }

    public void show(CharSequence text) {
        toast.cancel();
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
