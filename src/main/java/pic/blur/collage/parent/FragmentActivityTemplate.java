package pic.blur.collage.parent;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import pic.blur.collage.R;

/**
 * Base of the app's screens: shows and hides the progress dialog, and runs every screen in the
 * language the user picked (see ChooselanguageLayout), or the system's when none is picked.
 */
public class FragmentActivityTemplate extends FragmentActivity {
    private static final String PREFS_NAME = "language";
    private static final String KEY_LANGUAGE = "language";

    /**
     * The system locale, read when the class loads.
     */
    public static Locale localeinfo = Locale.getDefault();
    /**
     * The tag of the language in use: language code, plus the country where it matters.
     */
    public static String info = "";
    public static String envalue = "en";
    public static String cnvalue = "zhCN";
    public static String cn2value = "zhTW";
    public static String esvalue = "es";
    public static String brvalue = "ptBR";
    public static String frvalue = "fr";
    public static String devalue = "de";
    public static String javalue = "ja";
    public static String itvalue = "it";
    public static String arvalue = "ar";
    public static String kovalue = "ko";
    public static String invalue = "in";
    public static String tuvalue = "tr";
    public static String ruvalue = "ru";

    private LoadDialogFragment dlg;

    private static List<String> supportedTags() {
        return Arrays.asList(envalue, cnvalue, cn2value, esvalue, brvalue, frvalue, devalue,
                javalue, itvalue, arvalue, kovalue, invalue, tuvalue, ruvalue);
    }

    /**
     * Saves the picked language; false when the tag is not one the app offers. Screens created
     * afterwards use it.
     */
    public static boolean setsplocalinfo(Context context, String tag) {
        if (!supportedTags().contains(tag)) {
            return false;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, tag).apply();
        info = tag;
        return true;
    }

    /**
     * The saved tag, or the system locale's: language and country when the app offers that pair
     * (zhTW), else the language alone.
     */
    private static String loadTag(Context context) {
        String saved = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, null);
        if (saved != null) {
            return saved;
        }
        String full = localeinfo.getLanguage() + localeinfo.getCountry();
        return supportedTags().contains(full) ? full : localeinfo.getLanguage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        info = loadTag(newBase);
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(new Locale(info.substring(0, Math.min(2, info.length())),
                info.length() > 2 ? info.substring(2) : ""));
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    /**
     * Shows the progress dialog, replacing one already shown.
     */
    public void showProcessDialog() {
        dismissProcessDialog();
        dlg = new LoadDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", getString(R.string.loading));
        dlg.setArguments(bundle);
        dlg.showNow(getSupportFragmentManager(), "process");
    }

    /**
     * Hides the progress dialog; does nothing when none is shown.
     */
    public void dismissProcessDialog() {
        if (dlg == null && getSupportFragmentManager().findFragmentByTag("process") instanceof LoadDialogFragment) {
            dlg = (LoadDialogFragment) getSupportFragmentManager().findFragmentByTag("process");
        }
        if (dlg != null) {
            dlg.dismissAllowingStateLoss();
            dlg = null;
        }
    }

    /**
     * Full screen: hides the status and navigation bars until the user swipes them back.
     */
    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
