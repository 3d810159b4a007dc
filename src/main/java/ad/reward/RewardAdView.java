/*
 * A full-screen rewarded ad view. It picks a layout (center media, big media, no-image card or web
 * page) from the ad's show type and the screen orientation, and reports renders, impressions,
 * clicks, mute toggles and closes. The constructor inflates all child views, and bindAd then fills
 * them and loads the media. The media views call back onVideoStarted, onVideoCompleted and
 * onVideoFailed. onVideoStarted starts a countdown, or defers it to onResume when the network is
 * down. When the countdown ends, the reward is reported and the close buttons appear. All timing
 * runs through one main-looper Handler: onStop pauses it, onResume restarts it and destroy clears
 * it.
 */
package ad.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.base.internal.util.ListUtils;
import core.base.internal.service.AdClickTracker;
import core.base.internal.service.AdEventReporter;
import core.base.internal.util.ImageCache;
import core.base.internal.util.NetworkUtils;
import core.base.internal.util.TimeUtils;
import core.base.internal.listener.AdStateListener;

import com.torrono.sdk.R;
import com.torrono.sdk.listener.RewardedAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.BaseAdView;
import com.torrono.sdk.ui.MediaView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class RewardAdView extends BaseAdView implements AdStateListener, View.OnClickListener,
    MediaView.NullNetworkHandler {
    public TextView centerTitle;
    public TextView centerDesc;
    public MediaView centerMedia;
    public TextView centerButton;
    public ImageView centerClose;
    public ImageView centerVoice;
    public ImageView centerIcon;
    public View centerContainer;
    public TextView noImageTitle;
    public TextView noImageDesc;
    public ImageView noImageIcon;
    public TextView noImageButton;
    public ImageView noImageClose;
    public View noImageContainer;
    public ImageView noImageImage;
    public TextView webTip;
    public ImageView webTipImage;
    public ImageView bigClose;
    public ImageView bigVoice;
    public MediaView bigMedia;
    public View bigContainer;
    public ImageView floatIcon;
    public TextView floatButton;
    public View floatContainer;
    public TextView timeDown;
    public WebView webView;
    public ImageView webClose;
    public View webContainer;
    public TextView tipText;
    public ImageView tipImage;
    public ImageView vastTipImage;
    public TextView vastTipText;
    public View container;

    public AdContent ad;
    public String showType;

    /**
     * Makes sure onVideoFailed rearranges the layout only the first time it runs.
     */
    public boolean firstShow = true;

    /**
     * For each tip TextView, true means the next icon tap only reveals the tip, and false means it
     * opens the tip's URL. bindTip and bindVastTip create the entries; without an entry, an icon
     * tap does nothing.
     */
    public final Map<TextView, Boolean> tipVisibility = new HashMap<>();

    /**
     * Seconds left. startCountdown sets it and each countdown tick decrements it.
     */
    public int countdownSeconds;
    /**
     * Makes the end-of-countdown actions run once; after that, ticks at zero do nothing.
     */
    public boolean countdownPending = true;
    public boolean rewardReady = false;

    /**
     * The first onResume comes with the initial show, so it must not restart the countdown.
     */
    public boolean firstResume = true;
    /**
     * Either this flag or videoCompleted makes notifyRewarded return without reporting.
     */
    public boolean rewardReported = false;
    public boolean videoCompleted = false;
    /**
     * Set when the video starts; onResume resumes the countdown only after this.
     */
    public boolean adShown = false;
    /**
     * Set when the video started while offline, so the countdown starts on the next onResume.
     */
    public boolean pendingStart = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public RewardedAdListener rewardedCallback;
    /**
     * While seconds remain, each tick posts itself again one second later, shows the value and
     * decrements it. With countdownSeconds = 3, the ticks show 3, 2 and 1, and the fourth tick,
     * three seconds after the start, reaches zero and runs the end actions. At zero it does not
     * post again, so the chain stops.
     */
    public final Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n") @Override public void run() {
            if (countdownSeconds > 0) {
                mainHandler.postDelayed(this, 1000);
                timeDown.setText(countdownSeconds + " s Remaining");
                countdownSeconds--;
            } else if (countdownPending) {
                countdownPending = false;
                rewardReady = true;
                notifyRewarded();
                timeDown.setVisibility(GONE);
                noImageClose.setVisibility(VISIBLE);
                // Html ads show only the web close button. Other types show the big and center
                // close buttons, and the no-image close is shown in every case.
                if ("html".equals(showType)) {
                    webClose.setVisibility(VISIBLE);
                } else {
                    bigClose.setVisibility(VISIBLE);
                    centerClose.setVisibility(VISIBLE);
                }
            }
        }
    };

    /**
     * Inflates reward_layout into this view and caches its children. This view is the click
     * listener for the containers, the close and voice buttons and the timer, and onClick tells
     * them apart by id. The vast tip views are not looked up here; bindAd finds them.
     */
    public final void inflateViews() {
        // The host context must be an Activity
        Activity activity = (Activity) getContext();
        FrameLayout.inflate(getContext(), R.layout.reward_layout, this);
        container = findViewById(R.id.flat_ad_container);
        timeDown = findViewById(R.id.flat_ad_time_down);
        // Tapping the timer opens the close-confirmation dialog instead of closing at once.
        timeDown.setOnClickListener(this);
        centerTitle = findViewById(R.id.flat_ad_center_title);
        centerDesc = findViewById(R.id.flat_ad_center_desc);
        centerMedia = findViewById(R.id.flat_ad_center_media);
        centerButton = findViewById(R.id.flat_ad_center_button);
        centerClose = findViewById(R.id.flat_ad_center_close);
        centerVoice = findViewById(R.id.flat_ad_center_voice);
        centerIcon = findViewById(R.id.flat_ad_center_icon);
        centerContainer = findViewById(R.id.flat_ad_cl_center);
        centerClose.setOnClickListener(this);
        centerContainer.setOnClickListener(this);
        centerVoice.setOnClickListener(this);

        noImageTitle = findViewById(R.id.flat_ad_no_image_title);
        noImageDesc = findViewById(R.id.flat_ad_no_image_desc);
        noImageIcon = findViewById(R.id.flat_ad_no_image_icon);
        noImageButton = findViewById(R.id.flat_ad_no_image_button);
        noImageClose = findViewById(R.id.flat_ad_no_image_close);
        noImageContainer = findViewById(R.id.flat_ad_cl_no_image);
        noImageImage = findViewById(R.id.flat_ad_no_image_image);
        noImageContainer.setOnClickListener(this);
        noImageClose.setOnClickListener(this);

        bigClose = findViewById(R.id.flat_ad_big_close);
        bigMedia = findViewById(R.id.flat_ad_big_media);
        bigVoice = findViewById(R.id.flat_ad_big_voice);
        bigContainer = findViewById(R.id.flat_ad_cl_big);
        floatButton = findViewById(R.id.flat_ad_float_button);
        floatIcon = findViewById(R.id.flat_ad_float_icon);
        floatContainer = findViewById(R.id.flat_ad_cl_float);
        bigClose.setOnClickListener(this);
        bigContainer.setOnClickListener(this);
        bigVoice.setOnClickListener(this);

        webClose = findViewById(R.id.flat_ad_web_close);
        webView = findViewById(R.id.flat_ad_web);
        webContainer = findViewById(R.id.flat_ad_web_cl);
        webClose.setOnClickListener(this);
        webTip = findViewById(R.id.flat_ad_web_tip);
        webTipImage = findViewById(R.id.flat_ad_web_tip_image);

        tipText = findViewById(R.id.flat_ad_tip);
        tipImage = findViewById(R.id.flat_ad_tip_image);
    }

    // Notifikasi Reward
    public final void notifyRewarded() {
        // Cek Flag
        if (rewardReported || videoCompleted) return;
        
        AdContent content = this.ad;
        RewardedAdListener callback = this.rewardedCallback;

        // The "rewarded" state is set in the shared tracking map even when the ad has no notify
        // URL.
        AdClickTracker.trackingStates.put("rewarded", 1);

        if (content != null && content.reward_info != null
                               && !TextUtils.isEmpty(content.reward_info.reward_notify_url)) {
            String notifyUrl = content.reward_info.reward_notify_url;
            AdClickTracker.sendTracking("rewarded", notifyUrl, callback);
        }

        // Set last, so the later callers (countdown end, onVideoFailed) return early. A completed
        // video also blocks this method, so a countdown that ends after completion reports
        // nothing.
        rewardReported = true;
    }

    /**
     * The timer view is shown in every case, but the countdown runs only when the ad has
     * reward_info. The duration must hold at least six digits once the colons are removed. For
     * example, "00:01:30" becomes "000130", which gives 0 + 60 + 30 = 90 seconds; with remain_sec
     * 30 the countdown is 30.
     */
    public final void startCountdown() {
        mainHandler.post(() -> showSkipTimer());
        if (ad.reward_info != null) {
            String duration = ad.duration;
            SimpleDateFormat timeFormat = TimeUtils.timeFormat;
            int hour = Integer.parseInt(duration.replace(":", "").substring(0, 2)) * 3600;
            int min = Integer.parseInt(duration.replace(":", "").substring(2, 4)) * 60;
            int sec = Integer.parseInt(duration.replace(":", "").substring(4, 6));
            countdownSeconds = Math.min(hour + min + sec, ad.reward_info.remain_sec);
            mainHandler.post(countdownRunnable);
        }
    }

    /**
     * Views are inflated here, so every cached field is set before bindAd or any callback runs.
     */
    public RewardAdView(@NonNull Context context) {
        super(context);
        inflateViews();
    }

    // ★ FUNGSI UTAMA: Bind Iklan
    public void bindAd(@Nullable AdContent notice) {
        // Registering the listeners before loading makes the start, complete and fail callbacks
        // reach this view.
        centerMedia.setAdSateListener(this);
        bigMedia.setAdSateListener(this);
        ad = notice;
        showType = notice.show_type;

        // The render is reported before any layout work.
        reportAdRendered(notice, "reward video");

        container.setVisibility(VISIBLE);

        // A null or unmatched show type loads no media; only the text, images and buttons below
        // are filled.
        if (showType != null) {
            switch (showType) {
                // The center media loads only when the ad has a video URL, but the tip is bound
                // either way.
                case "video":
                    if (notice.video != null && !TextUtils.isEmpty(notice.video.url)) {
                        centerMedia.setNullNetwork(this);
                        centerMedia.load(notice, "reward video", false,
                            ((Activity) getContext()).getLocalClassName());
                        centerVoice.setVisibility(VISIBLE);
                    }
                    bindVastTip(tipText, tipImage, getUrl());
                    break;

                case "html":
                    loadHtml(notice);
                    break;

                // There are four cases. On a portrait device, a landscape ad uses the center media
                // and both tip sets, and a portrait ad uses the big media and the restyling tip.
                // On a landscape device, a landscape ad uses the big media, and a portrait ad uses
                // the center media with the main tip icon hidden. The vast tip views may be absent
                // from the layout, hence the null checks.
                case "vast":
                    vastTipImage = findViewById(R.id.flat_ad_iv_tip);
                    vastTipText = findViewById(R.id.flat_ad_tv_tip);
                    boolean isLand = notice.isLandscape;
                    if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                        if (isLand) {
                            tipImage.setVisibility(VISIBLE);
                            if (vastTipImage != null) {
                                vastTipImage.setVisibility(VISIBLE);
                                bindVastTip(vastTipText, vastTipImage, getUrl());
                            }
                            bigContainer.setVisibility(GONE);
                            centerContainer.setVisibility(VISIBLE);
                            centerMedia.setNullNetwork(this);
                            centerMedia.load(notice, "reward video", false,
                                ((Activity) getContext()).getLocalClassName());
                            centerVoice.setVisibility(VISIBLE);
                            if (centerIcon != null) {
                                centerIcon.setImageBitmap(ImageCache.bitmaps.get(notice.iconId));
                            }
                            updateVoiceIcon(notice, centerMedia);
                            bindVastTip(tipText, tipImage, getUrl());
                        } else {
                            centerContainer.setVisibility(INVISIBLE);
                            bigContainer.setVisibility(VISIBLE);
                            bigMedia.setNullNetwork(this);
                            bigMedia.load(notice, "reward video", false,
                                ((Activity) getContext()).getLocalClassName());
                            if (floatIcon != null) {
                                floatIcon.setImageBitmap(ImageCache.bitmaps.get(notice.iconId));
                            }
                            updateVoiceIcon(notice, bigMedia);
                            bindTip(tipText, tipImage, getUrl());
                        }
                    } else if (isLand) {
                        centerContainer.setVisibility(INVISIBLE);
                        bigContainer.setVisibility(VISIBLE);
                        bigMedia.setNullNetwork(this);
                        bigMedia.load(notice, "reward video", false,
                            ((Activity) getContext()).getLocalClassName());
                        if (floatIcon != null) {
                            floatIcon.setImageBitmap(ImageCache.bitmaps.get(notice.iconId));
                        }
                        updateVoiceIcon(notice, bigMedia);
                        bindTip(tipText, tipImage, getUrl());
                    } else {
                        bigContainer.setVisibility(GONE);
                        centerContainer.setVisibility(VISIBLE);
                        centerMedia.setNullNetwork(this);
                        centerMedia.load(notice, "reward video", false,
                            ((Activity) getContext()).getLocalClassName());
                        centerVoice.setVisibility(VISIBLE);
                        if (centerIcon != null) {
                            centerIcon.setImageBitmap(ImageCache.bitmaps.get(notice.iconId));
                        }
                        updateVoiceIcon(notice, centerMedia);
                        bindVastTip(tipText, tipImage, getUrl());
                        tipImage.setVisibility(GONE);
                        if (vastTipImage != null) {
                            vastTipImage.setVisibility(VISIBLE);
                            bindVastTip(vastTipText, vastTipImage, getUrl());
                        }
                    }
                    break;
            }
        }

        // Both the center and the no-image layouts are filled for every type, so the fallback in
        // onVideoFailed has content to show.
        centerTitle.setText(notice.title);
        noImageTitle.setText(notice.title);
        centerDesc.setText(notice.desc);
        noImageDesc.setText(notice.desc);

        if (noImageImage != null) {
            noImageImage.setVisibility(VISIBLE);
            noImageImage.setImageBitmap(ImageCache.bitmaps.get(notice.imageId));
        }

        // This initial text uses skip_after; the countdown ticks replace it with values derived
        // from the duration.
        timeDown.setText(notice.skip_after + " s Remaining");

        String iconId = notice.iconId;
        if (iconId != null) {
            centerIcon.setImageBitmap(ImageCache.bitmaps.get(iconId));
            noImageIcon.setImageBitmap(ImageCache.bitmaps.get(iconId));
        }

        // An empty button label falls back to "Install" on both layouts.
        if (!TextUtils.isEmpty(notice.ad_btn)) {
            centerButton.setText(notice.ad_btn);
            noImageButton.setText(notice.ad_btn);
        } else {
            centerButton.setText("Install");
            noImageButton.setText("Install");
        }

        // is_cta 1 shows the floating call-to-action after a delay, 0 hides its button, and any
        // other value leaves the layout default.
        if (notice.is_cta == 1) {
            showCtaButton(notice);
        } else if (notice.is_cta == 0) {
            floatButton.setVisibility(GONE);
        }

        // The attach listener handles an ad bound before the view is in a window; a non-null
        // window token means the view is already attached, so the impression is reported right
        // away.
        addOnAttachStateChangeListener(new RewardAttachListener(this, notice));

        if (getWindowToken() != null) {
            reportImpression(notice);
            
            if (!ListUtils.isEmpty(notice.imp_trackers)) {
                AdEventReporter.trackImpression(notice, getContext(), "reward video", hasVideo(notice));
            }
        }
    }

    /**
     * Releases both players and grants the reward at once, unless it was already reported or the
     * video completed.
     */
    @Override public void onVideoFailed() {
        centerMedia.release();
        bigMedia.release();
        
        // ★ Report Reward Notification
        notifyRewarded();

        if (firstShow) {
            firstShow = false;
            bigContainer.setVisibility(GONE);
            if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
                centerVoice.setVisibility(GONE);
                // Without an image URL, the portrait fallback switches to the no-image card;
                // otherwise it shows the cached image in the center media.
                if (TextUtils.isEmpty(ad.getFirstImageUrl())) {
                    centerContainer.setVisibility(INVISIBLE);
                    noImageContainer.setVisibility(VISIBLE);
                } else {
                    centerContainer.setVisibility(VISIBLE);
                    centerMedia.showBannerImage(ImageCache.bitmaps.get(ad.imageId));
                }
            } else {
                // In landscape the no-image card is used regardless of images, and the vast tip
                // views are hidden.
                centerContainer.setVisibility(GONE);
                noImageContainer.setVisibility(VISIBLE);
                tipImage.setVisibility(VISIBLE);
                if (vastTipImage != null && vastTipText != null) {
                    vastTipText.setVisibility(GONE);
                    vastTipImage.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Shows the close buttons at once. The flag set here also stops onResume from restarting the
     * countdown and blocks notifyRewarded.
     */
    @Override public void onVideoCompleted() {
        videoCompleted = true;
        rewardReady = true;
        bigClose.setVisibility(VISIBLE);
        centerClose.setVisibility(VISIBLE);
    }

    /**
     * A container tap builds a handler with mode "1" for ad_type "VIDEO" and "0" otherwise. It
     * passes the rewarded callback as the click listener (handleClick's parameter type lets it),
     * then tracks the click and returns.
     */
    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.flat_ad_cl_center || i == R.id.flat_ad_cl_no_image || i
            == R.id.flat_ad_cl_big) {
            AdClickHandler clickHandler;
            if (ad.ad_type.equals("VIDEO")) {
                clickHandler = new AdClickHandler(getContext(), "1", "reward video");
            } else {
                clickHandler = new AdClickHandler(getContext(), "0", "reward video");
            }
            clickHandler.handleClick(ad, rewardedCallback);
            AdClickTracker.trackClick(ad); 
            return;
        }
        // Any close button reports the close, stops the countdown and then closes the ad.
        if (i == R.id.flat_ad_big_close || i == R.id.flat_ad_web_close || i
            == R.id.flat_ad_no_image_close || i == R.id.flat_ad_center_close) {
            AdEventReporter.reportClose(ad, getContext(), "reward video");
            onStop();
            closeAd();
        } else if (i == R.id.flat_ad_big_voice) {
            // The toggle reads the media view's muted flag, sets the volume to 1 or 0 and swaps
            // the icon. Mute events are reported with mode "1" for every ad type.
            if (bigMedia.muted) {
                bigVoice.setImageResource(R.mipmap.ic_open_voice);
                bigMedia.setCurrentVolume(1);
                AdEventReporter.reportEvent(ad, getContext(), "1", null, "not_mute", "reward video");
            } else {
                bigVoice.setImageResource(R.mipmap.ic_close_voice);
                bigMedia.setCurrentVolume(0);
                AdEventReporter.reportEvent(ad, getContext(), "1", null, "mute", "reward video");
            }
        } else if (i == R.id.flat_ad_center_voice) {
            if (centerMedia.muted) {
                centerVoice.setImageResource(R.mipmap.ic_open_voice);
                centerMedia.setCurrentVolume(1);
                AdEventReporter.reportEvent(ad, getContext(), "1", null, "not_mute", "reward video");
            } else {
                centerVoice.setImageResource(R.mipmap.ic_close_voice);
                centerMedia.setCurrentVolume(0);
                AdEventReporter.reportEvent(ad, getContext(), "1", null, "mute", "reward video");
            }
        } else if (i == R.id.flat_ad_time_down) {
            confirmClose();
        }
    }

    /**
     * Notifies the callback if one is set, finishes the host Activity and then releases both
     * players.
     */
    public final void closeAd() {
        RewardedAdListener callback = this.rewardedCallback;
        if (callback != null) {
            callback.onRewardedAdClosed();
        }
        ((Activity) getContext()).finish();
        centerMedia.release();
        bigMedia.release();
    }

    private void showFloatContainer() { floatContainer.setVisibility(VISIBLE); }
    private void showSkipTimer() { timeDown.setVisibility(VISIBLE); }
    
    /**
     * Binds the restyling tip: the first icon tap reveals the tip, and later icon taps open the
     * URL. A tap on the tip text opens the URL directly.
     */
    public final void bindTip(TextView tip, ImageView tipImage, String url) {
        tipVisibility.put(tip, true);
        resetClickListeners();
        tipImage.setOnClickListener(v -> toggleTip(tip, tipImage, url, v));
        tip.setOnClickListener(v -> onLinkClick(url, v));
    }

    /**
     * If there is no entry for the tip, nothing happens and nothing is reported. Otherwise the
     * first tap shows the tip with a white icon, a dark background and white text, and flips the
     * entry to false. Every later tap opens the URL. Each tap with an entry reports an overlay
     * click.
     */
    private void toggleTip(TextView tip, ImageView tipImage, String url, View v) {
        if (tipVisibility.get(tip) == null) return;
        if (tipVisibility.get(tip)) {
            tip.setVisibility(VISIBLE);
            tipVisibility.put(tip, false);
            tipImage.setImageResource(R.mipmap.ad_icon_white);
            tip.setBackgroundResource(R.drawable.shape_black_tip_bg);
            tip.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            openUrl(url);
        }
        reportOverlayClick(ad, "reward video");
    }

    /**
     * Works like bindTip, but the first icon tap only reveals the tip without restyling it.
     */
    public final void bindVastTip(TextView tip, ImageView tipImage, String url) {
        tipVisibility.put(tip, true);
        resetClickListeners();
        tipImage.setOnClickListener(v -> hideTip(tip, url, v));
        tip.setOnClickListener(v -> onTipClick(url, v));
    }

    private void hideTip(TextView tip, String url, View v) {
        if (tipVisibility.get(tip) == null) return;
        if (tipVisibility.get(tip)) {
            tip.setVisibility(VISIBLE);
            tipVisibility.put(tip, false);
        } else {
            openUrl(url);
        }
        reportOverlayClick(ad, "reward video");
    }

    private void onLinkClick(String url, View v) {
        openUrl(url);
        reportOverlayClick(ad, "reward video");
    }

    private void onTipClick(String url, View v) {
        openUrl(url);
        reportOverlayClick(ad, "reward video");
    }

    /**
     * The button text is set at once, but the floating container appears 3000 ms later. destroy
     * removes this pending post.
     */
    public final void showCtaButton(AdContent notice) {
        mainHandler.postDelayed(this::showFloatContainer, 3000);
        floatButton.setText(notice.ad_btn);
    }

    /**
     * Binds the web tip to a fixed privacy-policy page and replaces the media layouts with the
     * WebView.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    public final void loadHtml(AdContent notice) {
        bindTip(webTip, webTipImage, "https://www.privacy-host.example/en/privacy-policy");
        centerContainer.setVisibility(INVISIBLE);
        bigMedia.setVisibility(GONE);
        webContainer.setVisibility(VISIBLE);
        webView.setVisibility(VISIBLE);
        tipImage.setVisibility(GONE);
        webTipImage.setVisibility(VISIBLE);
        // Returning true only for ACTION_MOVE consumes drags, so the page cannot scroll, while
        // taps still reach the WebView.
        webView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new AdWebViewClient(notice, getContext(), "reward video", null, null, null));
        webView.getSettings().setJavaScriptEnabled(true);
        // A null base URL loads the ad's markup as inline HTML data.
        webView.loadDataWithBaseURL(null, notice.html, "text/html", "utf-8", null);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one: Resume only dismisses it, and
     * close ends the ad.
     */
    public final void confirmClose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Are you sure to close video?");
        builder.setMessage("You will lose the reward.");
        builder.setCancelable(false);
        builder.setPositiveButton("Resume", (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton("close", this::onCloseConfirmed);
        builder.show();
    }

    /**
     * Here the ad is closed before the close is reported; the close buttons in onClick report
     * first.
     */
    private void onCloseConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        closeAd();
        AdEventReporter.reportClose(ad, getContext(), "reward video");
    }

    /**
     * The countdown starts only with a network connection; without one, pendingStart defers it to
     * the next onResume.
     */
    @Override public void onVideoStarted() {
        adShown = true;
        if (NetworkUtils.isNetworkAvailable(getContext(),
            ( (Activity) getContext() ).getLocalClassName())) {
            startCountdown();
        } else {
            pendingStart = true;
        }
    }

    /**
     * Removes every pending post (the countdown, the CTA delay and the timer show), releases the
     * players, clears the image views and drops this ad's bitmaps from the shared cache.
     */
    @Override public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        centerMedia.release();
        bigMedia.release();
        // Release Bitmaps
        if (centerIcon != null) centerIcon.setImageBitmap(null);
        if (noImageIcon != null) noImageIcon.setImageBitmap(null);
        if (floatIcon != null) floatIcon.setImageBitmap(null);
        if(ad != null) {
            ImageCache.bitmaps.remove(ad.imageId);
            ImageCache.bitmaps.remove(ad.iconId);
        }
    }

    /**
     * After a deferred start, the second block can also run. Removing the runnable before posting
     * it keeps two tick chains from running together and decrementing twice per second.
     */
    @Override public void onResume() {
        if (pendingStart) {
            startCountdown();
            pendingStart = false;
        }
        if (!firstResume && !videoCompleted && adShown) {
            mainHandler.removeCallbacks(countdownRunnable);
            mainHandler.post(countdownRunnable);
        }
        firstResume = false;
    }

    /**
     * countdownSeconds keeps its value, so the next onResume continues from where it paused.
     */
    @Override public void onStop() {
        mainHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * The media view is matched by identity. is_mute 1 shows the muted icon, 0 shows the unmuted
     * icon, and any other value leaves the icon unchanged.
     */
    public final void updateVoiceIcon(AdContent notice, MediaView mediaView) {
        if (mediaView == centerMedia) {
            switch (notice.is_mute) {
                case 1: centerVoice.setImageResource(R.mipmap.ic_close_voice); break;
                case 0: centerVoice.setImageResource(R.mipmap.ic_open_voice); break;
            }
        } else if (mediaView == bigMedia) {
            switch (notice.is_mute) {
                case 1: bigVoice.setImageResource(R.mipmap.ic_close_voice); break;
                case 0: bigVoice.setImageResource(R.mipmap.ic_open_voice); break;
            }
        }
    }

    /**
     * The callback is forwarded to both media views and stored for notifyRewarded, closeAd and
     * click handling.
     */
    public void setRewardedAdCallback(RewardedAdListener callback) {
        centerMedia.setRewardedAdCallback(callback);
        bigMedia.setRewardedAdCallback(callback);
        this.rewardedCallback = callback;
    }
}
