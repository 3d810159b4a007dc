/*
 * Sets up process-wide state when the application starts. It initializes third-party SDKs,
 * computes an output size, and classifies the device by memory class. It also loads typefaces and
 * writes screen-derived sizes into static fields that other classes read. Code elsewhere that
 * reads context, longpicnum or the memory flags therefore depends on onCreate having run first.
 */
package pic.blur.collage.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.mitavio.sdk.InitCallback;
import com.mitavio.sdk.InitConfiguration;
import com.mitavio.sdk.OmAds;
import com.umeng.commonsdk.UMConfigure;

import common.startup.core.AppInitializer;

import lib.pic.base.core.bitmap.BitmapUtils;
import app.font.provider.FontListManager;
import app.sticker.view.StickerItem;

import java.util.LinkedList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.collage.core.PhotoItem;
import pic.blur.collage.lib.GoogleDownloadServer.NetworkChange;
import pic.blur.collage.lib.instatextview.textview.InstaTextView;
import pic.blur.collage.newsticker.view.XCRoundRectImageView;
import pic.blur.collage.utils.PrefUtils;
import pic.blur.collage.utils.PrefUtils.PrefKey;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.adjust.AdjustFonts;
import pic.blur.collage.widget.blur.GroupPipsLoader;

public class FotoCollageApplication extends MultiDexApplication {
    public static String COLLAGEMAKER = "photo.collage.maker.photoeditor.shape";
    public static int LOLLIPOP = 22;
    /**
     * Memory class in megabytes as reported by ActivityManager; filled in by onCreate.
     */
    public static int Memory = 0;
    public static Typeface StickerDate = null;
    public static Typeface TextFont = null;
    public static int borderwidth = 0;
    public static Context context = null;
    public static int diynum = 16;
    public static float dpsize = 0.0f;
    public static String isLongpic = "islongpic?";
    /**
     * onCreate sets exactly one of isLowMemoryDevice, isMiddleMemoryDevice and islargeMemoryDevice
     * to true.
     */
    public static boolean isLowMemoryDevice = false;
    public static boolean isMiddleMemoryDevice = false;
    public static String isOnepic = "isOnepic?";
    private static boolean isShowAd = true;
    public static String isWhichApp = "CollageMaker";
    public static String isdiy = "isdiy?";
    public static boolean islargeMemoryDevice = false;
    /**
     * onCreate replaces this with 12, 14 or 16 according to the memory class.
     */
    public static int longpicnum = 12;
    public static String remove_ads_price = null;
    public static String versionname;

    public static String getIsWhichApp() {
        return isWhichApp;
    }

    public static boolean isIsShowAd() {
        return isShowAd;
    }

    public static void setIsShowAd(boolean isShowAd) {
        FotoCollageApplication.isShowAd = isShowAd;
    }

    public static void setIsWhichApp(String isWhichApp) {
        FotoCollageApplication.isWhichApp = isWhichApp;
    }

    public static boolean isinquare() {
        return false;
    }

    public void onCreate() {
        super.onCreate();
        // Starts the ad SDK with interstitial, rewarded video and promotion ads set to preload.
        OmAds.init(new InitConfiguration.Builder().appKey("YOUR_MITAVIO_APP_KEY").logEnable(false)
                .preloadAdTypes(OmAds.AD_TYPE.INTERSTITIAL, OmAds.AD_TYPE.REWARDED_VIDEO, OmAds.AD_TYPE.PROMOTION).build(), new InitCallback() {
            public void onError(com.mitavio.sdk.utils.error.Error error) {
                Log.e("", "");
            }

            public void onSuccess() {
                Log.e("", "");
            }
        });

        // Output size is 1.5 times the screen width in pixels; for example, 1080 gives 1620.
        CollageConfig.outputSize = ScreenUtils.getScreenWidth(this) * 3 / 2;
        // When no OUTSIZE mode is stored yet, auto mode and the computed size are saved. Later
        // launches keep the stored values, although CollageConfig.outputSize is still recomputed
        // above.
        if (PrefUtils.getString(this, PrefKey.OUTSIZE, "").equals("")) {
            PrefUtils.putString(this, PrefKey.OUTSIZE, CollageConfig.autoMode);
            PrefUtils.putInt(this, PrefKey.OUTSIZE_INT, CollageConfig.outputSize);
        }
        // Assigned before CollageConfig's screen checks or the version lookup below can read it.
        context = getApplicationContext();
        if (getBaseContext().getPackageName().equals(COLLAGEMAKER)) {
            setIsWhichApp("CollageMaker");
        }

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        Memory = activityManager.getMemoryClass();
        // Above 256 MB counts as large (longpicnum 16) and 129 to 256 MB as middle (14). A device
        // at 128 MB or less, or on API 19 or lower, counts as low (12). For example, 192 MB on API
        // 28 lands in middle.
        if (activityManager.getMemoryClass() > 128 && Build.VERSION.SDK_INT > 19) {
            if (activityManager.getMemoryClass() <= 128 || activityManager.getMemoryClass() > 256) {
                islargeMemoryDevice = true;
                longpicnum = 16;
            } else {
                isMiddleMemoryDevice = true;
                longpicnum = 14;
            }
        } else {
            isLowMemoryDevice = true;
            longpicnum = 12;
        }
        // Only large-memory devices get a sticker sample size of 2; others keep StickerItem's
        // existing value.
        if (islargeMemoryDevice && Build.VERSION.SDK_INT > 19) {
            StickerItem.sampleSize = 2;
        }
        try {
            TextFont = Typeface.DEFAULT;
            StickerDate = Typeface.DEFAULT;
            AdjustFonts.setTypeface(TextFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads every font from FontListManager in order. If any load throws, the rest are skipped
        // and setTfList is not called, so InstaTextView keeps whatever list it already had.
        try {
            List<Typeface> fonts = new LinkedList<>();

            FontListManager manager = new FontListManager();
            int size = manager.getFontCount();

            for (int i = 0; i < size; i++) {
                fonts.add(manager.getFont(i).loadTypeface(getApplicationContext()));
            }

            InstaTextView.setTfList(fonts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        borderwidth = (int) getResources().getDimension(R.dimen.frame_border_width);
        dpsize = getResources().getDimension(R.dimen.dp_size);
        // Sticker sizes scale with the dp_size dimension; if it resolves to 3.0, the reference
        // size is 1440 and the limit 150.
        pic.blur.collage.widget.stickers.base.StickerItem.referenceSize = dpsize * 480.0f;
        pic.blur.collage.widget.stickers.base.StickerItem.sizeLimit = dpsize * 50.0f;
        BitmapUtils.memoryClass = activityManager.getMemoryClass();
        XCRoundRectImageView.borderWidth = borderwidth;
        try {
            // If the package lookup fails, versionname stays null.
            versionname = getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The connectivity receiver is registered from a separate thread, so onCreate carries on
        // without waiting for it.
        new Thread(new Runnable() {
            public void run() {
                FotoCollageApplication.this.registerReceiver(NetworkChange.getInstance(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        }).start();
        PhotoItem.appContext = getApplicationContext();
        AppInitializer.getInstance().init(this);
        GroupPipsLoader.getInstance(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "gp", 1, null);
    }
}
