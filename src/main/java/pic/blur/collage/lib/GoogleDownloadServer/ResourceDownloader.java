/*
 * Downloads font files and frame archives through the FileDownloader library, showing a modal
 * progress dialog while they run. A constructor or init must have set appContext, and
 * dialogContext must be set before any download shows its dialog. Callers then set a
 * DownloadCallback and call downloadFonts, downloadFontsIfEnabled or downloadFramer. Each started
 * download stores its task so the dialog's cancel button or back key can pause it. Listeners
 * report onSuccess or onCancel and dismiss the shared static dialog; frame zips are unpacked under
 * external storage with ZipExtractor, while fonts go to the app's private files directory.
 */
package pic.blur.collage.lib.GoogleDownloadServer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

import common.debug.log.Logger;
import pic.blur.collage.R;

public class ResourceDownloader {
    /**
     * Static and overwritten by every constructor, so all instances share the last context given.
     * Downloads use it for FileDownloader setup and, for fonts, to find the files directory.
     */
    public static Context appContext = null;
    public static boolean cacheEnabled = true;
    /**
     * Read by showProgressDialog to build the dialog and inflate its layout, so it must be set
     * before any download that shows progress.
     */
    public static Context dialogContext = null;
    /**
     * When false, downloadFontsIfEnabled does nothing and downloadFramer only creates folders.
     */
    public static boolean downloadEnabled = true;
    /**
     * Set by init; setCallback returns it when present.
     */
    private static ResourceDownloader instance;
    /**
     * Written by NetworkChange: true when Wi-Fi or mobile data is connected.
     */
    public static boolean networkAvailable;
    /**
     * Static, so one reference is shared by all instances. Each showProgressDialog call replaces
     * it, and dismissDialog closes only the latest one.
     */
    private static Dialog progressDialog;
    /**
     * Computed once when the class loads; the path helpers below build on it.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().getPath();
    /**
     * Written by NetworkChange: true only while Wi-Fi is connected.
     */
    public static boolean wifiAvailable;
    /**
     * Receives each download's outcome. The font and frame listeners call it without a null check,
     * so it must be set before those downloads start.
     */
    public DownloadCallback callback;
    /**
     * The latest started download, kept so cancel or back can pause it. Each new download
     * overwrites it.
     */
    private BaseDownloadTask task;

    /**
     * Creates a new instance on every call and records it as the one setCallback returns.
     */
    public static ResourceDownloader init(Context context) {
        instance = new ResourceDownloader(context);
        return instance;
    }

    public ResourceDownloader(Context globalContext) {
        appContext = globalContext;
    }

    public static String getPhotocollagePath(String uri) {
        return storageRoot + "/photocollage/" + uri;
    }

    public static String getStickerPath(String uri) {
        return storageRoot + "/photocollage/" + "/.stickers/" + uri;
    }

    /**
     * The uri names both the folder and the file. "heart" gives storageRoot +
     * "/photocollage//.framer/heart/heart.json", inside the folder that downloadFramerZip unpacks
     * into.
     */
    public static String getFramerJsonPath(String uri) {
        return storageRoot + "/photocollage/" + "/.framer/" + uri + "/" + uri + ".json";
    }

    /**
     * Unlike the helpers above, this and getBgStickerPath return paths that do not start with
     * storageRoot.
     */
    public static String getShoppingBgPath(String uri) {
        return "/photocollage/" + "/.shopping/" + "/sticker_bg/" + uri;
    }

    public static String getBgStickerPath(String uri) {
        return "shopping" + "/bg_sticker_2/" + uri;
    }

    /**
     * Takes the name up to its first dot, so "heart.png" gives "heart". It makes the .framer
     * folder first and then the per-frame folder inside it, in that order because mkdir creates
     * only one level. A name without a dot makes substring throw.
     */
    private void createFramerDirs(String framerName) {
        File framerRoot = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/");
        if (!framerRoot.exists()) {
            framerRoot.mkdir();
        }
        String framer = framerName.substring(0, framerName.indexOf("."));
        File framerDir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/" + framer);
        if (!framerDir.exists()) {
            framerDir.mkdir();
        }
    }

