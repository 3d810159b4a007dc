package pic.blur.collage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

import pic.blur.collage.application.CollageConfig;

/**
 * Singleton that holds an LRU bitmap cache and a quality flag derived from CollageConfig's max
 * size. The static members pass bitmaps between screens by key: each is kept in memory and in a
 * file, so one the LRU drops is read back from disk.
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
		final int cacheBytes = (int) (Runtime.getRuntime().maxMemory() / 32);
		memoryCache = new LruCache<String, Bitmap>(cacheBytes) {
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

	/**
	 * Longer side, in pixels, of the small copy that saveBitmap writes.
	 */
	private static final int SMALL_SIZE = 200;

	/**
	 * A key that is an absolute path names its own file; any other key names a file in the
	 * temporary folder, which Android sets to the app's cache folder.
	 */
	private static File fileOf(String key) {
		return key.startsWith("/") ? new File(key) : new File(System.getProperty("java.io.tmpdir"), key);
	}

	/**
	 * The bitmap kept under key, read back from its file if memory no longer holds it; null if
	 * there is none.
	 */
	public static Bitmap get(String key) {
		LruCache<String, Bitmap> cache = getInstance().memoryCache;
		Bitmap bitmap = cache.get(key);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		bitmap = BitmapFactory.decodeFile(fileOf(key).getPath());
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * Keeps the bitmap under key and writes its file: JPEG when the key ends in .jpg or .jpeg,
	 * else PNG. Returns the file's path, or null if it could not be written.
	 */
	public static String put(String key, Bitmap bitmap) {
		getInstance().memoryCache.put(key, bitmap);
		File file = fileOf(key);
		return write(file, bitmap) ? file.getPath() : null;
	}

	/**
	 * Drops the bitmap under key from memory and deletes its file.
	 */
	public static void remove(String key) {
		getInstance().memoryCache.remove(key);
		fileOf(key).delete();
	}

	/**
	 * Writes the bitmap to largePath, and a copy at most SMALL_SIZE pixels on its longer side to
	 * smallPath, both as PNG.
	 */
	public static void saveBitmap(String smallPath, String largePath, Bitmap bitmap) {
		write(new File(largePath), bitmap);
		float scale = Math.min(1.0f, (float) SMALL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		write(new File(smallPath), small);
	}

	private static boolean write(File file, Bitmap bitmap) {
		String name = file.getName().toLowerCase();
		boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, jpeg ? 90 : 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
