/*
 * Plays an ad's video, or shows a static or banner image, inside a FrameLayout and reports
 * playback milestones. load creates a VideoPlayerView for the ad's proxyUrl, wires its listeners
 * through bindVideoListeners and lays a cover image over it. onPrepared sets the volume, sends the
 * start events once and starts playback, while progressRunnable polls the position on the main
 * looper and fires the 20, 50, 70 and finish trackers. An error and a network failure each report
 * at most once, show the cover again and stop a RewardAdView countdown when one is registered.
 * isPlayed and playSec are static, so every instance shares them.
 */
package com.torrono.sdk.ui;

import ad.reward.RewardAdView;
import ad.reward.VideoPlayerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import core.base.internal.util.ListUtils;
import core.base.internal.service.AdClickTracker;
import core.base.internal.service.AdEventReporter;
import core.base.internal.util.ImageCache;
import core.base.internal.util.NetworkUtils;
import core.base.internal.listener.AdStateListener;

import com.torrono.sdk.R;
import com.torrono.sdk.listener.RewardedAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.Video;

import java.util.HashMap;

public class MediaView extends FrameLayout {


    public AdContent adContent;
    public VideoPlayerView videoView;
    public MediaPlayer mediaPlayer;
    /**
     * reported20 here is set at the end of onPrepared's first run and keeps the start events from
     * being sent twice; the runnable has its own separate 20 percent flag. reported95 is written
     * by the runnable's finish branch.
     */
    public boolean reported20 = false;
    public boolean reported95 = false;
    public boolean isLooping;
    /**
     * Fraction of the duration reached, computed as playSec / duration; a value above 1.0 makes
     * the runnable reset it to 0 and stop rescheduling.
     */
    public double progress;
    /**
     * Milliseconds from MediaPlayer.getDuration, set in onPrepared; while it is 0 the runnable
     * keeps polling but reports nothing.
     */
    public long duration;
    public boolean muted;
    public String placement;
    /**
     * Static, so whichever instance last prepared or finished decides the value for all
     * MediaViews; onPrepared clears it and the finish step sets it.
     */
    public static boolean isPlayed;
    /**
     * Static last polled position in milliseconds, shared by all instances and reset to 0 by
     * onPrepared.
     */
    public static long playSec;
    public ImageView staticImage, bannerImage, coverImage;


    /**
     * One-shot guards: errorPending lets onError report only once and also gates setCurrentVolume,
     * and failurePending does the same for handleFailure. Each path has its own flag, so an error
     * and a network failure can both report.
     */
    public boolean errorPending = true;
    public boolean failurePending = true;
    public RewardedAdListener rewardedAdCallback;
    public AdStateListener adStateListener;
    /**
     * When set, it must be a RewardAdView, because onError and handleFailure cast it to reach its
     * countdown and timer view.
     */
    public NullNetworkHandler nullNetworkHandler;

    /**
     * Main-looper handler, so progress polling and the posted UI steps run on the UI thread
     * whatever thread triggers them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wired as the player's setOnPlayStarted callback. Removing any queued copy first keeps a single
     * polling chain alive.
     */
    private void startProgressTracking(MediaPlayer mp) {
        // This is the player the runnable reads getCurrentPosition from.
        mediaPlayer = mp;
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.post(progressRunnable);
    }

