/*
 * Entry screen of the test suite, launched in a new task with an app id that is stored in the
 * shared SuiteSession. onCreate first prepares a shared toast held by MediationRegistry, giving it
 * a rounded, padded text view built from the application context and a bottom position. It then
 * records package manifest details once in AppInfoHolder, validates them, and shows the home
 * fragment with a welcome dialog. Status changes recolor the theme, status bar, toolbar and search
 * view. Leaving, whether by a double back press, the overflow menu or any other finish call,
 * releases the registry and clears the session.
 */
package com.mitavio.testsuite.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.mitavio.sdk.utils.lifecycle.ActLifecycle;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.ui.AndroidDimensionProvider;
import com.mitavio.testsuite.ui.AppInfoHolder;
import com.mitavio.testsuite.ui.DimensionProvider;
import com.mitavio.testsuite.ui.HomeFragment;
import com.mitavio.testsuite.ui.MediationRegistry;
import com.mitavio.testsuite.ui.OverflowMenu;
import com.mitavio.testsuite.ui.SearchActionHandler;
import com.mitavio.testsuite.ui.Status;
import com.mitavio.testsuite.ui.StatusBarTinter;
import com.mitavio.testsuite.ui.SuiteSession;
import com.mitavio.testsuite.ui.ToastFactory;
import com.mitavio.testsuite.ui.WelcomeDialog;
import com.mitavio.testsuite.views.SearchView;

import java.util.ArrayList;
import java.util.Arrays;

public class TsHomeActivity extends TestSuiteBaseActivity {


    public Toolbar toolbar;
    public SearchView searchView;
    public HomeFragment homeFragment;
    public AppBarLayout appBar;

