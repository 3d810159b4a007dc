/*
 * Fills caller-supplied views (title, description, icon, button, container and media) from an
 * AdContent and sends their clicks to AdClickHandler and AdClickTracker. Callers set the views
 * through the setters, then call showAd, which inflates the tip overlay, binds content and
 * listeners, and reports an impression if the container is already attached to a window. Video ads
 * go to the MediaView as silent looping playback labelled "native", and static ads show the cached
 * image. destroy releases the media view and drops the ad's bitmaps from ImageCache.
 */
package com.torrono.sdk.ui;

import ad.reward.AdClickHandler;
import ad.reward.ViewAttachListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.base.internal.util.ListUtils;
import core.base.internal.service.AdClickTracker;
import core.base.internal.service.AdEventReporter;
import core.base.internal.util.ImageCache;

import com.torrono.sdk.R;
import com.torrono.sdk.listener.AdShowListener;
import com.torrono.sdk.response.AdContent;

public class NativeAdLayout extends BaseAdView {

    public View container;
    public ImageView icon;
    public TextView title;
    public TextView describe;
    public TextView button;
    public MediaView media;
    public AdContent adContent;
    public AdShowListener showListener;
    public ImageView tipIcon;
    public TextView tipText;
    /**
     * tipPending makes the first icon click reveal the tip text instead of opening the URL;
     * attachListenerPending lets showAd add the attach listener to the container only once across
     * repeated calls.
     */
    public boolean tipPending = true;
    public boolean attachPending = true;
    public boolean attachListenerPending = true;

    public NativeAdLayout(@NonNull Context context) {
        super(context);
    }

    public NativeAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each view is filled only when both the view and its field are non-null, so views the caller
     * never set are skipped. Static media needs a non-empty image list with a first URL, though
     * the bitmap shown is looked up by imageId.
     */
    public final void bindContent(AdContent data) {
        if (null != title && null != data.title) {
            title.setText(data.title);
        }

        if (null != describe && null != data.desc) {
            describe.setText(data.desc);
        }

        if (null != icon && null != data.iconId) {
            Bitmap bitmap = ImageCache.bitmaps.get(data.iconId);
            icon.setImageBitmap(bitmap);
        }

        if (null != button && null != data.ad_btn) {
            button.setVisibility(VISIBLE);
            button.setText(data.ad_btn);
            // The click captures data rather than reading adContent, so it acts on the content
            // passed to this call.
            button.setOnClickListener(view -> onButtonClick(data, view));
        }

        if (null != media && null != data.show_type) {
            if (data.show_type.equals("video") && !TextUtils.isEmpty(data.video.url)) {
                // isLoop true makes playback silent, and the null placement makes onPrepared start
                // without the network check.
                media.load(data, "native", true, null);
            } else if (data.show_type.equals("static") && !ListUtils.isEmpty(data.image) && !TextUtils.isEmpty(data.image.get(0).url)) {
                media.showStaticImage(data);
            }
        }
    }

    /**
     * showListener is notified before the null check, so it fires even for null data. Each call
     * inflates another tip layout into this view.
     */
    public void showAd(@Nullable AdContent data) {
        if (showListener != null) {
            showListener.onAdShowed();
        }

        View root = LayoutInflater.from(getContext()).inflate(R.layout.tip_layout, this, true);
        tipIcon = root.findViewById(R.id.flat_ad_iv_tip);
        tipText = root.findViewById(R.id.flat_ad_tv_tip);

        adContent = data;
        if (adContent == null) return;
        reportAdRendered(adContent, "native");

        bindContent(adContent);
        bindClickListeners(getUrl());
        bindContainerClick();

        // A new listener is built on each call, but only the first one is added.
        ViewAttachListener attachListener = new ViewAttachListener(this);
        if (container != null) {
            if (attachListenerPending) {
                container.addOnAttachStateChangeListener(attachListener);
                attachListenerPending = false;
            }

            // A non-null window token means the container is attached now; impression tracking is
            // sent only when imp_trackers is non-empty.
            if (container.getWindowToken() != null) {
                reportImpression(adContent);
                if (adContent != null && !ListUtils.isEmpty(adContent.imp_trackers)) {
                    AdEventReporter.trackImpression(adContent, getContext(), "native", hasVideo(adContent));
                }
            }
        }
    }

    /**
     * Returns the value it stores, so callers can use it in an expression.
     */
    public static boolean setAttachPending(NativeAdLayout layout, boolean attachPending) {
        layout.attachPending = attachPending;
        return attachPending;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (media != null) {
            media.release();
        }
        // Removes both the image and the icon bitmap, so the ad's cached images are freed with the
        // layout.
        if (adContent != null) {
            ImageCache.bitmaps.remove(adContent.imageId);
            ImageCache.bitmaps.remove(adContent.iconId);
        }
    }

    /**
     * Needs showAd to have inflated the tip views first, since tipIcon and tipText are null until
     * then.
     */
    public void bindClickListeners(String url) {
        resetClickListeners();
        tipIcon.setOnClickListener(v -> onIconClick(url, v));
        tipText.setOnClickListener(v -> onTextClick(url, v));
    }

    public final void bindContainerClick() {
        if (container != null) {
            container.setOnClickListener(v -> onContainerClick(v));
        }
    }

    private void onContainerClick(View v) {
        if (adContent == null) return;
        boolean isVideo = adContent.video != null && !TextUtils.isEmpty(adContent.video.url);
        // The second argument is "1" when the ad has a non-empty video URL and "0" otherwise.
        AdClickHandler handler = isVideo ? new AdClickHandler(getContext(), "1", "native") : new AdClickHandler(getContext(), "0", "native");
        handler.handleClick(adContent, showListener);
        AdClickTracker.trackClick(adContent);
    }

    private void onButtonClick(AdContent data, View view) {
        boolean isVideo = data.video != null && !TextUtils.isEmpty(data.video.url);
        AdClickHandler handler = isVideo ? new AdClickHandler(getContext(), "1", "native") : new AdClickHandler(getContext(), "0", "native");
        handler.handleClick(data, showListener);
        AdClickTracker.trackClick(data);
    }

    /**
     * The first click restyles the tip and shows its text, and later clicks open url; the overlay
     * click is reported every time.
     */
    private void onIconClick(String url, View v) {
        if (tipPending) {
            tipText.setVisibility(View.VISIBLE);
            tipPending = false;
            tipIcon.setImageResource(R.mipmap.ad_icon_white);
            tipText.setBackgroundResource(R.drawable.shape_black_tip_bg);
            tipText.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            openUrl(url);
        }
        reportOverlayClick(adContent, "native");
    }

    private void onTextClick(String url, View v) {
        openUrl(url);
        reportOverlayClick(adContent, "native");
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public void setDescribe(TextView describe) {
        this.describe = describe;
    }

    public void setButton(TextView button) {
        this.button = button;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public MediaView getMediaView() {
        return media;
    }

    public void setAdShowListener(AdShowListener showListener) {
        this.showListener = showListener;
    }

    public void setMedia(MediaView media) {
        this.media = media;
    }
}