    // Polls the playback position every 500 ms and reports the 20/50/70/95 percent marks once each.
    public final Runnable progressRunnable = new Runnable() {
        // These flags belong to the runnable object and are never reset, so each mark is reported
        // at most once per MediaView, even when the video loops.
        public boolean reported20 = false;
        public boolean reported50 = false;
        public boolean reported70 = false;

        @Override
        public void run() {

            // Progress above 1.0 ends the chain: this run resets progress to 0 and does not
            // reschedule itself.
            if (progress > 1.0) {
                progress = 0;
            } else {
                // Rescheduled before the checks, so polling continues every 500 ms until progress
                // exceeds 1.0 or the callback is removed.
                mainHandler.postDelayed(this, 500);
                if (duration != 0) {
                    playSec = mediaPlayer.getCurrentPosition();
                    // Example: position 6,000 ms of a 20,000 ms video gives 0.3, which falls in
                    // the 20 percent band.
                    progress = playSec / (double) duration;

                    // Bands are checked from the lowest and only one fires per tick; a band that
                    // progress skips over is not reported later, e.g. a jump from 0.1 to 0.55
                    // sends only play_50.
                    if (progress >= 0.2 && progress < 0.5 && !reported20) {
                        AdEventReporter.reportPlayEvent(adContent, "play_20", getContext(), placement);
                        AdContent content = adContent;
                        // The tracking state is set to 1 even when there are no tracker URLs to
                        // send.
                        AdClickTracker.trackingStates.put("reportVideo2Impressions", 1);
                        if (content != null) {
                            Video video = content.video;
                            if (video != null && !ListUtils.isEmpty(video.imp2_trackers)) {
                                for (String url : content.video.imp2_trackers) {
                                    AdClickTracker.sendTracking("reportVideo2Impressions", url, null);
                                }
                            }
                        }
                        reported20 = true;
                    } else if (progress >= 0.5 && progress < 0.7 && !reported50) {
                        AdEventReporter.reportPlayEvent(adContent, "play_50", getContext(), placement);
                        AdContent content = adContent;
                        AdClickTracker.trackingStates.put("reportVideo5Impressions", 1);
                        if (content != null) {
                            Video video = content.video;
                            if (video != null && !ListUtils.isEmpty(video.imp5_trackers)) {
                                for (String url : content.video.imp5_trackers) {
                                    AdClickTracker.sendTracking("reportVideo5Impressions", url, null);
                                }
                            }
                        }
                        reported50 = true;
                    } else if (progress >= 0.7 && progress < 1 && !reported70) {
                        AdEventReporter.reportPlayEvent(adContent, "play_70", getContext(), placement);
                        AdContent content = adContent;
                        AdClickTracker.trackingStates.put("reportVideo7Impressions", 1);
                        if (content != null) {
                            Video video = content.video;
                            if (video != null && !ListUtils.isEmpty(video.imp7_trackers)) {
                                for (String url : content.video.imp7_trackers) {
                                    AdClickTracker.sendTracking("reportVideo7Impressions", url, null);
                                }
                            }
                        }
                        reported70 = true;
                    } else if (progress >= 0.95 && progress < 1 && !reported95) {
                        // Posted to run after this tick; the finish step marks the video played,
                        // removes the poll queued at the start of this tick so the chain ends,
                        // sends play_f and the finish trackers, then notifies adStateListener.
                        mainHandler.post(() -> {
                            onPlayFinished();
                        });
                        reported95 = true;
                    }
                }
            }
        }

        private void onPlayFinished() {
            setIsPlayed(true);
            mainHandler.removeCallbacks(MediaView.this.progressRunnable);
            AdEventReporter.reportPlayEvent(adContent, "play_f", getContext(), placement);
            AdContent content = adContent;
            AdClickTracker.trackingStates.put("reportVideoFImpressions", 1);
            if (content != null) {
                Video video = content.video;
                if (video != null && !ListUtils.isEmpty(video.impf_trackers)) {
                    for (String url : content.video.impf_trackers) {
                        AdClickTracker.sendTracking("reportVideoFImpressions", url, null);
                    }
                }
            }
            if (adStateListener != null) {
                adStateListener.onVideoCompleted();
            }
        }

    };

    public static Boolean getIsPlayed() {
        return MediaView.isPlayed;
    }

    public static void setIsPlayed(boolean isPlayed) {
        MediaView.isPlayed = isPlayed;
    }


    public static long getPlaySec() {
        return MediaView.playSec;
    }


    /**
     * Nulling the reference means a later showCoverImage builds a fresh view; the hidden view
     * stays in the layout.
     */
    private void hideCoverImage() {
        if (coverImage != null) {
            coverImage.setVisibility(GONE);
            coverImage = null;
        }
    }