    public long lastBackPressTime;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity context such as the
     * application.
     */
    public static void start(Context context, String appId) {
        Intent intent = new Intent(context, TsHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_id", appId);
        context.startActivity(intent);
    }

    @Override
    public void onStatusChanged(Status newStatus) {
        // Only ordinals 2, 3 and 4 change the theme, to the warning, failed and success styles;
        // every status still sets the bar colors from its colorRes.
        switch (newStatus.ordinal()) {
            case 2:
                getTheme().applyStyle(R.style.adts_ThemeWarning, true);
                break;
            case 3:
                getTheme().applyStyle(R.style.adts_ThemeFailed, true);
                break;
            case 4:
                getTheme().applyStyle(R.style.adts_ThemeSuccess, true);
                break;
            default:
                break;
        }
        int newColor = ContextCompat.getColor(this, newStatus.colorRes);
        StatusBarTinter.setStatusBarColor(this, newColor);
        toolbar.setBackgroundColor(newColor);
        searchView.setBackgroundColor(newColor);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Failures while registering with ActLifecycle are ignored so the screen still opens.
            ActLifecycle.getInstance().init();
            ActLifecycle.getInstance().setActivity(this);
        } catch (Exception ignore) {
        }
        Application application = getApplication();
        DimensionProvider dimensionProvider = new AndroidDimensionProvider(application);
        /*Updating toast*/
        MediationRegistry.checkNotNull(application);
        // The factory is created only once, and a toast already in the registry is bound to it at
        // that point.
        if (MediationRegistry.toastStrategy == null) {
            ToastFactory factory = new ToastFactory();
            MediationRegistry.checkNotNull(factory);
            MediationRegistry.toastStrategy = factory;
            Toast currentToast = MediationRegistry.toast;
            if (currentToast != null) {
                ((ToastFactory) MediationRegistry.toastStrategy).bindToast(currentToast);
            }
        }
        Toast toast;
        toast = ((ToastFactory) MediationRegistry.toastStrategy).createToast(application);
        MediationRegistry.checkNotNull(toast);
        // When a toast already exists and the newly created one has no view, the new one inherits
        // the old view, gravity, offsets and margins, so the replacement looks the same.
        if (MediationRegistry.toast != null) {
            if (toast.getView() == null) {
                toast.setView(MediationRegistry.toast.getView());
                toast.setGravity(MediationRegistry.toast.getGravity(), MediationRegistry.toast.getXOffset(), MediationRegistry.toast.getYOffset());
                toast.setMargin(MediationRegistry.toast.getHorizontalMargin(), MediationRegistry.toast.getVerticalMargin());
            }
        }
        MediationRegistry.toast = toast;

        // The new toast has already replaced the registry copy and is now bound to the factory.
        if (MediationRegistry.toastStrategy != null) {
            ((ToastFactory) MediationRegistry.toastStrategy).bindToast(toast);
        }

        /*Updating toast end*/

        TextView textView = new TextView(application);
        textView.setId(android.R.id.message);
        textView.setTextColor(application.getResources().getColor(dimensionProvider.getTextColor()));
        // 14sp is converted to pixels for the current display and truncated to an int before being
        // set in pixel units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                14f, dimensionProvider.context.getResources().getDisplayMetrics()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Start and top padding are 16dp and 14dp; end and bottom padding come from the
            // provider.
            textView.setPaddingRelative(dimensionProvider.dpToPx(16f),
                    dimensionProvider.dpToPx(14f), dimensionProvider.getPaddingEnd(), dimensionProvider.getPaddingBottom());
        } else {
            textView.setPadding(dimensionProvider.dpToPx(16f),
                    dimensionProvider.dpToPx(14f), dimensionProvider.getPaddingEnd(), dimensionProvider.getPaddingBottom());
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(application.getResources().getColor(R.color.adts_060606));
        drawable.setCornerRadius(dimensionProvider.dpToPx(4.0f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setZ exists only from Lollipop on, so older versions skip the raised elevation of
            // 30.
            textView.setZ(30);
        }
        textView.setMaxLines(5);

        /*Updating toast's view*/
        MediationRegistry.checkInitialized();
        MediationRegistry.checkNotNull(textView);
        Context viewContext = textView.getContext();
        // The text view was built from the application, so this check passes; a view made from an
        // activity or service context would be rejected.
        if (viewContext instanceof Activity || viewContext instanceof Service) {
            throw new IllegalArgumentException("The view must be initialized using the context of the application");
        }

        if (MediationRegistry.toast != null) {
            // Any visible toast is cancelled before its view is swapped for the styled text view.
            MediationRegistry.toast.cancel();
            MediationRegistry.toast.setView(textView);
        }

        /*Updating toast's view end*/



        int offset = dimensionProvider.dpToPx(75f);
        MediationRegistry.checkInitialized();
        // The toast sits at the bottom center, 75dp above the edge; on API 17 and later the
        // gravity is resolved against the layout direction of the registry's context.
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gravity = Gravity.getAbsoluteGravity(gravity, MediationRegistry.getContext().getResources().getConfiguration().getLayoutDirection());
        }
        MediationRegistry.toast.setGravity(gravity, 0, offset);
        setContentView(R.layout.adts_activity_home);
        toolbar = findViewById(R.id.adts_main_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.adts_test_suite_name));
        String appId = getIntent().getStringExtra("app_id");
        // Package details are gathered only on the first launch. The flag is set even after a
        // failure, which is logged, so the lookup is not retried.
        if (!AppInfoHolder.initialized) {
            try {
                AppInfoHolder.context = getApplicationContext();
                PackageInfo packageInfo = getApplicationContext().getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                                | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
                AppInfoHolder.permissions = Arrays.asList(packageInfo.requestedPermissions);
                AppInfoHolder.activities = Arrays.asList(packageInfo.activities);
                ActivityInfo[] receivers = packageInfo.receivers;
                // Receivers and providers may be absent from the package info, so null arrays
                // become empty lists.
                AppInfoHolder.receivers = receivers != null ? Arrays.asList(receivers) : new ArrayList<>();
                ProviderInfo[] providers = packageInfo.providers;
                AppInfoHolder.providers = providers != null ? Arrays.asList(providers) : new ArrayList<>();
                AppInfoHolder.metaData = packageInfo.applicationInfo.metaData;
            } catch (Exception e) {
                Log.e("MitaVioTS", "Failed to load application info from PackageManager.");
            }
            AppInfoHolder.initialized = true;
        }
        // Validation runs on every launch, against whatever AppInfoHolder holds.
        AppInfoHolder.validate(this);
        SuiteSession.getInstance().appId = appId;
        uploadFab = findViewById(R.id.adts_upload_fab);
        uploadFab.setOnClickListener(this);
        appBar = findViewById(R.id.adts_appbar);
        // The app bar stays hidden until showAppBarAndUploadFab reveals it together with the
        // upload button.
        appBar.setVisibility(View.GONE);
        searchView = findViewById(R.id.adts_search_view);
        searchView.setOnActionListener(new SearchActionHandler(this));

        homeFragment = HomeFragment.newInstance();
        // commitAllowingStateLoss lets the fragment be placed even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.adts_layout_content, homeFragment).commitAllowingStateLoss();
        new WelcomeDialog(this).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses less than 3000 ms apart close the suite. A first press at 10,000 ms
            // and a second at 12,500 ms finish it, while a gap of 3,000 ms or more only refreshes
            // the timestamp and shows the exit toast again. The field starts at zero, so the first
            // press always shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime < 3000) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                int resId = R.string.adts_exit_suite;
                MediationRegistry.checkInitialized();
                try {
                    // If the text resource cannot be found, the toast falls back to showing the
                    // resource id as a number.
                    MediationRegistry.showToast(MediationRegistry.getContext().getResources().getText(resId));
                } catch (Resources.NotFoundException e) {
                    MediationRegistry.showToast(String.valueOf(resId));
                }
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.adts_search) {
            toolbar.setVisibility(View.GONE);
            // The toolbar is hidden while the search view is shown in its place.
            searchView.show();
        } else if (item.getItemId() == R.id.adts_menu_more) {
            OverflowMenu overflowMenu = new OverflowMenu(this, toolbar);
            // Passing finish means an exit from the menu goes through the overridden finish and
            // its cleanup.
            overflowMenu.finishListener = this::finish;
            overflowMenu.show();
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    public void showAppBarAndUploadFab() {
        appBar.setVisibility(View.VISIBLE);
        uploadFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        // The registry is released and the session cleared before the activity finishes.
        MediationRegistry.release();
        SuiteSession.getInstance().clear();
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.adts_menu_search_icon, menu);
        return true;
    }

}
