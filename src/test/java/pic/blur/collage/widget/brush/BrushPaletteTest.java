/*
 * Checks that the brush adapter built from the colour and picture providers reports each tapped
 * item to its listener and keeps the last tapped position as selected. The adapter sits in a
 * horizontal RecyclerView that the test measures and lays out itself, so that its view holders
 * exist, and then two items are clicked in turn.
 */
package pic.blur.collage.widget.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.res.BackgroundResource;
import pic.blur.collage.widget.brush.core.ImageBrushRes;
import pic.blur.collage.widget.brush.core.StrokeColorRes;
import pic.blur.collage.widget.brush.provider.BackImageProvider;
import pic.blur.collage.widget.brush.provider.ColorBrushProvider;

@RunWith(RobolectricTestRunner.class)
public class BrushPaletteTest {

    /**
     * The brush palette, built as Tem_BrushActivity builds it, puts the picture brushes after the
     * first two colours and hands the tapped brush to its listener.
     */
    @Test
    public void paletteReportsTheTappedBrush() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrushAdapter_color adapter = new BrushAdapter_color(activity, ColorBrushProvider.getInstance(activity),
                BackImageProvider.getInstance(activity));
        List<BackgroundResource> chosen = new ArrayList<>();
        // The listener stores each resource it is handed in tap order, so chosen.get(0) belongs to
        // the first click and chosen.get(1) to the second.
        adapter.setOnItemClickListener((i, res) -> chosen.add(res));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        // The list is in no window, so without this measure and layout pass no view holders would
        // be bound and findViewHolderForAdapterPosition would return null; the 2000 px strip
        // leaves room for the clicked positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 100);

        // performClick runs the adapter's own click handling on the item view, the same path a
        // real tap takes.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertTrue(chosen.get(0) instanceof StrokeColorRes);
        assertTrue(chosen.get(1) instanceof ImageBrushRes);
        // The selected position follows the last click, 2, not the first.
        assertEquals(2, adapter.getSelectpos());
    }
}
