/*
 * Walks the test suite's screens as a caller would and saves each one as a PNG: the home screen,
 * the detail screen of the network in row 2, and the banner dialog after its test banner loads. It
 * reuses TestSuiteTest's startHome and idle helpers and builds each next activity from the intent
 * the previous one started. screenshot renders a view's whole decor tree into a bitmap.
 */
package com.mitavio.testsuite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.activities.TsDetailActivity;
import com.mitavio.testsuite.activities.TsHomeActivity;
import com.mitavio.testsuite.ui.DetailTestFragment;
import com.mitavio.testsuite.ui.TestIdItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Example of the mediation test suite as a caller uses it: TsHomeActivity.start with an app id,
 * a tap on the "Mitavio" network, its test banner loaded and shown. Writes
 * target/screenshots/testsuite-{home,detail,banner}.png. Not run by a plain `mvn test`:
 *   mvn -q test -Dtest=SuiteExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuiteExample {

    @Test
    public void run() throws Exception {
        TsHomeActivity home = TestSuiteTest.startHome();
        // Dismisses the most recent dialog before the home screenshot; getLatestDialog would
        // return null if none had opened, and this line would then throw.
        ShadowDialog.getLatestDialog().dismiss();
        // With a condition that is never true, idle runs the main looper for the full 200 ms.
        TestSuiteTest.idle(() -> false, 200);
        screenshot(home.getWindow().getDecorView(), "home");

        RecyclerView networks = home.findViewById(R.id.adts_home_list);
        networks.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        TsDetailActivity detail = Robolectric.buildActivity(TsDetailActivity.class, intent).setup().get();
        TestSuiteTest.idle(() -> false, 200);
        System.out.println("Opened " + detail.getTitle() + " with " + detail.pagerAdapter.getCount() + " tabs");
        screenshot(detail.getWindow().getDecorView(), "detail");

        detail.tabLayout.getTabAt(1).select();
        DetailTestFragment tests = (DetailTestFragment) detail.pagerAdapter.fragments.get(1);
        TestIdItemView banner = (TestIdItemView) tests.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The first click on the status text starts a load and idle waits up to 2 s for
        // item.loaded; the second click on the same text opens the dialog that is captured last.
        banner.loadStatusText.performClick();
        TestSuiteTest.idle(() -> banner.item.loaded, 2000);
        System.out.println("Banner " + banner.item.adUnitId + ": " + banner.statusText.getText());
        banner.loadStatusText.performClick();
        TestSuiteTest.idle(() -> false, 300);
        screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "banner");
    }

    private static void screenshot(View view, String name) throws Exception {
        // The bitmap takes the view's laid-out size, so the view must already be measured; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screenshots if
        // it is absent.
        File out = new File("target/screenshots/testsuite-" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getPath());
    }
}
