/*
 * A WebView that undoes every scroll: once the normal scroll handling has run, it jumps back to
 * the top-left corner, so its page stays fixed in place. The constructors only forward to WebView.
 */
package com.torrono.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdWebView extends WebView {
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calling super first lets WebView finish its own scroll update before the reset.
        super.onScrollChanged(l, t, oldl, oldt);
        // keep the ad page pinned at its origin
        scrollTo(0, 0);
    }

    public AdWebView(@NonNull Context context) {
        super(context);
    }

    public AdWebView(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebView(@NonNull Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
