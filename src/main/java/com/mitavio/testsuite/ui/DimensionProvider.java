package com.mitavio.testsuite.ui;

import android.content.Context;

/**
 * Sizes and colour of the suite's toast text, in pixels of the given context's display.
 */
public abstract class DimensionProvider {
    public final Context context;

    protected DimensionProvider(Context context) {
        this.context = context;
    }

    public int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public abstract int getPaddingEnd();

    public abstract int getPaddingBottom();

    /**
     * A colour resource.
     */
    public abstract int getTextColor();
}
