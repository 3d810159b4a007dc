/*
 * A banner ad view that inflates one of two layouts, asks an AdLoader for ads and renders each
 * delivered AdContent. An ad is drawn either as HTML in the embedded web view or as a static
 * title, text, button and images. displayAd is the hub: it swaps in the new ad, records it as
 * unclicked in the class-wide clickStates map, wires click handlers and, when the view already has
 * a window, reports the impression and starts the refresh timer. The timer posts refreshTask on
 * the main-thread handler after the ad's refresh_time, and that task requests a fresh ad. A click,
 * onPause or destroy cancels the timer, and onResume restarts it only for an ad not yet clicked.
 */
package com.torrono.sdk.ui;

import ad.reward.AdClickHandler;
import ad.reward.AdWebViewClient;
import ad.reward.BannerAttachListener;
import ad.reward.WinNoticeCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.base.internal.loader.AdLoader;
import core.base.internal.service.AdClickTracker;
import core.base.internal.service.AdEventReporter;
import core.base.internal.util.ImageCache;
import core.base.internal.service.NotifyUrlSender;
import core.base.internal.util.ListUtils;

import com.torrono.sdk.R;
import com.torrono.sdk.listener.AdDisplayable;
import com.torrono.sdk.listener.AdLoadListener;
import com.torrono.sdk.listener.AdShowListener;
import com.torrono.sdk.listener.BiddingListener;
import com.torrono.sdk.response.AdContent;

import java.util.HashMap;
import java.util.Map;

public class BannerAdView extends BaseAdView implements AdDisplayable {

    /**
     * Shared by every banner instance: each displayed ad maps to false until it is clicked, when
     * it becomes true, and a true value stops further refresh scheduling for that ad.
     */
    public static Map<AdContent, Boolean> clickStates = new HashMap<>();
    public View adContainer;
    public ImageView iconView;
    public TextView buttonView;
    public TextView titleView;
    public TextView descView;
    public AdWebView webView;
    public TextView tipView;
    public ImageView tipIcon;
    public ImageView imageView;
    public AdLoader loader;
    public AdContent adContent;
    public AdShowListener showListener;
    public AdLoadListener loadListener;
    public BiddingListener biddingListener;
    /**
     * When true, displayAd sends the ad's win notice URL on every display except the first.
     */
    public boolean winNotifyPending = false;
    public boolean firstShow = true;
    /**
     * Layout choice read by inflateLayout, set from XML attributes or by setBannerSize.
     */
    public int bannerSize;
    public boolean attachPending = true;
    public boolean tipPending = true;
    public boolean refreshEnabled = true;

    /**
     * Bound to the main looper so refreshTask always runs on the UI thread, where it may touch
     * views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Clears the bidding listener before reloading, so loaders built by automatic refreshes get no
     * bidding callback.
     */
    public final Runnable refreshTask = () -> {
        biddingListener = null;
        refresh();
    };

    /**
     * requestAd(null) always takes the branch that builds a new loader.
     */
    public void refresh() {
        requestAd(null);
    }

    public static boolean setRefreshEnabled(BannerAdView view, boolean refreshEnabled) {
        view.refreshEnabled = refreshEnabled;
        return refreshEnabled;
    }

    @Override
    public void show(AdContent content) {
        displayAd(content);
    }

    /**
     * An empty adKey or a missing loader builds a new loader. Otherwise the ad already held
     * under adKey is reported to the load listener and shown.
     */
    public void requestAd(String adKey) {
        if (TextUtils.isEmpty(adKey) || (loader == null)) {
            AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(getContext(), adUnitId, "banner");
            // Both listeners are copied at build time, so a later change to either field affects
            // only the next loader.
            builder.bidListener = biddingListener;
            builder.listener = loadListener;
            builder.adView = this;
            loader = builder.build();
        } else {
            if (loadListener != null) {
                if (loader.loadedAds.get(adKey) != null) {
                    loadListener.onAdSucLoad(loader.loadedAds.get(adKey));
                }
            }
            // Runs even when nothing is held under adKey, in which case displayAd receives
            // null.
            displayAd(loader.loadedAds.get(adKey));
        }
    }

