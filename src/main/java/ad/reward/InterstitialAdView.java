/*
 * Shows an Android interstitial ad by inflating one layout that holds several alternative
 * presentations: a centered small media card, a large media card, a full-screen no-image layout
 * and an HTML WebView. bindAd chooses among them from the ad's show_type, its landscape flag and
 * the device orientation, then starts a once-per-second skip countdown on a main-looper Handler
 * that reveals the close icons at zero. onResume and onStop restart and halt that countdown.
 * Clicks are routed to click handling, close reporting plus finishing the host Activity, or mute
 * toggles. The MediaViews call back into onVideoFailed, which falls back to a static image or the
 * no-image layout.
 */
package ad.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import core.base.internal.util.ImageCache;
import core.base.internal.service.AdClickTracker;
import core.base.internal.service.AdEventReporter;
import core.base.internal.listener.AdStateListener;
import core.base.internal.util.ListUtils;

import com.torrono.sdk.R;
import com.torrono.sdk.listener.AdShowListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.BaseAdView;
import com.torrono.sdk.ui.MediaView;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the views wired in initViews and as the state listener of its
 * MediaViews. Call setAdShowListener before bindAd, because bindAd notifies the listener and the
 * HTML path hands it to the web client.
 */
public class InterstitialAdView extends BaseAdView implements View.OnClickListener, AdStateListener {

    public TextView timeDownView;
    public View rootContainer;
    public TextView videoButton;
    public TextView actionButton;
    public ImageView smallIcon;
    public ImageView adIcon;
    public TextView titleTextView;
    public TextView descTextView;
    public TextView titleView;
    public TextView descView;
    public ImageView smallCloseIcon;
    public TextView tipView;
    public ImageView tipIcon;
    public View centerLayout;
    public View bigLayout;
    public ImageView closeBigIcon;
    public ImageView closeIcon;
    /**
     * Maps each tip TextView to true while the next icon tap should only expand the tip, and to
     * false once a tap should open the URL. A view with no entry makes toggleTip and hideTip
     * return without doing anything.
     */
    public final Map<TextView, Boolean> tipShown = new HashMap<>();
    public AdShowListener adShowListener;
    public boolean isLandscape;
    public View floatContainer;
    /**
     * Set true by onVideoCompleted or when the countdown reaches zero.
     */
    public boolean finished = false;
    public ImageView voiceIcon;
    public ImageView voiceBigIcon;
    public TextView ctaButton;
    public ImageView htmlCloseIcon;
    public MediaView bigMediaView;
    public ImageView bigIcon;
    public String showType;
    public MediaView smallMediaView;
    public WebView webView;
    public View htmlContainer;
    public ImageView htmlTipIcon;
    public TextView htmlTipView;
    /**
     * One-shot guard for onVideoFailed; once false, later calls do nothing.
     */
    public boolean canStart = true;
    /**
     * Lets the first onResume pass without posting, because bindAd already posts skipRunnable.
     * Later resumes repost it after onStop removed it.
     */
    public boolean firstShow = true;
    public MediaView fullMediaView;
    public View noImageLayout;
    public ImageView noImageVoiceIcon;
    /**
     * Seconds left before close is allowed. bindAd seeds it from skip_after and skipRunnable
     * decrements it.
     */
    public int skipCountdown;
    /**
     * Runs the countdown and the delayed CTA reveal on the UI thread. destroy clears both.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The ad passed to the last bindAd call, read by the click, failure and destroy paths.
     */
    public AdContent adContent;

