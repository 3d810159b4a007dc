package sdk.base.core.util.layout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import pic.blur.collage.utils.ScreenUtils;

/**
 * Sizes a font list row to the screen: the full screen width and an eighth of it in height, the
 * shape of the font preview images.
 */
public class LayoutAdjuster {
    public static void adjustLayout(RelativeLayout layout, Context context) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = params.width / 8;
        layout.setLayoutParams(params);
    }
}
