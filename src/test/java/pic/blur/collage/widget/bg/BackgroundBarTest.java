package pic.blur.collage.widget.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.res.BgColorItem;
import pic.blur.collage.R;
import pic.blur.collage.lib.ui.HorizontalListView;
import pic.blur.collage.widget.bg.color.CollageBackgroundView_ColorView;

@RunWith(RobolectricTestRunner.class)
public class BackgroundBarTest {

    /** The colour bar, as TemplateCollageActivity builds it, reports the tapped palette colour. */
    @Test
    public void colorBarReportsTheTappedColour() {
        Context context = RuntimeEnvironment.getApplication();
        CollageBackgroundView_ColorView bar = new CollageBackgroundView_ColorView(context, null, 0);
        List<BgColorItem> chosen = new ArrayList<>();
        boolean[] none = {false};
        bar.setOnPPCollageBackgroundColorChooseListener(new CollageBackgroundView_ColorView.OnColorChosenListener() {
            @Override
            public void onNoneSelected() {
                none[0] = true;
            }

            @Override
            public void onColorSelected(BgColorItem colorItem) {
                chosen.add(colorItem);
            }
        });
        ViewGroup row = (ViewGroup) ((HorizontalListView) bar.findViewById(R.id.color_list)).getChildAt(0);
        assertEquals(50, row.getChildCount());

        row.getChildAt(2).performClick();
        assertEquals(1, chosen.size());
        assertEquals(context.getColor(0x7f060052), chosen.get(0).getColor());

        bar.findViewById(R.id.btn_none).performClick();
        assertTrue(none[0]);
    }
}
