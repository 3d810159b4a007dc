/*
 * Builds the fixed list of stamp brushes and serves them by position. getInstance creates a single
 * instance lazily with the first Context it receives; later calls reuse that instance and ignore
 * their argument. Each entry is a StampBrushRes configured by createBrush, which only records
 * settings; the frame bitmaps are read later by StampBrushRes.load.
 */
package pic.blur.collage.widget.brush.provider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;
import pic.blur.collage.widget.brush.core.BrushRes;
import pic.blur.collage.widget.brush.core.StampBrushRes;

public class BrushCatalog implements ItemProvider {
    private static BrushCatalog instance;
    /**
     * Seven entries, in the order added; getItem and getCount index into this list.
     */
    List<BrushRes> brushes = new ArrayList<>();
    private Context context;

    private BrushCatalog(Context context) {
        this.context = context;

        // Every path in these lists starts with "brush/", so load takes the one-file-per-frame
        // branch. Each column count matches its file count, so the last slot is always filled, and
        // no name contains "gold" or matches the four tinted assets.
        brushes.add(createBrush("Balloon",
                "brush/balloon/balloon_icon.png",
                new String[]{
                        "brush/balloon/balloon_1.png",
                        "brush/balloon/balloon_2.png",
                        "brush/balloon/balloon_3.png",
                        "brush/balloon/balloon_4.png",
                        "brush/balloon/balloon_5.png",
                        "brush/balloon/balloon_6.png",
                }, 1, 6, true, 0.08f, 160));
        // Balloon uses 0.08 of the screen width, 86.4 px on a 1080 px screen; this and the other
        // entries use 0.12, which is 129.6 px.
        brushes.add(createBrush("Bling",
                "brush/bling/bling_icon.png",
                new String[]{
                        "brush/bling/bling_1.png",
                        "brush/bling/bling_2.png",
                        "brush/bling/bling_3.png",
                        "brush/bling/bling_4.png",
                }, 1, 4, true, 0.12f, 160));
        brushes.add(createBrush("Butterfly",
                "brush/butterfly/butterfly_icon.png",
                new String[]{
                        "brush/butterfly/butterfly_1.png",
                        "brush/butterfly/butterfly_2.png",
                        "brush/butterfly/butterfly_3.png",
                        "brush/butterfly/butterfly_4.png",
                        "brush/butterfly/butterfly_5.png",
                        "brush/butterfly/butterfly_6.png",
                }, 1, 6, true, 0.12f, 160));
        brushes.add(createBrush("Kiss",
                "brush/kiss/kiss_icon.png",
                new String[]{
                        "brush/kiss/kiss_1.png",
                        "brush/kiss/kiss_2.png",
                        "brush/kiss/kiss_3.png",
                        "brush/kiss/kiss_4.png"
                }, 1, 4, true, 0.12f, 160));
        brushes.add(createBrush("Love",
                "brush/love/love_icon.png",
                new String[]{
                        "brush/love/love_1.png",
                        "brush/love/love_2.png",
                        "brush/love/love_3.png",
                        "brush/love/love_4.png",
                        "brush/love/love_5.png",
                }, 1, 5, true, 0.12f, 160));
        brushes.add(createBrush("Money",
                "brush/money/money_icon.png",
                new String[]{
                        "brush/money/money_1.png",
                        "brush/money/money_2.png",
                        "brush/money/money_3.png"
                }, 1, 3, true, 0.12f, 160));
        brushes.add(createBrush("LBall",
                "brush/lball/lball_icon.png",
                new String[]{
                        "brush/lball/lball_1.png",
                        "brush/lball/lball_2.png",
                        "brush/lball/lball_3.png",
                }, 1, 3, true, 0.12f, 160));
    }

    public static BrushCatalog getInstance(Context context) {
        if (instance == null) {
            // The Context is kept for the life of the instance and handed to every resource.
            instance = new BrushCatalog(context);
        }
        return instance;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() − 1.
     */
    @Override
    public BrushRes getItem(int position) {
        return brushes.get(position);
    }

    /**
     * hframes becomes the row count and vframes the column count. Every catalog entry passes 1 and
     * its number of files, so Money's three files fill a 1 × 3 grid.
     */
    protected BrushRes createBrush(String name, String icon, String[] images, int hframes, int vframes, boolean rotate, float sizeRatio, int flow) {
        StampBrushRes res = new StampBrushRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        res.setIconType(BackgroundResource.SourceType.ASSERT);

        // Null paths are skipped, which would leave trailing frame slots empty.
        for (String image : images)
            if (image != null)
                res.addIcon(image);

        res.setIconType(BackgroundResource.SourceType.ASSERT);
        res.setRows(hframes);
        res.setCols(vframes);
        // With rotate true, drawStamp applies each particle's random tilt.
        res.setRotate(rotate);
        res.setSizeRatio(sizeRatio);
        res.setFlow(flow);

        return res;
    }

    @Override
    public int getCount() {
        return brushes.size();
    }

}
