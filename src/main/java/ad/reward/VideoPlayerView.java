package ad.reward;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import core.base.internal.util.NetworkUtils;

import java.io.IOException;

/**
 * Plays an ad's video (a cached file or a remote url) on a surface. The player is opened once the
 * view is attached; a remote url with no network goes to the null-network listener instead.
 */
public class VideoPlayerView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Receives the player.
     */
    public interface PlayerCallback {
        void onPlayer(MediaPlayer mp);
    }

    private MediaPlayer player;
    private String path;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private PlayerCallback onPlayStarted;
    private Runnable nullNetworkListener;
    private SurfaceHolder surface;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        this.path = path;
        post(this::openVideo);
    }

    private void openVideo() {
        if (path == null || player != null) {
            return;
        }
        if (path.startsWith("http") && !NetworkUtils.isNetworkAvailable(getContext(), path)) {
            if (nullNetworkListener != null) {
                nullNetworkListener.run();
            }
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> onErrorListener != null && onErrorListener.onError(mp, what, extra));
        if (surface != null) {
            player.setDisplay(surface);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Starts the prepared player and hands it to the callback set with setOnPlayStarted, which
     * follows its position from then on.
     */
    public void startPlay() {
        if (player == null) {
            return;
        }
        player.start();
        if (onPlayStarted != null) {
            onPlayStarted.onPlayer(player);
        }
    }

    /**
     * Stops and frees the player; with clearPath the video is also forgotten, so it is not opened
     * again.
     */
    public void release(boolean clearPath) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (clearPath) {
            path = null;
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPlayStarted(PlayerCallback callback) {
        onPlayStarted = callback;
    }

    public void setNullNetworkListener(Runnable listener) {
        nullNetworkListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
