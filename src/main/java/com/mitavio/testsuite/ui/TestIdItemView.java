/*
 * Row view for one test ad unit, showing the unit id, the ad type, the last load status and a
 * button that loads the ad or, once it is loaded, shows it. bind stores the entry and adapter in
 * fields that the click handler and helpers read later, so bind must run before any of them.
 * Loading and showing are handed to LoadHelper with the row position and adapter.
 * updateButtonState and bindLoadResult redraw the row from the entry's loaded flag and status.
 */
package com.mitavio.testsuite.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitavio.testsuite.R;

public class TestIdItemView extends FrameLayout {

    public View root;
    public ImageView statusIcon;
    public TextView statusText;
    public TextView adsTypeText;
    public TextView adUnitIdText;
    public ImageView adTypeIcon;
    public TextView loadStatusText;
    public ProgressBar progressBar;
    public TestIdEntry item;
    public View statusLayout;
    public TextView loadResultText;
    public TestItemAdapter adapter;
    public Context context;

    public TestIdItemView(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout and returns this view, so root is
        // the row itself.
        root = LayoutInflater.from(context).inflate(R.layout.adts_detail_item_test_id, this);
        this.context = root.getContext();

        statusIcon = root.findViewById(R.id.adts_test_id_status);
        statusText = root.findViewById(R.id.adts_test_id_tv_status);
        adsTypeText = root.findViewById(R.id.adts_ads_type);
        adUnitIdText = root.findViewById(R.id.adts_ads_unit_id);
        adTypeIcon = root.findViewById(R.id.adts_iv_ad_type);
        loadStatusText = root.findViewById(R.id.adts_load_ad_status);
        progressBar = root.findViewById(R.id.adts_item_progress);
        statusLayout = root.findViewById(R.id.adts_layout_status);
        loadResultText = root.findViewById(R.id.adts_load_result);
    }

    public void bind(TestItemAdapter adapter, final TestIdEntry item, final int mediationId, final int position) {
        // A null entry leaves the previous binding in place, including the old click listener.
        if (null == item) {
            return;
        }
        this.item = item;
        this.adapter = adapter;

        //bind status
        bindLoadResult();

        // The label resource is joined directly to the raw unit id, for example the label followed
        // by "123".
        adUnitIdText.setText(adUnitIdText.getContext().getString(R.string.adts_ad_unit_id) + item.adUnitId);
        adsTypeText.setText(AdTypeNames.name(item.adType));
        // Any other type, rewarded included, gets the rewarded icon.
        switch (item.adType) {
            case AdTypeNames.BANNER:
                adTypeIcon.setImageResource(R.drawable.adts_ad_type_banner);
                break;
            case AdTypeNames.NATIVE:
                adTypeIcon.setImageResource(R.drawable.adts_ad_type_native);
                break;
            case AdTypeNames.SPLASH:
                adTypeIcon.setImageResource(R.drawable.adts_ad_type_splash);
                break;
            case AdTypeNames.INTERSTITIAL:
                adTypeIcon.setImageResource(R.drawable.adts_ad_type_interstitial);
                break;
            default:
                adTypeIcon.setImageResource(R.drawable.adts_ad_type_rewarded);
                break;
        }

        // Rebinding also resets the spinner, because updateButtonState always hides it.
        updateButtonState(this.item.loaded);

        loadStatusText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadClick(position, mediationId, v);
            }
        });
    }

    private void onLoadClick(int position, int mediationId, View v) {
        // The entry is looked up again through the adapter when the click happens, and a null
        // result ignores the click.
        TestIdEntry item = adapter.getItem(position);
        if (item == null) {
            return;
        }

        // A loaded ad is shown once: the flag is cleared first, so the button reads load again.
        if (this.item.loaded) {
            updateButtonState(false);
            LoadHelper.showAd(position, context, mediationId, item, adapter);
            return;
        }

        // The spinner replaces the button while loading, and only updateButtonState swaps them
        // back.
        progressBar.setVisibility(View.VISIBLE);
        loadStatusText.setVisibility(View.GONE);
        LoadHelper.loadAd(position, context, mediationId, item, adapter);
    }

    /**
     * The flag is written into the entry so it survives rebinding.
     */
    public final void updateButtonState(boolean loaded) {
        item.loaded = loaded;
        progressBar.setVisibility(View.GONE);
        loadStatusText.setVisibility(View.VISIBLE);
        loadStatusText.setText(loaded ? R.string.adts_show_ad : R.string.adts_load_ad);
    }

    /**
     * Background, icon, text colour and text all come from the entry's status value.
     */
    public final void bindLoadResult() {
        ItemStatus status = item.status;
        root.setBackgroundResource(status.background);
        statusIcon.setImageResource(status.icon);
        statusText.setTextColor(statusText.getResources().getColor(status.textColor));
        statusText.setText(status.text);

        // Ordinal 1 is a failed load, ordinal 2 a successful one
        switch (status.ordinal()) {
            case 1:
                loadResultText.setTextColor(getResources().getColor(R.color.adts_666666));
                loadResultText.setText(R.string.adts_ad_load_failed_text);
                loadResultText.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadResultText.setTextColor(getResources().getColor(R.color.adts_0CA050));
                loadResultText.setText(R.string.adts_ad_load_success_text);
                loadResultText.setVisibility(View.VISIBLE);
                break;
            default:
                loadResultText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each view is checked for null before its slide-in animation starts.
     */
    public void playEntryAnimation() {
        if (statusLayout != null) {
            Animation leftToInAnim = AnimationUtils.loadAnimation(statusLayout.getContext(), R.anim.adts_load_left_in);
            statusLayout.startAnimation(leftToInAnim);
        }

        if (loadResultText != null) {
            Animation rightToInAnim = AnimationUtils.loadAnimation(loadResultText.getContext(), R.anim.adts_load_right_in);
            loadResultText.startAnimation(rightToInAnim);
        }
    }
}
