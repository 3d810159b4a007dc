package com.mitavio.testsuite.ui;

import android.app.Application;

import com.mitavio.testsuite.R;

/**
 * The toast's sizes for an Android application: 16dp at the end, 14dp at the bottom, white text.
 */
public class AndroidDimensionProvider extends DimensionProvider {

    public AndroidDimensionProvider(Application application) {
        super(application);
    }

    @Override
    public int getPaddingEnd() {
        return dpToPx(16f);
    }

    @Override
    public int getPaddingBottom() {
        return dpToPx(14f);
    }

    @Override
    public int getTextColor() {
        return R.color.adts_FFFFFF;
    }
}
