/*
 * Lazily builds one shared list of image brushes, one for each file in the brush/backimg asset
 * folder, and serves them by index through ItemProvider. The first getInstance call fixes the
 * Context used for asset access and handed to every brush. Later calls return the same object
 * whatever Context they pass.
 */
package pic.blur.collage.widget.brush.provider;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.brush.core.BrushRes;
import pic.blur.collage.widget.brush.core.ImageBrushRes;

public class BackImageProvider implements ItemProvider {
    List<BrushRes> items = new ArrayList<>();
    private static  BackImageProvider  instance;

    public static BackImageProvider getInstance(Context context) {
        if (instance  == null){
            instance = new BackImageProvider(context);
        }
        return instance;
    }

    private Context context;

    private BackImageProvider(Context context) {
        this.context = context;
        // Each brush is sized at 120 dp, converted to pixels for the current screen.
        int size = ScreenUtils.dp2px(context,120.0f);

        try {
            // one brush for each image found in the assets folder
            String[]  list = context.getAssets().list("brush/backimg");
            for (String fileName : list) {
                String path = "brush/backimg/" + fileName;
                // Every item gets the name "S1" and uses the asset path both as its icon and as
                // its single image.
                this.items.add(createItem("S1", path, new String[]{path}, 1, 2, false, 0.08f, 255,size));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public BrushRes getItem(int position) {

        // Positions run from 0 to getCount() - 1; anything else throws IndexOutOfBoundsException
        // from the list.
        return this.items.get(position);
    }

    protected BrushRes createItem(String name, String iconFileName, String[] imageFiles, int maxSize, int minSize, boolean rotation, float spacing, int repeat, int size) {
        ImageBrushRes res = new ImageBrushRes();
        res.setContext(this.context);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(BackgroundResource.SourceType.ASSERT);
        // Null file names in imageFiles are skipped.
        for (String fileName : imageFiles) {
            if (fileName != null) {
                res.addIcon(fileName);
            }
        }
        res.setIconType(BackgroundResource.SourceType.ASSERT);
        res.setMaxSize(maxSize);
        res.setMinSize(minSize);
        res.setRandomRotation(rotation);
        res.setSpacing(spacing);
        res.setRepeat(repeat);
        res.setSize(size);
        return res;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
