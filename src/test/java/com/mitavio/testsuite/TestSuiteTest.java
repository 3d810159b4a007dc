/*
 * Robolectric tests of the suite's home and detail screens. They cover the network list, loading
 * and showing a test banner, status values read from MediationRegistry, search filtering, and the
 * status upload to a local SuiteServer. startHome launches TsHomeActivity through its static start
 * with an app id, and idle pumps the main looper until a condition holds or time runs out.
 * SuiteExample calls both helpers too, so they are static and package-private.
 */
package com.mitavio.testsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.activities.TsDetailActivity;
import com.mitavio.testsuite.activities.TsHomeActivity;
import com.mitavio.testsuite.stub.SuiteServer;
import com.mitavio.testsuite.ui.BannerDialog;
import com.mitavio.testsuite.ui.DetailTestFragment;
import com.mitavio.testsuite.ui.HomeFragment;
import com.mitavio.testsuite.ui.ItemStatus;
import com.mitavio.testsuite.ui.MediationItem;
import com.mitavio.testsuite.ui.MediationRegistry;
import com.mitavio.testsuite.ui.Status;
import com.mitavio.testsuite.ui.TestIdEntry;
import com.mitavio.testsuite.ui.TestIdItemView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestSuiteTest {

    /** TsHomeActivity.start as a caller runs it; the activity is built from the started intent. */
    static TsHomeActivity startHome() {
        Application app = RuntimeEnvironment.getApplication();
        TsHomeActivity.start(app, "test-app");
        // Under Robolectric, starting an activity only records the intent, so the activity is
        // built here from the recorded one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        TsHomeActivity home = Robolectric.buildActivity(TsHomeActivity.class, intent).setup().get();
        idle(() -> false, 200);
        return home;
    }

    /**
     * Idles the main looper in 20 ms steps until done returns true or millis have passed. The
     * do-while makes at least one pass even when done already holds, and a supplier of false makes
     * it run for the full time. It never fails on timeout; callers assert afterwards. An interrupt
     * is rethrown unchecked because the method declares no exceptions.
     */
    static void idle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    @Test
    public void homeListsNetworksAndDetailLoadsAndShowsABanner() {
        TsHomeActivity home = startHome();
        HomeFragment list = home.homeFragment;
        // Three networks are shown, and the one at index 2 is the one the rest of the test opens
        // through row 2.
        assertEquals(3, list.shown.size());
        MediationItem mitavio = list.shown.get(2);
        assertEquals("Mitavio", mitavio.name);

        RecyclerView rows = home.findViewById(R.id.adts_home_list);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The detail activity is built from the intent the row click recorded; its pager must hold
        // three tabs, and fragment index 1 holds the test ids.
        TsDetailActivity detail = Robolectric.buildActivity(TsDetailActivity.class, intent).setup().get();
        idle(() -> false, 200);
        assertEquals(3, detail.pagerAdapter.getCount());

        DetailTestFragment tests = (DetailTestFragment) detail.pagerAdapter.fragments.get(1);
        TestIdEntry banner = mitavio.getTestIds().get(0);
        TestIdItemView row = (TestIdItemView) tests.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The first click loads the first test id entry, waiting up to 2 s for loaded; the second
        // click on the same view shows a BannerDialog whose adParent must then hold exactly one
        // view.
        row.loadStatusText.performClick();
        idle(() -> banner.loaded, 2000);
        assertEquals(ItemStatus.SUCCESS, banner.status);

        row.loadStatusText.performClick();
        idle(() -> false, 100);
        BannerDialog dialog = (BannerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, dialog.adParent.getChildCount());
    }

    @Test
    public void statusComesFromWhatIsPresentAndSearchNarrowsTheList() {
        TsHomeActivity home = startHome();
        MediationItem admob = MediationRegistry.getMediation(1);
        assertEquals(Status.NOT_INTEGRATED, admob.overallStatus());
        assertTrue(admob.isFailed());
        assertEquals(Status.WARNING, admob.status.config);
        assertEquals(Status.OK, MediationRegistry.getMediation(19).overallStatus());
        assertFalse(MediationRegistry.getMediation(19).needsFix());
        assertEquals(Status.OK, MediationRegistry.mediationMap.overallStatus());

        home.searchView.show();
        ((EditText) home.searchView.getChildAt(0)).setText("MINT");
        assertEquals(1, home.homeFragment.shown.size());
        assertEquals("Mintegral", home.homeFragment.shown.get(0).name);
    }

    @Test
    public void uploadPostsTheStatusToTheServerAndShowsTheResult() throws Exception {
        File folder = Files.createTempDirectory("suite").toFile();
        // SuiteServer is given port 0, and the port actually bound is read back from the
        // HttpServer to build the upload URL.
        HttpServer server = SuiteServer.start(folder, 0);
        try {
            TsHomeActivity home = startHome();
            // The upload URL is supplied as a system property and cleared in finally so it does
            // not leak into later tests.
            System.setProperty("testsuite.upload.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
            home.uploadFab.performClick();
            // The button is disabled right after the click. The test then waits up to 5 s for its
            // text to become the success string and checks the body the server saved to the upload
            // file under folder for the network's name field.
            assertFalse(home.uploadFab.isEnabled());
            String success = home.getString(R.string.adts_upload_success);
            idle(() -> success.contentEquals(home.uploadFab.getText()), 5000);
            assertEquals(success, home.uploadFab.getText().toString());
            assertTrue(new String(Files.readAllBytes(new File(folder, "upload").toPath())).contains("\"name\":\"Mitavio\""));

            // With the server stopped, a second upload from the re-enabled button must end with
            // the failed string on the button.
            server.stop(0);
            home.uploadFab.setEnabled(true);
            home.uploadFab.performClick();
            String failed = home.getString(R.string.adts_upload_failed);
            idle(() -> failed.contentEquals(home.uploadFab.getText()), 5000);
            assertEquals(failed, home.uploadFab.getText().toString());
        } finally {
            // Stopping here as well releases the server when an assertion fails before the first
            // stop.
            server.stop(0);
            System.clearProperty("testsuite.upload.url");
        }
    }
}