    /**
     * Removing the previous ad's clickStates entry before storing the new one keeps the shared map
     * from growing with every ad this view has shown.
     */
    public void displayAd(@Nullable AdContent content) {
        if (showListener != null) {
            showListener.onAdShowed();
        }
        // firstShow is cleared right after this check, so with winNotifyPending set the first
        // display sends no win notice and every later one, such as an ad delivered by a refresh,
        // does.
        if (winNotifyPending && !firstShow && content.win_nurl != null) {
            NotifyUrlSender.send(getContext(), content.win_nurl,
                new WinNoticeCallback(this), null);
        }
        firstShow = false;
        // The web view is hidden here and shown again only by loadHtml, so a static ad never shows
        // a stale HTML page.
        adContainer.setVisibility(VISIBLE);
        webView.setVisibility(GONE);
        clickStates.remove(adContent);
        adContent = content;
        clickStates.put(adContent, false);

        // A null ad or a null show_type skips everything below. A type other than html or static
        // gets no content rendered but still passes through the click wiring and impression steps.
        if (adContent != null && adContent.show_type != null) {
            // An html ad also needs a web view in the inflated layout; without one nothing is
            // rendered for it.
            if (adContent.show_type.equals("html") && webView != null) {
                loadHtml(adContent.html);
            } else if (adContent.show_type.equals("static")) {
                //设置标题
                if (titleView != null && content.title != null) {
                    titleView.setText(content.title);
                }
                //设置desc
                if (descView != null && !TextUtils.isEmpty(content.desc)) {
                    descView.setText(content.desc);
                }
                //设置按钮
                if (buttonView != null) {
                    if (!TextUtils.isEmpty(content.ad_btn)) {
                        buttonView.setVisibility(VISIBLE);
                        buttonView.setText(content.ad_btn);
                    } else {
                        buttonView.setVisibility(GONE);
                    }
                }
                //设置icon和图片
                if (iconView != null && content.app_icon != null) {
                    // Each bitmap is removed from ImageCache.bitmaps right after use, so that
                    // cache entry serves a single display.
                    iconView.setImageBitmap(ImageCache.bitmaps.get(content.iconId));
                    ImageCache.bitmaps.remove(content.iconId);
                }
                if (imageView != null) {
                    imageView.setImageBitmap(ImageCache.bitmaps.get(content.imageId));
                    ImageCache.bitmaps.remove(content.imageId);
                }
                // Only static ads report their render time at this point.
                reportAdRendered(adContent, "banner");
            }
            // Tip clicks open the URL from getUrl, the privacy page defined in BaseAdView.
            bindClickListeners(getUrl());
            bindContainerClick();

            final AdContent finalCreative = adContent;
            BannerAttachListener bannerAttachListener = new BannerAttachListener(this,
                adContent);
            // attachPending lets only the first display register an attach listener, so later
            // displays add no second one.
            if (attachPending) {
                addOnAttachStateChangeListener(bannerAttachListener);
                attachPending = false;
            }
            // A non-null window token means the view is attached, so the impression is reported
            // now; otherwise nothing is reported or scheduled here.
            if (getWindowToken() != null) {
                reportImpression(finalCreative);
                if (finalCreative != null && !ListUtils.isEmpty(
                    finalCreative.imp_trackers)) {
                    AdEventReporter.trackImpression(finalCreative, getContext(),
                        "banner", hasVideo(finalCreative));
                }
                // The refresh timer starts only for an ad still marked unclicked in clickStates.
                if (clickStates.get(adContent) != null && !clickStates.get(adContent)) {
                    AdContent current = adContent;
                    if (current != null) {
                        scheduleRefresh(current);
                    }
                }
            }
        }
    }

    /**
     * Marking the ad clicked and cancelling refreshTask keeps a clicked banner on screen, because
     * onResume and displayAd schedule no refresh for an ad whose entry is true.
     */
    private void handleAdClick(View view) {
        if (adContent == null) {
            return;
        }
        clickStates.put(adContent, true);
        mainHandler.removeCallbacks(refreshTask);
        //report click
        AdClickHandler handler = new AdClickHandler(getContext(), "0", "banner");
        handler.handleClick(adContent, showListener);
        AdClickTracker.trackClick(adContent);
    }

    /**
     * Sends the win notice URL of the ad held under adKey. Nothing is sent when there is no
     * loader, no such ad or no URL.
     */
    public void reportWin(String adKey) {
        if (loader != null && loader.loadedAds.get(adKey) != null) {
            String url = loader.loadedAds.get(adKey).win_nurl;
            if (url != null) {
                NotifyUrlSender.send(getContext(), url,
                    new WinNoticeCallback(this), null);
            }
        }
    }

    /**
     * Without attributes, bannerSize is still 0 here, so setBannerSize(0) clears the view and
     * inflates the big layout.
     */
    public BannerAdView(@NonNull Context context) {
        super(context);
        setBannerSize(bannerSize);
    }

    public BannerAdView(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads banner_size from XML before any ad is requested.
        initFromAttributes(context, attrs);
    }

