package pic.blur.collage.widget.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import lib.pic.base.core.share.ShareBitmapHolder;
import pic.blur.collage.R;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.activity.UserSteps;
import pic.blur.collage.application.FotoCollageApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class FrameBarTest {

    /**
     * J10: from Home to the grid collage, a built-in frame tapped in the Frame bar is in the saved
     * collage; a locked frame shows the unlock bar.
     */
    @Test
    public void builtInFrameIsInTheSavedCollage() throws Exception {
        TemplateCollageActivity collage = UserSteps.gridEditorFromHome();
        UserSteps.tapBottomItem(collage, R.string.text_frame);
        RecyclerView list = collage.findViewById(R.id.rec_view);
        View unlockBar = collage.findViewById(R.id.framereward_include);

        // Pink, an open frame: its translucent pink layer covers the blue photo.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        UserSteps.idle(20);
        assertEquals(View.GONE, unlockBar.getVisibility());
        collage.findViewById(R.id.btn_share).performClick();
        UserSteps.idle(20);
        Bitmap saved = ShareBitmapHolder.bitmap;
        assertTrue(Color.red(saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2)) > 100);

        // Blue is locked until an ad is watched.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.VISIBLE, unlockBar.getVisibility());
        assertEquals("Blue", ((TextView) collage.findViewById(R.id.frame_item_title)).getText().toString());
    }
}
