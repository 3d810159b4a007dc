package com.mitavio.testsuite.ui;

import android.view.View;

/**
 * A screen that handles the clicks on its own buttons.
 */
public interface ClickActionListener {
    void onClick(View v);
}
