package pic.blur.collage.widget.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import lib.pic.base.core.share.ShareBitmapHolder;
import pic.blur.collage.R;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.activity.UserSteps;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;
import pic.blur.collage.view.CollageOperationView;
import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class FrameBarTest {

    /**
     * From Home to the grid collage, a frame tapped in the Frame bar is in the saved collage.
     * The locked one comes from the frame server: with the server unreachable a tap leaves it
     * unselected; served, it is selected, shows the unlock bar and its downloaded layer is drawn.
     */
    @Test
    public void tappedFramesAreInTheSavedCollage() throws Exception {
        TemplateCollageActivity collage = UserSteps.gridEditorFromHome();
        // This test's device storage (another test may have loaded the class with its own).
        ResourceDownloader.storageRoot = Environment.getExternalStorageDirectory().getPath();
        // What the system does on bindService: FileDownloader's service answers with its binder.
        shadowOf(collage.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(collage, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(null));
        UserSteps.tapBottomItem(collage, R.string.text_frame);
        RecyclerView list = collage.findViewById(R.id.rec_view);
        View unlockBar = collage.findViewById(R.id.framereward_include);

        // Blue, locked, with the frame server unreachable (the tests' closed port): not selected, and
        // the download's progress dialog is gone.
        UserSteps.tap(list.findViewHolderForAdapterPosition(2).itemView);
        UserSteps.idle(40);
        assertEquals(View.GONE, unlockBar.getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.selectedMark).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Pink, an open frame: its translucent pink layer covers the blue photo in the saved collage.
        UserSteps.tap(list.findViewHolderForAdapterPosition(1).itemView);
        UserSteps.idle(20);
        assertEquals(View.GONE, unlockBar.getVisibility());
        UserSteps.tap(collage.findViewById(R.id.card_frame_close));
        UserSteps.idle(20);
        UserSteps.tap(collage.findViewById(R.id.btn_share));
        UserSteps.idle(20);
        Bitmap saved = ShareBitmapHolder.bitmap;
        assertTrue(Color.red(saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2)) > 100);

        // Blue again, served: downloaded, selected and the unlock bar shows.
        UserSteps.tapBottomItem(collage, R.string.text_frame);
        FolderServer server = new FolderServer(new File("stubs/materials"), 0);
        server.start();
        System.setProperty("downloads.server", server.baseUrl());
        try {
            UserSteps.tap(list.findViewHolderForAdapterPosition(2).itemView);
            UserSteps.idle(40);
        } finally {
            System.setProperty("downloads.server", "http://127.0.0.1:9");
            server.stop();
        }
        assertEquals(View.VISIBLE, unlockBar.getVisibility());
        assertEquals("Blue", ((TextView) collage.findViewById(R.id.frame_item_title)).getText().toString());
        // Save is out of reach while the unlock bar shows (closing the panel only bounces the bar), so the
        // picture that Save takes: the downloaded translucent blue layer covers the red photo.
        saved = ((CollageOperationView) collage.findViewById(R.id.collage_operation_view)).getResultBitmap();
        assertTrue(Color.blue(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2)) > 70);
    }
}
