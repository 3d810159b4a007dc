package pic.blur.collage.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in one preferences file under the names of {@link PrefKey}.
 */
public class PrefUtils {
    private static final String PREFS_NAME = "collage_prefs";

    /**
     * ISBUY_AD: ads removed by purchase; ISSHOWDIY: the DIY entry still shows its hint;
     * ISUPDATE_DIYSTIKCER: the DIY sticker list changed; OUTSIZE / OUTSIZE_INT: the output size
     * setting and its width in pixels.
     */
    public enum PrefKey {
        ISBUY_AD, ISSHOWDIY, ISUPDATE_DIYSTIKCER, OUTSIZE, OUTSIZE_INT
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, PrefKey key, boolean defValue) {
        return prefs(context).getBoolean(key.name(), defValue);
    }

    public static void putBoolean(Context context, PrefKey key, boolean value) {
        prefs(context).edit().putBoolean(key.name(), value).apply();
    }

    public static String getString(Context context, PrefKey key, String defValue) {
        return prefs(context).getString(key.name(), defValue);
    }

    public static void putString(Context context, PrefKey key, String value) {
        prefs(context).edit().putString(key.name(), value).apply();
    }

    public static int get(Context context, PrefKey key, int defValue) {
        return prefs(context).getInt(key.name(), defValue);
    }

    public static void putInt(Context context, PrefKey key, int value) {
        prefs(context).edit().putInt(key.name(), value).apply();
    }
}