    /**
     * Each call adds a new cover on top of the existing children. isLandscape false picks the
     * big-video image, while true or null picks the regular one; adContent must already be set.
     */
    public final void showCoverImage() {
        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (null != adContent.isLandscape && !adContent.isLandscape) {
            coverImage.setImageResource(R.mipmap.ic_big_video);
        } else {
            coverImage.setImageResource(R.mipmap.ic_video);
        }
        addFullSize(coverImage);
    }

    /**
     * A null bitmap still adds the view, just left empty.
     */
    public void showBannerImage(Bitmap bitmap) {
        bannerImage = new ImageView(getContext());
        bannerImage.setAdjustViewBounds(true);
        addView(bannerImage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (null != bitmap) {
            bannerImage.setImageBitmap(bitmap);
        }
    }

    public final void addFullSize(View view) {
        addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The bitmap comes from ImageCache by the ad's imageId, not from its image URL list; a missing
     * cache entry leaves the view blank.
     */
    public void showStaticImage(AdContent adContent) {
        staticImage = new ImageView(getContext());
        staticImage.setAdjustViewBounds(true);
        addView(staticImage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        staticImage.setImageBitmap(ImageCache.bitmaps.get(adContent.imageId));
    }

    /**
     * Null after hideCoverImage and before any cover has been shown.
     */
    public ImageView getImage() {
        return coverImage;
    }

    /**
     * Order matters: listeners are bound before playback can start, and the cover is added after
     * the player so it draws above it until the first prepare hides it. isLoop also forces silent
     * playback in onPrepared.
     */
    public void load(AdContent adContent, String scene, boolean isLoop, String placement) {
        this.adContent = adContent;
        this.isLooping = isLoop;
        videoView = new VideoPlayerView(getContext(), null);
        Log.d("MediaView", this.adContent.proxyUrl);
        videoView.setVideoPath(this.adContent.proxyUrl);
        bindVideoListeners(scene, placement);
        addFullSize(videoView);
        showCoverImage();
    }

    /**
     * scene is the value handed to failure reports. onPrepared also stores it as the placement
     * used by progress events. NativeAdLayout passes "native" here.
     */
    public final void bindVideoListeners(String scene, String placement) {
        videoView.setOnPreparedListener(mp -> onPrepared(scene, placement, mp));
        videoView.setOnPlayStarted(this::startProgressTracking);
        videoView.setOnErrorListener(((mp, what, extra) -> onError(scene, mp, what, extra)));
        videoView.setNullNetworkListener(() -> handleFailure(scene));
    }

    /**
     * Only the first error shows the cover and notifies listeners; later errors just return false.
     */
    private boolean onError(String scene, MediaPlayer mp, int what, int extra) {
        Log.d("MediaView", "onError");
        if (errorPending) {
            showCoverImage();
            AdEventReporter.reportPlayFailed(adContent, getContext(), scene);
            if (rewardedAdCallback != null) {
                rewardedAdCallback.onRewardedAdFailedToShow();
            }
            if (null != nullNetworkHandler) {
                // Stops the reward countdown and hides its timer so it does not keep running over
                // a failed video.
                RewardAdView r = (RewardAdView) nullNetworkHandler;
                r.mainHandler.removeCallbacks(r.countdownRunnable);
                if (null != r.timeDown) {
                    r.timeDown.setVisibility(GONE);
                }
            }
            if (null != adStateListener) adStateListener.onVideoFailed();
            errorPending = false;
        }
        return false;
    }

    /**
     * Runs on every prepare, but the start-event block runs once per instance because reported20
     * is set at its end; volume setup and the start call happen every time.
     */
    private void onPrepared(String scene, String placement, MediaPlayer mp) {
        Log.d("MediaView", "onPrepared");
        mediaPlayer = mp;
        if (adContent.is_mute == 1) {
            muted = true;
            mp.setVolume(0, 0);
        } else {
            muted = false;
            mp.setVolume(1, 1);
        }

        // Looping overrides is_mute: with is_mute 0 and isLoop true the volume goes to 1 and then
        // back to 0, while muted stays false.
        if (isLooping) {
            mp.setLooping(true);
            mp.setVolume(0, 0);
        }

        if (!reported20) {
            // Posted so the cover is hidden on the main thread after this callback returns.
            mainHandler.post(this::hideCoverImage);
            if (rewardedAdCallback != null) {
                rewardedAdCallback.onRewardedAdOpened();
            }
            if (adStateListener != null) {
                adStateListener.onVideoStarted();
            }
            AdContent content = adContent;
            Context context = getContext();
            // The play_succ event carries fixed act and action values plus dsp, with context and
            // ad fields added by AdEventReporter.
            HashMap<String, Object> map = new HashMap<>();
            map.put("act", "play_succ");
            map.put("dsp", content.platform);
            AdEventReporter.addContextParams(map, content, context);
            AdEventReporter.addAdParams(map, content);
            map.put("action", "ad_video_action");
            AdEventReporter.sendEvent(map, context);
            AdContent trackedContent = adContent;
            AdClickTracker.trackingStates.put("reportVideoImpressions", 1);
            if (trackedContent != null) {
                Video video = trackedContent.video;
                if (video != null && !ListUtils.isEmpty(video.imp_trackers)) {
                    for (String url : trackedContent.video.imp_trackers) {
                        AdClickTracker.sendTracking("reportVideoImpressions", url, null);
                    }
                }
            }
            // Reset before the runnable is posted, so its first tick works from the new duration
            // and position 0.
            duration = mp.getDuration();
            progress = 0;
            this.placement = scene;
            setIsPlayed(false);
            playSec = 0;
            mainHandler.post(progressRunnable);
            reported20 = true;
        }

        // A null placement skips the network requirement, so native ads, which pass null, always
        // start here.
        if (NetworkUtils.isNetworkAvailable(getContext(), placement) || placement == null) {
            Log.d("MediaView", scene);
            Log.d("MediaView", "video.start");
            videoView.startPlay();
        }
    }

    /**
     * Same steps as onError under its own one-shot flag, triggered by the player's no-network
     * callback.
     */
    private void handleFailure(String scene) {
        if (failurePending) {
            failurePending = false;
            showCoverImage();
            if (null != nullNetworkHandler) {
                RewardAdView r = (RewardAdView) nullNetworkHandler;
                r.mainHandler.removeCallbacks(r.countdownRunnable);
                if (null != r.timeDown) {
                    r.timeDown.setVisibility(GONE);
                }
            }
            AdEventReporter.reportPlayFailed(adContent, getContext(), scene);
            if (rewardedAdCallback != null) {
                rewardedAdCallback.onRewardedAdFailedToShow();
            }
            if (null != adStateListener) adStateListener.onVideoFailed();
        }
    }


    /**
     * A white full-size view is added over everything before the player is released, and bitmaps
     * are detached from the image views. videoView is nulled, so a second call only adds another
     * white view; removing progressRunnable stops polling.
     */
    public void release() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.white));
        addFullSize(view);
        if (videoView != null) {
            videoView.release(true);
            removeView(videoView);
            videoView = null;
        }
        if (null != staticImage) {
            staticImage.setImageBitmap(null);
        }
        if (null != bannerImage) {
            bannerImage.setImageBitmap(null);
        }
        mainHandler.removeCallbacks(progressRunnable);
    }

    public void setRewardedAdCallback(RewardedAdListener rewardedAdCallback) {
        this.rewardedAdCallback = rewardedAdCallback;
    }

    public void setAdSateListener(AdStateListener listener) {
        adStateListener = listener;
    }

    /**
     * Only 0 and 1 are handled, other values change nothing; the call is ignored before a
     * MediaPlayer has been received and after an error has been reported.
     */
    public void setCurrentVolume(int volume) {
        if (null != mediaPlayer) {
            if (errorPending) {
                try {
                    if (volume == 0) {
                        mediaPlayer.setVolume(0, 0);
                        muted = true;
                    } else if (volume == 1) {
                        mediaPlayer.setVolume(1, 1);
                        muted = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setNullNetwork(NullNetworkHandler nullNetwork) {
        nullNetworkHandler = nullNetwork;
    }

    /**
     * Has no methods; objects passed to setNullNetwork are cast to RewardAdView when playback
     * fails.
     */
    public interface NullNetworkHandler {

    }
}
