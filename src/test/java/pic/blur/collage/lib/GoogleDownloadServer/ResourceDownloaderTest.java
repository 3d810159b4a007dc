/*
 * Opens the downloader's progress dialog on a Robolectric activity and checks that the dialog's
 * Cancel button reports a cancel to the registered callback and closes the dialog.
 */
package pic.blur.collage.lib.GoogleDownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloaderTest {

    /** The progress dialog a font or frame download opens, and its Cancel button. */
    @Test
    public void progressDialogShowsAndCancelStopsTheDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static dialog context is set to the activity before init and before the dialog is
        // shown.
        ResourceDownloader.dialogContext = activity;
        // Records callback calls in order, so the check below can tell that cancel fired and
        // success did not.
        List<String> events = new ArrayList<>();
        ResourceDownloader downloader = ResourceDownloader.init(activity);
        downloader.setCallback(new DownloadCallback() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }
        });

        downloader.showProgressDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.download_cancel).performClick();
        // "[cancel]" means exactly one callback ran, and it was onCancel.
        assertEquals("[cancel]", events.toString());
        assertFalse(dialog.isShowing());
    }
}
