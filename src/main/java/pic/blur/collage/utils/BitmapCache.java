package pic.blur.collage.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

import pic.blur.collage.application.CollageConfig;

/**
 * Singleton that holds an LRU bitmap cache and a quality flag derived from CollageConfig's max
 * size.
 */
public class BitmapCache {
    private static BitmapCache instance = null;

	private BitmapCache() {
		getCacheSize();
		highQuality = true;
		executor = null;
		new LinkedHashMap<>();

		// High quality is turned off only when max size is below 900. For example, 720 turns it
		// off and 1080 keeps it on.
		if (CollageConfig.getMaxSize() <= 1440 && CollageConfig.getMaxSize() < 900) {
			highQuality = false;
		}

		// The limit is in bytes, matching sizeOf, and is 1/32 of max heap. For example, a 256 MB
		// heap gives an 8 MB cache.
		final int memClass = (int) (Runtime.getRuntime().maxMemory() / 32);
		memoryCache = new LruCache<String, Bitmap>(memClass) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// A 1000x1000 ARGB_8888 bitmap has 4000 row bytes, so it counts as 4,000,000.
				return value.getRowBytes() * value.getHeight();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
			                            Bitmap newValue) {
			}
		};

	}

	private int getCacheSize() {
		return CollageConfig.getMaxSize() / 8;
	}

	/**
	 * Stops the pool and empties the cache, but getInstance keeps returning this same object.
	 */
	public void release() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		if (memoryCache != null) {
			synchronized (memoryCache) {
				memoryCache.evictAll();
			}
		}
	}

	/**
	 * Created lazily without locking, so it should be called from a single thread.
	 */
	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}

		return instance;
	}

	private final LruCache<String, Bitmap> memoryCache;
	private boolean highQuality;
    private ExecutorService executor;

	public boolean isHighQuality() {
		return highQuality;
	}
}
