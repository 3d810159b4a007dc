/*
 * Base FrameLayout for ad views. It holds the unit id and a destroyed flag, plus helpers its
 * subclasses call to open a URL in a browser, send impression trackers, and report render time and
 * overlay clicks. Its lifecycle hooks do nothing except destroy, which sets destroyed.
 */
package com.torrono.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.base.internal.service.AdClickTracker;
import core.base.internal.service.AdEventReporter;
import core.base.internal.util.ListUtils;

import com.torrono.sdk.response.AdContent;

public abstract class BaseAdView extends FrameLayout{
    public String adUnitId;
    public boolean destroyed;
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // NEW_TASK lets startActivity succeed when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public void reportImpression(@Nullable AdContent content) {
        Log.d("AdView", "reportAdImpression");
        // After destroy no impression trackers are sent.
        if (destroyed) {
            return;
        }
        if (content != null && !ListUtils.isEmpty(
            content.imp_trackers)) {
            // Marks the reportImpressions tracking state, then sends every tracker URL in list
            // order.
            AdClickTracker.trackingStates.put("reportImpressions",1);
            // 上报展示统计
            if (!ListUtils.isEmpty(
                content.imp_trackers)) {
                for (int i = 0; i < content.imp_trackers.size();
                    i++) {
                    AdClickTracker.sendTracking("reportImpressions", content.imp_trackers.get(i), null);

                }
            }
        }
    }

    public void reportOverlayClick(AdContent content, String mode) {
        // A show_type of video or vast reports hasVideo as "1"; any other type, or null, reports
        // "0".
        String hasVideo = "0";
        if (content.show_type != null && (content.show_type
            .equals("video") || content.show_type
            .equals("vast"))) {
            hasVideo = "1";
        }
        AdEventReporter.reportEvent(content, getContext(), hasVideo,
            null, "overlay", mode);

    }

    /**
     * 上报广告渲染时长
     */
    public void reportAdRendered(AdContent content,
        String mode) {
        // Milliseconds from content.start to now: a start of 1000 and a current time of 1450 give
        // "450".
        long rendered_duration =
            System.currentTimeMillis() - content.start;
        String image_size = "";
        String gif = "";
        if (!ListUtils.isEmpty(content.image)
            && content.image.get(0) != null) {
            // Only the first image is described, so 320 by 50 gives "320*50", and a URL containing
            // .gif sets gif to "true". With no images both values stay empty.
            image_size = content.image.get(0).w + "*"
                + content.image.get(0).h;
            gif = content.image.get(0).url.contains(".gif") ? "true"
                : "false";
        }
        AdEventReporter.reportRendered(content, image_size,
            String.valueOf(rendered_duration), getContext(), gif, mode);
    }
    public void resetClickListeners() {

    }
    /**
     * "1" only when the ad has a video with a non-empty URL.
     */
    public String hasVideo(AdContent adContent) {
        return adContent.video != null
            && !TextUtils.isEmpty(adContent.video.url) ? "1"
            : "0";
    }
    /**
     * Subclasses use this as the tip link; BannerAdView passes it to its tip click handlers.
     */
    public String getUrl() {
        //default privacy url
        return "https://www.privacy.example/en/privacy-policy";
    }
    public BaseAdView(@NonNull Context context) {
        super(context);
        getUrl();
    }

    public BaseAdView(@NonNull Context context, @Nullable
        AttributeSet attrs) {
        super(context, attrs);
        getUrl();
    }

    public BaseAdView(@NonNull Context context, @Nullable
        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getUrl();
    }

    public void destroy() {
        destroyed = true;
    }
    public void onPause() {
    }
    public void setAdUnitId(String unitId){
        this.adUnitId = unitId;
    }

    public void onStop() {
    }

    public void onResume() {
    }
}