    /**
     * Builds a non-cancelable dialog with the pcb_down_dialog layout. Any exception while building
     * or showing it is printed, and the calling download carries on without a dialog.
     */
    public void showProgressDialog() {
        try {
            AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(dialogContext, R.style.DownloadDialogTheme) : null;
            View inflate = LayoutInflater.from(dialogContext).inflate(R.layout.pcb_down_dialog, null);
            inflate.findViewById(R.id.download_cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A cancelled download is stopped, so it neither finishes nor reports success.
                    if (ResourceDownloader.this.task != null) {
                        ResourceDownloader.this.task.pause();
                    }
                    ResourceDownloader.this.callback.onCancel();
                    if (ResourceDownloader.progressDialog != null) {
                        ResourceDownloader.progressDialog.dismiss();
                    }
                }
            });
            // Back is handled here because setCancelable(false) below stops the dialog from
            // closing on its own. Returning false leaves the key event unconsumed.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A repeat count of 0 skips the auto-repeat events sent while the back key is
                    // held.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        Logger.log("event:" + event.getRepeatCount());
                        // A cancelled download is stopped, so it neither finishes nor reports success.
                    if (ResourceDownloader.this.task != null) {
                        ResourceDownloader.this.task.pause();
                    }
                        if (ResourceDownloader.this.callback != null) {
                            ResourceDownloader.this.callback.onCancel();
                        }
                        ResourceDownloader.this.dismissDialog();
                    }
                    return false;
                }
            });
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
            // Set after show() so the inflated layout replaces the content that AlertDialog puts
            // into its window when shown.
            progressDialog.getWindow().setContentView(inflate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Stores the callback on this object. It returns the init instance when one exists, otherwise
     * a fresh ResourceDownloader whose constructor also resets appContext.
     */
    public ResourceDownloader setCallback(DownloadCallback callback) {
        this.callback = callback;
        return instance != null ? instance : new ResourceDownloader(appContext);
    }

    /**
     * Starts downloadFonts only while downloadEnabled is true. Otherwise nothing happens and no
     * callback fires.
     */
    public void downloadFontsIfEnabled(String fontNameList, String oldFontNameList, List<Typeface> fontTypefaceList, int position) {
        if (downloadEnabled) {
            downloadFonts(fontNameList, fontTypefaceList, position);
        }
    }

    /**
     * Folders are created even when downloads are disabled, so the zip's target directory exists
     * before downloadFramerZip sets its path.
     */
    public void downloadFramer(String framerResName) {
        createFramerDirs(framerResName);
        if (downloadEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("Frame - QiniuDown ");
            sb.append(framerResName);
            downloadFramerZip(framerResName);
        }
    }

    /**
     * fontNameList must contain a slash, and its second segment is the file name: "fonts/a.ttf"
     * saves a.ttf into the app's text_fonts folder. On completion, the downloaded Typeface
     * replaces the list entry at position.
     */
    public void downloadFonts(String fontNameList, final List<Typeface> fontTypefaceList, final int position) {
        showProgressDialog();
        String[] nameList = fontNameList.split("/");
        File fontDir = new File(appContext.getApplicationContext().getFilesDir() + "/text_fonts/");
        if (!fontDir.exists()) {
            fontDir.mkdir();
        }
        final String fontPath = appContext.getApplicationContext().getFilesDir() + "/text_fonts/" + nameList[1];
        final File fontFile = new File(appContext.getApplicationContext().getFilesDir() + "/text_fonts/", nameList[1]);
        StringBuilder sb = new StringBuilder();
        sb.append("Font - QiniuDown ");
        sb.append(nameList[1]);
        FileDownloader.setup(appContext);
        Log.e("Test", "startQiniuyunDownloadFonts:http://downloads.example//text_fonts/" + nameList[1]);
        // The server base comes from the downloads.server system property, with a built-in
        // default.
        BaseDownloadTask qiniuyunDownload = FileDownloader.getImpl().create(System.getProperty("downloads.server", "http://downloads.example") + "//text_fonts/" + nameList[1]);
        qiniuyunDownload.setPath(fontPath);
        // Fetches again even if FileDownloader already holds a finished file at this path, so an
        // older copy is replaced.
        qiniuyunDownload.setForceReDownload(true);
        task = qiniuyunDownload;
        qiniuyunDownload.setListener(new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // Adding and then removing the next index replaces the entry in place. With [A, B,
                // C] and position 1, add gives [A, N, B, C], and removing index 2 leaves [A, N,
                // C].
                fontTypefaceList.add(position, Typeface.createFromFile(fontFile));
                fontTypefaceList.remove(position + 1);
                ResourceDownloader.this.callback.onSuccess();
                ResourceDownloader.this.dismissDialog();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                try {
                    // Failures report onCancel, so callers see download errors and user cancels
                    // the same way.
                    ResourceDownloader.this.callback.onCancel();
                    ResourceDownloader.this.dismissDialog();
                    StringBuilder sb = new StringBuilder();
                    sb.append("down error ");
                    sb.append(e.getMessage());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        qiniuyunDownload.start();
    }

    public void downloadFramerZip(String framerResName) {
        // Takes the name up to its first dot, as createFramerDirs does, so "heart.png" downloads
        // heart.zip into .framer/heart/.
        final String framer = framerResName.substring(0, framerResName.indexOf("."));
        final String zipPath = Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/" + framer + "/" + framer + ".zip";
        FileDownloader.setup(appContext);
        // An existing zip counts as done. Success is reported at once, with no dialog, no download
        // and no new unzip.
        if (new File(zipPath).exists()) {
            this.callback.onSuccess();
            return;
        }
        showProgressDialog();
        Log.e("Test", "startQiniuyunDownloadFramer:http://downloads.example//newFramer_2/" + framer + ".zip");
        Log.e("Test", "startQiniuyunDownloadFramer:" + zipPath);
        BaseDownloadTask qiniuyunDownload = FileDownloader.getImpl().create(System.getProperty("downloads.server", "http://downloads.example") + "//newFramer_2/" + framer + ".zip");
        qiniuyunDownload.setPath(zipPath);
        qiniuyunDownload.setForceReDownload(true);
        task = qiniuyunDownload;
        qiniuyunDownload.setListener(new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    Logger.log("下载成功");
                    String path = Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/" + framer + "/" + framer + ".zip";
                    ZipExtractor.unzip(path, Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/" + framer);
                    ResourceDownloader.this.dismissDialog();
                    ResourceDownloader.this.callback.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    ResourceDownloader.this.dismissDialog();
                    ResourceDownloader.this.callback.onCancel();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("down error ");
                    sb.append(e.getMessage());
                    ResourceDownloader.this.callback.onCancel();
                    ResourceDownloader.this.dismissDialog();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        qiniuyunDownload.start();
    }
}
