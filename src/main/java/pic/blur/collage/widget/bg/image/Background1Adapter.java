/*
 * Builds one shared list of category-1 backgrounds whose icons and images are asset files under
 * bground/bg1; getInstance keeps the first instance, so the context and count passed on later
 * calls are ignored.
 */
package pic.blur.collage.widget.bg.image;

import android.content.Context;

import lib.pic.base.core.res.BackgroundItem;

public class Background1Adapter extends BackgroundImageListAdapter {

    private static Background1Adapter instance;

    protected Background1Adapter(Context context, int imageCount) {
        super(context, imageCount);
    }

    public static Background1Adapter getInstance(Context context, int imageCount) {
        if (instance == null) {
            instance = new Background1Adapter(context.getApplicationContext(), imageCount);
        }
        return instance;
    }

    @Override
    protected void loadItems(int imageCount) {
        // Runs from the base constructor; i counts from 1, so a count of 3 yields bg1_1 to bg1_3,
        // and zero yields none.
        for (int i = 1; i <= imageCount; i++) {
            addItem(createItem("bg1_" + String.valueOf(i),
                    BackgroundItem.ScaleType.SCALE,
                    "bground/bg1/bg_icon_" + String.valueOf(i) + ".png",
                    "bground/bg1/bg_main_" + String.valueOf(i) + ".jpg"));
        }
    }
}
