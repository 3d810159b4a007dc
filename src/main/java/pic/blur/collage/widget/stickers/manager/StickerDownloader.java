/*
 * Downloads a sticker pack's zip into the pack's cache directory and extracts it, reporting
 * through StickerCallback. downloadGroup writes data.zip under getCache() and forwards the
 * percentage and the outcome. isZipDownloaded checks that the file's length matches the expected
 * size, and isUnzipped checks that the data folder exists. unzip extracts data.zip into that
 * folder, so it must follow a finished download or it reports an error.
 */
package pic.blur.collage.widget.stickers.manager;

import android.util.Log;

import java.io.File;

import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;

public class StickerDownloader {


    public static void downloadGroup(final StickerPackInfo starStickerGroupRes, final
    StickerCallback callback) {

        // A null pack is reported only to the callback, and no request is made.
        if (starStickerGroupRes == null) {
            if (callback != null) {
                callback.onError(new Error("starStickerGroupRes == null"));
            }
            return;
        }


        // The cache directory is created first so the file callback has somewhere to write
        // data.zip.
        File fileCache = new File(starStickerGroupRes.getCache());
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }
        // Logs every file under the cache directory's parent.
        logFiles(fileCache.getParentFile());
        // With NO_CACHE, each call goes to the network instead of the response cache.
        com.lzy.okgo.request.GetRequest<File> request = com.lzy.okgo.OkGo.<File>get(starStickerGroupRes.getData_zip())
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
        request.execute(new com.lzy.okgo.callback.FileCallback(starStickerGroupRes.getCache(), "data" + ".zip") {
            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(new Error(response.getException()));
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void downloadProgress(com.lzy.okgo.model.Progress progress) {
                super.downloadProgress(progress);
                if (callback != null) {
                    // fraction runs from 0 to 1, so 0.375 becomes 37 after the int cast, and the
                    // percentage is passed through onItemSelected.
                    callback.onItemSelected((int) (progress.fraction * 100.0F));
                }
                Log.i("downloadProgress", "downloadProgress: " + progress.currentSize);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<File> response) {
                super.onCacheSuccess(response);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * Both conditions are needed: the file must exist and its length must equal the expected data
     * size, so a partial 900 of 1000 bytes counts as not downloaded.
     */
    public static boolean isZipDownloaded(StickerPackInfo packInfo) {
        return packInfo != null && new File(packInfo.getCache(), "data" + ".zip").exists() && new File(packInfo.getCache(), "data" + ".zip").length() == packInfo
                .getData_size();
    }


    /**
     * Checks only that the data folder exists, not what it contains.
     */
    public static boolean isUnzipped(StickerPackInfo packInfo) {
        return packInfo != null && new File(packInfo.getCache(), "data").exists();
    }


    /**
     * Recurses depth-first, logging directory entries under one tag and plain files under another.
     */
    public static void logFiles(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                Log.i("downloadProgress", "downloadRes: " + f);
                logFiles(f);

            }
        } else {
            Log.i("listFile", "listFile: " + file);
        }

    }

    public static void unzip(final StickerPackInfo starStickerGroupRes, final
    StickerCallback callback) {
        // A null pack returns quietly, without calling the callback.
        if (starStickerGroupRes == null) return;


        final File zipFile = new File(starStickerGroupRes.getCache(),"data"+".zip");
        final File dataFile = new File(starStickerGroupRes.getCache(),"data");
        if (zipFile.exists()) {
            app.util.zip.ZipExtractor.extractZip(zipFile.getAbsolutePath(), dataFile.getAbsolutePath());
            // Success is judged only by whether the data folder exists after extraction.
            boolean success = dataFile.exists();
            if (!success) {
                dataFile.deleteOnExit();
            }
            if (callback != null) {
                if (success) {
                    callback.onFinished();
                } else {

                    callback.onError(new Error(zipFile + "unzip failed"));
                    zipFile.deleteOnExit();
                }
            }
        } else if (callback != null) {
            // A missing zip is reported only when a callback is given.
            callback.onError(new Error(zipFile+ "don`t exit"));
        }

    }
}