    public InterstitialAdView(@NonNull Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted() {
        finished = true;
    }

    @Override
    public void destroy() {
        // Cancels the self-reposting countdown and any pending CTA reveal first, so neither runs
        // against views released below.
        handler.removeCallbacksAndMessages(null);
        this.smallMediaView.release();
        this.bigMediaView.release();
        if (fullMediaView != null) {
            fullMediaView.release();
        }
        if (webView != null) {
            webView.destroy();
        }
        // Drops this ad's icon and image bitmaps from the shared ImageCache map, so the same
        // bitmaps can't be used by later lookups of those ids.
        if (adContent != null) {
            ImageCache.bitmaps.remove(adContent.iconId);
            ImageCache.bitmaps.remove(adContent.imageId);
        }
    }

    @Override
    public void onResume() {
        // If the countdown were posted while a chain was still pending, two chains would run and
        // the count would drop twice per second.
        if (!firstShow) {
            handler.post(skipRunnable);
        }
        firstShow = false;
    }

    @Override
    public void onStop() {
        // Removes only the countdown; a CTA reveal queued by showCtaButton stays pending.
        handler.removeCallbacks(skipRunnable);
    }

    /**
     * 点击提示图标 -> 展开提示条或者跳转
     *
     * @param tipView     提示文字的TextView
     * @param tipIcon     提示按钮
     * @param url         要跳转的地址
     * @param clickedIcon 被点击的图标
     */
    private void toggleTip(TextView tipView, ImageView tipIcon, String url, View clickedIcon) {
        // The first icon tap after binding expands and restyles the tip and flips the flag to
        // false; every later tap opens the URL. For example, after bindTipClick the flag is true:
        // tap one shows the tip, tap two calls openUrl(url). Both paths report an overlay click.
        Boolean showTip = tipShown.get(tipView);
        if (showTip == null) {
            return;
        }
        // Safe to unbox here because the null case returned above.
        if (tipShown.get(tipView)) {
            // 显示提示
            tipView.setVisibility(VISIBLE);
            tipShown.put(tipView, false);
            tipIcon.setImageResource(R.mipmap.ad_icon_white);
            tipView.setBackgroundResource(R.drawable.shape_black_tip_bg);
            tipView.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            // 跳转
            openUrl(url);
        }
        reportOverlayClick(adContent, "interstitial");
    }

    /**
     * Follows the same two-step flow as toggleTip but leaves the icon image and tip styling
     * untouched.
     */
    private void hideTip(TextView tipView, String url, View clickedIcon) {
        Boolean showTip = tipShown.get(tipView);
        if (showTip == null) {
            return;
        }
        if (tipShown.get(tipView)) {
            // 显示提示
            tipView.setVisibility(VISIBLE);
            tipShown.put(tipView, false);
        } else {
            // 跳转
            openUrl(url);
        }
        reportOverlayClick(adContent, "interstitial");
    }

    /**
     * 点击具体文字 -> 跳转
     */
    private void onTextClicked(String url, View clickTextView) {
        // 跳转
        openUrl(url);
        // A tap on the tip text opens the URL at once, whatever tipShown holds.
        reportOverlayClick(adContent, "interstitial");
    }

    /**
     * 点击具体文字 -> 跳转
     */
    private void onTextTipClicked(String url, View clickTextView) {
        // 跳转
        openUrl(url);
        reportOverlayClick(adContent, "interstitial");
    }

    /**
     * 绑定 “提示” 点击事件
     */
    public final void bindTipClick(TextView tipView, ImageView tipIcon, String url) {
        // 设置默认点击状态为：关闭
        tipShown.put(tipView, true);

        // 重设点击
        resetClickListeners();

        // "展开/关闭“” -> 点击图标
        tipIcon.setOnClickListener(clickedIcon -> toggleTip(tipView, tipIcon, url, clickedIcon));

        // "展开/关闭“” -> 点击具体文字
        tipView.setOnClickListener(clickTextView -> onTextClicked(url, clickTextView));
    }

    /**
     * 绑定 “提示” 点击事件
     */
    public final void bindCloseClick(TextView tipView, ImageView tipIcon, String url) {
        // 设置默认点击状态为：关闭
        tipShown.put(tipView, true);

        // 重设点击
        resetClickListeners();

        // "展开/关闭“” -> 点击图标
        tipIcon.setOnClickListener(clickedIcon -> hideTip(tipView, url, clickedIcon));

        // "展开/关闭“” -> 点击具体文字
        tipView.setOnClickListener(clickTextView -> onTextTipClicked(url, clickTextView));
    }

    /**
     * Only affects callbacks made after this call. An AdWebViewClient that was already built keeps
     * the listener it was given.
     */
    public void setAdShowListener(AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    private void showFloatButton() {
        floatContainer.setVisibility(VISIBLE);
    }

    public final void showCtaButton(AdContent ad) {
        // Reveals the floating button after 3000 ms. destroy cancels it if it is still pending,
        // but onStop does not.
        handler.postDelayed(() -> {
            showFloatButton();
        }, 3000);
        // The video button label is set at once, ahead of the delayed reveal.
        videoButton.setText(ad.ad_btn);
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public final void showHtmlAd(AdContent ad) {
        // Resets the HTML tip's flag to true and replaces the listeners that initViews set on the
        // HTML tip views.
        bindTipClick(htmlTipView, htmlTipIcon, getUrl());

        //set view visibility
        centerLayout.setVisibility(View.INVISIBLE);
        bigMediaView.setVisibility(View.GONE);
        htmlContainer.setVisibility(VISIBLE);
        webView.setVisibility(VISIBLE);
        tipIcon.setVisibility(View.GONE);
        htmlTipIcon.setVisibility(VISIBLE);
        // Returning true only for ACTION_MOVE consumes drags so the page cannot be scrolled, while
        // taps still reach the WebView.
        webView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Captures adShowListener as it is now, so it must be set before bindAd.
        webView.setWebViewClient(new AdWebViewClient(ad, getContext(), "interstitial",
                adShowListener, null, null));
        webView.getSettings().setJavaScriptEnabled(true);
        // Renders the ad's markup string directly instead of fetching a URL. JavaScript is enabled
        // just before this, so scripts in the markup run.
        webView.loadDataWithBaseURL(null, ad.html, "text/html", "utf-8", null);

    }

    public final void initViews() {
        // Inflates into this view. Every findViewById below depends on the ids in that layout.
        inflate(getContext(), R.layout.interstitial_center_layout, this);

        // 获取view
        rootContainer = findViewById(R.id.flat_ad_container);
        floatContainer = findViewById(R.id.flat_ad_cl_float);

        smallCloseIcon = findViewById(R.id.flat_ad_iv_close);
        tipIcon = findViewById(R.id.flat_ad_iv_tip);
        tipView = findViewById(R.id.flat_ad_tv_tip);
        timeDownView = findViewById(R.id.flat_ad_time_down);
        webView = findViewById(R.id.flat_ad_web_view);
        actionButton = findViewById(R.id.flat_ad_button);
        voiceBigIcon = findViewById(R.id.flat_ad_iv_voice_big_close);
        voiceIcon = findViewById(R.id.flat_ad_iv_voice);
        closeBigIcon = findViewById(R.id.flat_ad_iv_close_big);
        adIcon = findViewById(R.id.flat_ad_icon);
        titleView = findViewById(R.id.flat_ad_title);
        descView = findViewById(R.id.flat_ad_desc);
        adIcon = findViewById(R.id.flat_ad_icon);
        ctaButton = findViewById(R.id.flat_ad_cta_button);
        closeIcon = findViewById(R.id.flat_ad_close);
        htmlCloseIcon = findViewById(R.id.flat_ad_iv_close_html);
        htmlTipIcon = findViewById(R.id.flat_ad_iv_tip_html);
        htmlTipView = findViewById(R.id.flat_ad_tv_tip_html);
        smallMediaView = findViewById(R.id.flat_ad_media_view_small);
        smallIcon = findViewById(R.id.flat_ad_iv_icon_small);
        bigMediaView = findViewById(R.id.flat_ad_media_view_big);
        fullMediaView = findViewById(R.id.flat_ad_no_image_image);
        noImageLayout = findViewById(R.id.flat_ad_cl_no_image);
        noImageVoiceIcon = findViewById(R.id.flat_ad_no_image_voice);
        bigIcon = findViewById(R.id.flat_ad_iv_icon_big);
        centerLayout = findViewById(R.id.flat_ad_cl_center);
        videoButton = findViewById(R.id.flat_ad_video_button);
        bigLayout = findViewById(R.id.flat_ad_cl_big);
        descTextView = findViewById(R.id.flat_ad_tv_desc);
        titleTextView = findViewById(R.id.flat_ad_tv_title);
        htmlContainer = findViewById(R.id.flat_ad_web_cl);

        // 绑定点击事件
        smallCloseIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        closeBigIcon.setOnClickListener(this);
        bigLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        noImageLayout.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        voiceBigIcon.setOnClickListener(this);
        htmlTipIcon.setOnClickListener(this);
        htmlTipView.setOnClickListener(this);
        htmlCloseIcon.setOnClickListener(this);
        if (fullMediaView != null) {
            // Routes full-view playback events to onVideoStarted, onVideoCompleted and
            // onVideoFailed. The small and big media views are registered later, in bindAd.
            fullMediaView.setAdSateListener(this);
        }

        timeDownView.setOnClickListener(this);
        if (noImageVoiceIcon != null) {
            noImageVoiceIcon.setOnClickListener(this);
        }
        // The ad stays hidden until bindAd receives a non-null ad.
        rootContainer.setVisibility(INVISIBLE);
    }

    /**
     * While the count is positive, each run schedules the next run in one second, shows the count
     * and then decrements it. With skip_after 3 the view shows 3 s, 2 s and 1 s, and at the fourth
     * run the count is 0, so the close icons appear. A zero or negative skip_after reveals them on
     * the first run.
     */
    public Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            if (skipCountdown > 0) {
                handler.postDelayed(this, 1000);
                timeDownView.setText(skipCountdown + " s");
                skipCountdown--;
            } else {
                finished = true;
                timeDownView.setVisibility(GONE);
                closeIcon.setVisibility(VISIBLE);
                // HTML ads show only their own close icon besides closeIcon; the other types show
                // the big and small close icons.
                if ("html".equals(showType)) {
                    htmlCloseIcon.setVisibility(VISIBLE);
                } else {
                    closeBigIcon.setVisibility(VISIBLE);
                    smallCloseIcon.setVisibility(VISIBLE);
                }
            }
        }
    };

    /**
     * Notifies the listener before checking for null, so onAdShowed fires even when ad is null.
     */
    public void bindAd(AdContent ad) {
        if (adShowListener != null) {
            adShowListener.onAdShowed();
        }
        smallMediaView.setAdSateListener(this);
        bigMediaView.setAdSateListener(this);
        adContent = ad;
        // A null ad leaves the root invisible and starts no countdown.
        if (ad != null) {
            showType = ad.show_type;
            rootContainer.setVisibility(VISIBLE);
            // A null or unrecognised show_type skips layout selection but still fills texts,
            // starts the countdown and reports the impression.
            if (showType != null) {
                switch (showType) {
                    case "html":
                        showHtmlAd(adContent);
                        break;
                    case "vast":
                        isLandscape = ad.isLandscape;
                        // For VAST, a mismatch between ad and device orientation uses the centered
                        // small card with bindCloseClick, and a match uses the big layout with
                        // bindTipClick. For example, a landscape ad on a portrait device gets the
                        // centered card.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (isLandscape) {
                                bigLayout.setVisibility(GONE);
                                centerLayout.setVisibility(VISIBLE);
                                smallMediaView.load(ad, "interstitial", false, null);
                                voiceIcon.setVisibility(VISIBLE);
                                // Only this branch checks iconId for null; the others pass
                                // ad.iconId to the cache directly.
                                if (ad.iconId != null) {
                                    smallIcon.setImageBitmap(ImageCache.bitmaps.get(ad.iconId));
                                }

                                updateVoiceIcon(ad, smallMediaView);
                                bindCloseClick(tipView, tipIcon, getUrl());
                            } else {
                                centerLayout.setVisibility(GONE);
                                bigLayout.setVisibility(VISIBLE);
                                bigMediaView.load(ad, "interstitial", false, null);
                                if (bigIcon != null) {
                                    bigIcon.setImageBitmap(ImageCache.bitmaps.get(ad.iconId));
                                }

                                updateVoiceIcon(ad, bigMediaView);
                                bindTipClick(tipView, tipIcon, getUrl());
                            }
                        } else {
                            if (!isLandscape) {
                                bigLayout.setVisibility(GONE);
                                centerLayout.setVisibility(VISIBLE);
                                smallMediaView.load(ad, "interstitial", false, null);
                                voiceIcon.setVisibility(VISIBLE);

                                if (smallIcon != null) {
                                    smallIcon.setImageBitmap(ImageCache.bitmaps.get(ad.iconId));
                                }

                                updateVoiceIcon(ad, smallMediaView);
                                bindCloseClick(tipView, tipIcon, getUrl());

                            } else {
                                centerLayout.setVisibility(INVISIBLE);
                                bigLayout.setVisibility(VISIBLE);
                                bigMediaView.load(ad, "interstitial", false, null);

                                if (bigIcon != null) {
                                    bigIcon.setImageBitmap(ImageCache.bitmaps.get(ad.iconId));
                                }

                                updateVoiceIcon(ad, bigMediaView);
                                bindTipClick(tipView, tipIcon, getUrl());
                            }
                        }

                        // Reported once the chosen VAST layout is loaded, whichever branch ran.
                        reportAdRendered(ad, "interstitial");
                        break;
                    case "static":
                    case "video":
                        // In portrait the small media view inside the centered card is used;
                        // otherwise the no-image layout with the full media view is used. A video
                        // URL takes priority over the first image URL, and with neither, nothing
                        // is loaded into the player.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (ad.video != null && !TextUtils.isEmpty(ad.video.url)) {
                                // Passes the ad's own ad_type as the placement type, unlike the
                                // VAST path, which passes "interstitial".
                                smallMediaView.load(ad, ad.ad_type, false, null);
                                voiceIcon.setVisibility(VISIBLE);

                                updateVoiceIcon(ad, smallMediaView);
                            } else if (!ListUtils.isEmpty(ad.image) && !TextUtils.isEmpty(ad.image.get(0).url)) {
                                smallMediaView.showStaticImage(ad);
                            }
                        } else {
                            centerLayout.setVisibility(GONE);
                            noImageLayout.setVisibility(VISIBLE);
                            fullMediaView.setVisibility(VISIBLE);
                            if (ad.video != null && !TextUtils.isEmpty(ad.video.url)) {
                                fullMediaView.load(ad, ad.ad_type, false, null);
                                noImageVoiceIcon.setVisibility(VISIBLE);

                                updateVoiceIcon(ad, fullMediaView);

                            } else if (!ListUtils.isEmpty(ad.image) && !TextUtils.isEmpty(ad.image.get(0).url)) {
                                fullMediaView.showStaticImage(ad);
                            }
                        }

                        // Static and video ads always use the two-step hide-then-open tip binding.
                        bindCloseClick(tipView, tipIcon, getUrl());

                        reportAdRendered(ad, "interstitial");
                        break;
                }
            }
            titleTextView.setText(ad.title);
            titleView.setText(ad.title);
            descView.setText(ad.desc);
            descTextView.setText(ad.desc);
            // Shows the starting value until skipRunnable's first run overwrites it with the same
            // number.
            timeDownView.setText(ad.skip_after + " s");
            // Sets the same cached icon on both views, replacing any icon the branches above
            // assigned to smallIcon.
            if (smallIcon != null && adIcon != null) {
                smallIcon.setImageBitmap(ImageCache.bitmaps.get(adContent.iconId));
                adIcon.setImageBitmap(ImageCache.bitmaps.get(adContent.iconId));
            }
            // For VAST ads that have an image, the full media view also shows the cached banner
            // bitmap next to the player layout.
            if (fullMediaView != null && !ListUtils.isEmpty(ad.image) && !TextUtils.isEmpty(ad.image.get(0).url) && "vast".equals(ad.show_type)) {
                fullMediaView.setVisibility(VISIBLE);
                fullMediaView.showBannerImage(ImageCache.bitmaps.get(adContent.imageId));
            }
            // Falls back to the label "Install" when the ad supplies no button text.
            if (!TextUtils.isEmpty(ad.ad_btn)) {
                actionButton.setText(ad.ad_btn);
                ctaButton.setText(ad.ad_btn);
            } else {
                actionButton.setText("Install");
                ctaButton.setText("Install");
            }
            // An is_cta of 1 reveals the floating button after 3 s and 0 hides the video button;
            // any other value leaves both unchanged.
            if (ad.is_cta == 1) {
                showCtaButton(ad);
            } else if (ad.is_cta == 0) {
                videoButton.setVisibility(GONE);
            }
            // Seeds and starts the countdown. The first run happens on the next main-loop pass,
            // not inline.
            skipCountdown = adContent.skip_after;
            handler.post(skipRunnable);
            final AdContent attachedAd = adContent;
            // Registers for attach-state changes so the impression can be reported when the view
            // is attached later.
            addOnAttachStateChangeListener(new ImpressionAttachListener(this, attachedAd));
            // 已经在窗口中时立即上报曝光
            if (getWindowToken() != null) {
                reportImpression(attachedAd);
                if (attachedAd != null && !ListUtils.isEmpty(attachedAd.imp_trackers)) {
                    AdEventReporter.trackImpression(attachedAd, getContext(), "interstitial", hasVideo(attachedAd));
                }
            }
        }
    }

    /**
     * Matches the player by identity. fullMediaView matches neither branch, so noImageVoiceIcon is
     * not set here, and an is_mute other than 0 or 1 leaves the icon unchanged.
     */
    public final void updateVoiceIcon(AdContent ad, MediaView player) {
        if (player == smallMediaView) {
            switch (ad.is_mute) {
                case 0:
                    voiceIcon.setImageResource(R.mipmap.ic_open_voice);
                    break;
                case 1:
                    voiceIcon.setImageResource(R.mipmap.ic_close_voice);
                    break;
            }
        } else if (player == bigMediaView) {
            switch (ad.is_mute) {
                case 0:
                    voiceBigIcon.setImageResource(R.mipmap.ic_open_voice);
                    break;
                case 1:
                    voiceBigIcon.setImageResource(R.mipmap.ic_close_voice);
                    break;
            }
        }
    }

    @Override
    public void onVideoFailed() {
        if (canStart) {
            canStart = false;
            // Releases all players before switching layouts, whichever one failed.
            bigMediaView.release();
            smallMediaView.release();
            if(fullMediaView != null){
                fullMediaView.release();
            }
            bigLayout.setVisibility(GONE);
            // In portrait the small close icon appears at once, skipping the countdown. With no
            // first image the no-image layout is shown; otherwise the centered card shows the
            // static image with the voice icon hidden.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                smallCloseIcon.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(adContent.getFirstImageUrl())) {
                    centerLayout.setVisibility(INVISIBLE);
                    noImageLayout.setVisibility(VISIBLE);
                } else {
                    centerLayout.setVisibility(VISIBLE);
                    voiceIcon.setVisibility(GONE);
                    smallMediaView.showStaticImage(adContent);
                }
            } else {
                // In landscape the no-image layout is used. The full media view is hidden when
                // there is no image, and otherwise shows the static image with the voice icon
                // hidden.
                centerLayout.setVisibility(GONE);
                noImageLayout.setVisibility(VISIBLE);

                if (TextUtils.isEmpty(adContent.getFirstImageUrl())) {
                    fullMediaView.setVisibility(GONE);
                } else {
                    noImageVoiceIcon.setVisibility(GONE);
                    fullMediaView.showStaticImage(adContent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping any of the three content layouts counts as an ad click. Video and VAST ads pass
        // "1" to the handler and all other types pass "0".
        if (id == R.id.flat_ad_cl_center || id == R.id.flat_ad_cl_no_image || id == R.id.flat_ad_cl_big) {
            AdClickHandler adClickHandler;
            if ("video".equals(adContent.show_type) || "vast".equals(adContent.show_type)) {
                adClickHandler = new AdClickHandler(getContext(), "1", "interstitial");
            } else {
                adClickHandler = new AdClickHandler(getContext(), "0", "interstitial");
            }
            adClickHandler.handleClick(adContent, adShowListener);

            AdClickTracker.trackClick(adContent);
        } else if (id == R.id.flat_ad_iv_close_big || id == R.id.flat_ad_iv_close || id == R.id.flat_ad_close || id == R.id.flat_ad_iv_close_html) {
            AdEventReporter.reportClose(adContent, getContext(), "interstitial");
            onStop();
            if (adShowListener != null) {
                adShowListener.onAdClosed();
            }
            Activity activity = (Activity) getContext();
            activity.finish();
        } else if (id == R.id.flat_ad_iv_voice_big_close) {
            // Each toggle branches on the player's current muted flag. Volume 1 unmutes and volume
            // 0 mutes, and the matching "not_mute" or "mute" event is reported. The two branches
            // below follow the same pattern for the small and full players.
            if (bigMediaView.muted) {
                voiceBigIcon.setImageResource(R.mipmap.ic_open_voice);
                bigMediaView.setCurrentVolume(1);
                AdEventReporter.reportEvent(adContent, getContext(), "1", null, "not_mute", "interstitial");
            } else {
                voiceBigIcon.setImageResource(R.mipmap.ic_close_voice);
                bigMediaView.setCurrentVolume(0);
                AdEventReporter.reportEvent(adContent, getContext(), "1", null, "mute", "interstitial");
            }
        } else if (id == R.id.flat_ad_iv_voice) {
            if (smallMediaView.muted) {
                voiceIcon.setImageResource(R.mipmap.ic_open_voice);
                smallMediaView.setCurrentVolume(1);
                AdEventReporter.reportEvent(adContent, getContext(), "1", null, "not_mute", "interstitial");
            } else {
                voiceIcon.setImageResource(R.mipmap.ic_close_voice);
                smallMediaView.setCurrentVolume(0);
                AdEventReporter.reportEvent(adContent, getContext(), "1", null, "mute", "interstitial");
            }
        } else if (id == R.id.flat_ad_no_image_voice) {
            if (fullMediaView.muted) {
                noImageVoiceIcon.setImageResource(R.mipmap.ic_open_voice);
                fullMediaView.setCurrentVolume(1);
                AdEventReporter.reportEvent(adContent, getContext(), "1", null, "not_mute", "interstitial");
            } else {
                noImageVoiceIcon.setImageResource(R.mipmap.ic_close_voice);
                fullMediaView.setCurrentVolume(0);
                AdEventReporter.reportEvent(adContent, getContext(), "1", null, "mute", "interstitial");
            }
        }
    }
}