    public BannerAdView(@NonNull Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * The first tap on the tip icon only expands the tip label and restyles it white on black, and
     * every later tap opens url. Either way, each tap reports an overlay event.
     */
    private void onTipClick(String url, View view) {
        if (tipPending) {
            tipView.setVisibility(View.VISIBLE);
            tipPending = false;
            tipIcon.setImageResource(R.mipmap.ad_icon_white);
            tipView.setBackgroundResource(R.drawable.shape_black_tip_bg);
            tipView.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            openUrl(url);
        }
        AdEventReporter.reportEvent(adContent, getContext(), "0",
            null, "overlay", "banner");
    }

    /**
     * The tip label itself opens url on every tap.
     */
    private void onTipViewClick(String url, View view) {
        openUrl(url);
        AdEventReporter.reportEvent(adContent, getContext(), "0",
            null, "overlay", "banner");
    }

    public final void initFromAttributes(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        int[] attributes = new int[] {R.attr.banner_size};
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            attributes);
        // banner_size set to 2 in XML gives the small layout; leaving it out gives 1, the big
        // layout.
        bannerSize = typedArray.getInt(R.styleable.BannerAdView_banner_size, 1);
        inflateLayout(bannerSize);
        typedArray.recycle();
    }

    public final void inflateLayout(int bannerSize) {
        // Starts at the big layout, so any size other than 2, for example 0 or 5, uses it.
        int layoutId = R.layout.banner_big_layout;
        if (bannerSize == 1) {
            layoutId = R.layout.banner_big_layout;
        } else if (bannerSize == 2) {
            layoutId = R.layout.banner_small_layout;
        }
        View root = LayoutInflater.from(getContext()).inflate(layoutId, this,
            true);
        // A layout lacking one of these ids leaves that field null; displayAd checks the title,
        // description, button, icon and image fields for null before using them.
        adContainer = root.findViewById(R.id.flat_ad_container);
        webView = root.findViewById(R.id.flat_ad_web_view);
        tipView = root.findViewById(R.id.flat_ad_tv_tip);
        tipIcon = root.findViewById(R.id.flat_ad_iv_tip);
        titleView = root.findViewById(R.id.flat_ad_tv_title);
        descView = root.findViewById(R.id.flat_ad_tv_desc);
        buttonView = root.findViewById(R.id.flat_ad_button);
        iconView = root.findViewById(R.id.flat_ad_iv_icon);
        imageView = root.findViewById(R.id.flat_ad_iv_image);
        // The container stays invisible until displayAd shows the first ad, so an empty banner
        // keeps its space but shows nothing.
        adContainer.setVisibility(INVISIBLE);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    public void loadHtml(String content) {
        webView.setVisibility(View.VISIBLE);
        // A fresh AdWebViewClient is set for each ad and is given this view's handler and
        // refreshTask.
        webView.setWebViewClient(new AdWebViewClient(adContent,
            getContext(), "banner", showListener, mainHandler, refreshTask));
        //设置webview不可滑动
        webView.setOnTouchListener((view, motionEvent) -> motionEvent.getAction() == MotionEvent.ACTION_MOVE);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL the page loads with about:blank as its base.
        webView.loadDataWithBaseURL(null, content, "text/html",
            "utf-8", null);
    }

    public void setAdLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdShowListener(AdShowListener showListener) {
        this.showListener = showListener;
    }

    public void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
        // Clears all child views before inflating, so the view fields afterwards point at the new
        // layout; an ad already shown is not re-rendered.
        removeAllViews();
        inflateLayout(this.bannerSize);
    }

    public void loadAd(String unitId, BiddingListener listener) {
        // The unit id and bidding listener are set before requestAd(null), which builds the loader
        // from these fields.
        this.adUnitId = unitId;
        this.biddingListener = listener;
        requestAd(null);
    }

    public final void scheduleRefresh(AdContent content) {
        // refresh_time is in seconds: 30 posts refreshTask after 30000 ms, while 0 or a negative
        // value schedules nothing.
        int refreshTime = content.refresh_time;
        if (refreshTime > 0) {
            mainHandler.postDelayed(refreshTask, refreshTime * 1000);
        }
    }

    public final void bindContainerClick() {
        adContainer.setOnClickListener(this::handleAdClick);
    }

    public void bindClickListeners(String url) {
        resetClickListeners();
        tipIcon.setOnClickListener(view -> onTipClick(url, view));
        tipView.setOnClickListener(view -> onTipViewClick(url, view));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending refresh while paused; onResume decides whether to restart it.
        mainHandler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an ad present in clickStates and still unclicked restarts its timer; a missing
        // entry returns null and is skipped.
        if (clickStates.get(adContent) != null && !clickStates.get(adContent)) {
            AdContent finalCreative = adContent;
            if (finalCreative != null) {
                scheduleRefresh(finalCreative);
            }
        }
    }

    @Override
    public void destroy() {
        // super.destroy sets destroyed, which makes any later reportImpression return early.
        super.destroy();
        mainHandler.removeCallbacks(refreshTask);
        if (webView != null) {
            webView.destroy();
        }
        clickStates.remove(adContent);
        adContent = null;
    }
}
