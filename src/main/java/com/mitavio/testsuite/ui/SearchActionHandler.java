package com.mitavio.testsuite.ui;

import android.content.Context;
import android.view.View;

import com.mitavio.testsuite.activities.TsHomeActivity;

/**
 * Narrows the home screen's network list to what is typed in its search bar, and brings the
 * toolbar back when the search bar closes.
 */
public class SearchActionHandler {
    private final TsHomeActivity activity;

    public SearchActionHandler(Context context) {
        activity = (TsHomeActivity) context;
    }

    public void onSearch(String query) {
        activity.homeFragment.filter(query);
    }

    public void onClose() {
        activity.toolbar.setVisibility(View.VISIBLE);
    }
}
