package pic.blur.collage.widget.stickers.manager;

import android.util.Log;

import java.io.File;

import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;

public class StickerDownloader {


    public static void downloadGroup(final StickerPackInfo starStickerGroupRes, final
    StickerCallback callback) {

        if (starStickerGroupRes == null) {
            if (callback != null) {
                callback.onError(new Error("starStickerGroupRes == null"));
            }
            return;
        }


        File fileCache = new File(starStickerGroupRes.getCache());
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }
        logFiles(fileCache.getParentFile());
        c.c.a.k.a_2<File> request = c.c.a.a_2.<File>a(starStickerGroupRes.getData_zip())
                .cacheMode(c.c.a.c.b_2.NO_CACHE);
        request.execute(new c.c.a.d.c_2(starStickerGroupRes.getCache(), "data" + ".zip") {
            @Override
            public void b(c.c.a.j.e_2<File> response) {
                super.b(response);
                if (callback != null) {
                    callback.onError(new Error(response.g()));
                }
            }

            @Override
            public void c(c.c.a.j.e_2<File> response) {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void e(c.c.a.j.d_2 progress) {
                super.e(progress);
                if (callback != null) {
                    callback.onItemSelected((int) (progress.fraction * 100.0F));
                }
                Log.i("downloadProgress", "downloadProgress: " + progress.currentSize);
            }

            @Override
            public void g(c.c.a.j.e_2<File> response) {
                super.g(response);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public static boolean isZipDownloaded(StickerPackInfo packInfo) {
        return packInfo != null && new File(packInfo.getCache(), "data" + ".zip").exists() && new File(packInfo.getCache(), "data" + ".zip").length() == packInfo
                .getData_size();
    }


    public static boolean isUnzipped(StickerPackInfo packInfo) {
        return packInfo != null && new File(packInfo.getCache(), "data").exists();
    }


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
        if (starStickerGroupRes == null) return;


        final File zipFile = new File(starStickerGroupRes.getCache(),"data"+".zip");
        final File dataFile = new File(starStickerGroupRes.getCache(),"data");
        if (zipFile.exists()) {
            com.leo618.zip.ZipManager.c(zipFile.getAbsolutePath(), dataFile.getAbsolutePath(), new com.leo618.zip.IZipCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int position) {

                }

                @Override
                public void onFinish(boolean success) {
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

                }
            });
        } else if (callback != null) {
            callback.onError(new Error(zipFile+ "don`t exit"));
        }

    }
}
