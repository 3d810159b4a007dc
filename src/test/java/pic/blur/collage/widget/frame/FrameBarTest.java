package pic.blur.collage.widget.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;

@RunWith(RobolectricTestRunner.class)
public class FrameBarTest {

    /**
     * The frame panel, as TemplateCollageActivity adds it, reports a tapped frame by index and
     * list, and shows the unlock bar only for a locked frame.
     */
    @Test
    public void framePanelReportsTheTappedFrameAndShowsTheUnlockBarForALockedOne() {
        Context context = RuntimeEnvironment.getApplication();
        FotoCollageApplication.context = context;
        FrameViewNew panel = new FrameViewNew(context);
        List<String> events = new ArrayList<>();
        panel.setClickByAd(new FramerAdapter.FrameSelectListener() {
            @Override
            public void onItemClicked(int index, int type) {
                events.add("item " + index + "/" + type);
            }

            @Override
            public void onFrameSelected(FrameLockManager config) {
                events.add("frame " + config.getName());
            }

            @Override
            public void onFrameUnlocked(FrameLockManager item) {
            }

            @Override
            public void onPathChanged(String key) {
            }

            @Override
            public void close() {
            }
        });
        // The pager builds its pages only once attached to a window.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = panel.findViewById(R.id.rec_view);
        assertEquals(3, list.getAdapter().getItemCount());
        View adBar = panel.findViewById(R.id.framereward_include);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("[item 1/0, frame pink]", events.toString());
        assertEquals(View.GONE, adBar.getVisibility());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.VISIBLE, adBar.getVisibility());
        assertEquals("Blue", ((TextView) panel.findViewById(R.id.frame_item_title)).getText().toString());
        assertTrue(events.contains("frame blue"));
    }
}
