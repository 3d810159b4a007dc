/*
 * Builds the request parameters, posts them through NotifyUrlSender and handles the answer on that
 * sender's background thread. Only the first bid of the first seat is taken; without one, an error
 * event is sent and no listener is called. Otherwise the ad is filled in, its image and icon are
 * fetched into ImageCache and its video is cached to disk, all before delivery, which is then
 * posted to the main thread. build() sends the request at once, while the builder's listeners and
 * adView are read only when the ad is delivered.
 */
package core.base.internal.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torrono.sdk.TorroNo;
import com.torrono.sdk.error.ErrorCode;
import com.torrono.sdk.listener.AdDisplayable;
import com.torrono.sdk.listener.AdLoadListener;
import com.torrono.sdk.listener.BiddingListener;
import com.torrono.sdk.response.AdBidResult;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.AdSeat;

import core.base.internal.service.AdEventReporter;
import core.base.internal.service.NotifyUrlSender;
import core.base.internal.util.ImageCache;
import core.base.internal.util.ListUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests one ad for a unit id, loads its image, icon and video, and hands it on: to the bidding
 * listener as a price when there is one, else to the load listener and the ad view. A request
 * without a bid is reported as no fill.
 */
public class AdLoader {
    /**
     * Loaded ads by unit id, the key the bidding listener hears.
     */
    public final Map<String, AdContent> loadedAds = new HashMap<>();
    private final AdLoaderBuilder builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdLoader(AdLoaderBuilder builder) {
        this.builder = builder;
    }

    private void request() {
        HashMap<String, String> params = new HashMap<>();
        // Common parameters go in first, so unitid, ad_type, orientation and then extraInfo
        // overwrite any key of the same name.
        ListUtils.addCommonParams(builder.context, params);
        params.put("unitid", builder.unitId);
        params.put("ad_type", builder.adType);
        params.put("orientation", AdEventReporter.getOrientationFlag(builder.context));
        if (builder.extraInfo != null) {
            params.putAll(builder.extraInfo);
        }
        NotifyUrlSender.send(builder.context, ListUtils.adInfoUrl, this::onAnswer, params);
    }

    private void onAnswer(int code, String body) {
        // Only a 200 answer is parsed; any other code, including 0 for no network, is treated as
        // no bid.
        AdBidResult<AdContent> bid = code == 200 ? firstBid(body) : null;
        if (bid == null || bid.adContent == null) {
            AdContent empty = new AdContent();
            empty.unitid = builder.unitId;
            empty.ad_type = builder.adType;
            // Code 0 from NotifyUrlSender means no network or no answer, so it is reported as a
            // network error; a non-200 code or an empty bid counts as no fill.
            ErrorCode error = code == 0 ? ErrorCode.FLATErrorCodeNetwork : ErrorCode.FLATErrorCodeNoFill;
            AdEventReporter.reportError(empty, "no ad", builder.context, builder.adType, error.getCode());
            return;
        }
        AdContent content = bid.adContent;
        content.unitid = builder.unitId;
        // The bid's price goes on the content so that deliver() can pass it to the bidding
        // listener.
        content.bid_price = bid.price;
        if (content.imp_id == null) {
            content.imp_id = bid.impId;
        }
        String imageUrl = content.getFirstImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            content.imageId = imageUrl;
            // Runs on the sender thread and blocks until the download ends; a failed fetch only
            // logs, leaving imageId set with no bitmap in the cache.
            loadBitmap(imageUrl);
        }
        if (!TextUtils.isEmpty(content.app_icon)) {
            content.iconId = content.app_icon;
            loadBitmap(content.app_icon);
        }
        if (content.video != null && !TextUtils.isEmpty(content.video.url)) {
            // getProxyUrl blocks while it downloads and returns the local file path, or the remote
            // url if the download fails.
            content.proxyUrl = TorroNo.getDiskCache().getProxyUrl(content.video.url);
        }
        // Listeners and the ad view are touched only on the main thread.
        mainHandler.post(() -> deliver(content));
    }

    private AdBidResult<AdContent> firstBid(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        List<AdSeat<AdContent>> seats = new Gson().fromJson(root.get("seatbid"),
            new TypeToken<List<AdSeat<AdContent>>>() { }.getType());
        // A missing or empty seatbid list, or a first seat without bids, yields null; later seats
        // and bids are ignored.
        if (ListUtils.isEmpty(seats) || ListUtils.isEmpty(seats.get(0).adBidResults)) {
            return null;
        }
        return seats.get(0).adBidResults.get(0);
    }

    private static void loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                ImageCache.bitmaps.put(url, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deliver(AdContent content) {
        content.isLoad = true;
        content.start = System.currentTimeMillis();
        // A later ad for the same unit id replaces the earlier one.
        loadedAds.put(builder.unitId, content);
        if (builder.biddingAdContentListener != null) {
            builder.biddingAdContentListener.onAdSucLoad(content);
        }
        // With a bidding listener the price is reported and the plain listener and adView are
        // skipped; biddingAdContentListener has already heard the ad either way.
        if (builder.bidListener != null) {
            builder.bidListener.getBidding(content.bid_price, builder.unitId);
            return;
        }
        if (builder.listener != null) {
            builder.listener.onAdSucLoad(content);
        }
        if (builder.adView != null) {
            builder.adView.show(content);
        }
    }

    /**
     * Collects what one request needs; build() sends it.
     */
    public static class AdLoaderBuilder {
        private final Context context;
        private final String unitId;
        private final String adType;
        public AdLoadListener listener;
        public BiddingListener bidListener;
        /**
         * Hears the loaded ad first, whether or not it is bid on.
         */
        public AdLoadListener biddingAdContentListener;
        public AdDisplayable adView;
        public Map<String, String> extraInfo;

        public AdLoaderBuilder(Context context, String unitId, String adType) {
            this.context = context;
            this.unitId = unitId;
            this.adType = adType;
        }

        public AdLoader build() {
            AdLoader loader = new AdLoader(this);
            loader.request();
            return loader;
        }
    }
}
