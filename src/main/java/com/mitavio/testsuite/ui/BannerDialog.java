/*
 * Full-screen transparent dialog that hosts a banner ad view supplied by the caller. The view can
 * be set before or after the dialog is created: attachAdView only acts once both the view and its
 * container exist, and onCreate calls it again. Every dismissal path detaches the ad view from its
 * parent first, so it can be placed elsewhere later.
 */
package com.mitavio.testsuite.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mitavio.testsuite.R;

public class BannerDialog extends Dialog {
    public ViewGroup adParent;
    public View adView;

    public BannerDialog(Activity context) {
        super(context, R.style.adts_Transparent_Dialog);
    }

    private void onOutsideClick(View v) {
        removeFromParent();
        super.dismiss();
    }

    public final void removeFromParent() {
        // The parent type check also makes this do nothing when the view is not attached.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    private void onCloseClick(View v) {
        removeFromParent();
        super.dismiss();
    }

    public void setAdView(View view) {
        this.adView = view;
        attachAdView();
    }

    /**
     * Moves the ad view out of any earlier parent and clears the container first, because a view
     * can have only one parent.
     */
    public final void attachAdView() {
        if (adView != null && adParent != null) {
            removeFromParent();
            adParent.removeAllViews();
            adParent.addView(adView);
        }
    }

    @Override
    public void dismiss() {
        removeFromParent();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adts_dialog_banner, null);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adParent = view.findViewById(R.id.adts_ad_parent);
        attachAdView();

        findViewById(R.id.adts_close).setOnClickListener(v -> onCloseClick(v));
        // The root fills the window through setLayout above, so tapping it dismisses the dialog.
        view.setOnClickListener(v -> onOutsideClick(v));
    }
}
