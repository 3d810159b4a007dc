package pic.blur.collage.widget.stickers.diy_sticker.res;

import android.content.Context;

import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed set of eleven asset-backed shape stickers; list order is the index used by getRes.
 */
public class ShapeStickerProvider implements ItemProvider {

    private static ShapeStickerProvider instance = null;
    private List<BackgroundResource> stickers = new ArrayList<>();

    private ShapeStickerProvider(Context context) {
        BackgroundItem item = createSticker(context, "S0", 2131231198, 2131231209, "shape/res/00.png");
        stickers.add(item);
        item = createSticker(context, "S1", 2131231199, 2131231210, "shape/res/01.png");
        stickers.add(item);
        item = createSticker(context, "S2", 2131231201, 2131231212, "shape/res/02.png");
        stickers.add(item);
        item = createSticker(context, "S3", 2131231202, 2131231213, "shape/res/03.png");
        stickers.add(item);
        item = createSticker(context, "S4", 2131231203, 2131231214, "shape/res/04.png");
        stickers.add(item);
        item = createSticker(context, "S5", 2131231204, 2131231215, "shape/res/05.png");
        stickers.add(item);
        item = createSticker(context, "S6", 2131231205, 2131231216, "shape/res/06.png");
        stickers.add(item);
        item = createSticker(context, "S7", 2131231206, 2131231217, "shape/res/07.png");
        stickers.add(item);
        item = createSticker(context, "S8", 2131231207, 2131231218, "shape/res/08.png");
        stickers.add(item);
        item = createSticker(context, "S9", 2131231208, 2131231219, "shape/res/09.png");
        stickers.add(item);
        item = createSticker(context, "S10", 2131231200, 2131231211, "shape/res/10.png");
        stickers.add(item);
    }

    /**
     * Created once on the first call; that caller's Context goes to every item, and later contexts
     * are ignored. Not synchronized.
     */
    public static ShapeStickerProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ShapeStickerProvider(context);
        }
        return instance;
    }

    /**
     * drawableID is the normal icon and drawableID1 the selected icon; both icon and image come
     * from assets.
     */
    private BackgroundItem createSticker(Context context, String name, int drawableID, int drawableID1, String fileName) {
        BackgroundItem sticker = new BackgroundItem();
        sticker.setContext(context);
        sticker.setIconType(BackgroundResource.SourceType.ASSERT);
        sticker.setImageType(BackgroundResource.SourceType.ASSERT);
        sticker.setName(name);
        sticker.setIconDraw(drawableID);
        sticker.setSelecticonDraw(drawableID1);
        sticker.setImageFileName(fileName);
        return sticker;
    }


    @Override
    public BackgroundResource getItem(int index) {
        return stickers.get(index);
    }


    @Override
    public int getCount() {
        return stickers.size();
    }

}
