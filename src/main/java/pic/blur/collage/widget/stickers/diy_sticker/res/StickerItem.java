/*
 * Loads sticker bitmaps from online, cached-file or asset sources and picks the path by the item's
 * source type. Assets whose path contains "key" are read through a byte transform and kept in a
 * static map, two levels deep, that lives across instances until clearmap drops it. Other assets
 * and file paths are decoded again on every call. Items also carry a selection flag and order
 * themselves by image file name.
 */
package pic.blur.collage.widget.stickers.diy_sticker.res;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerItem extends BackgroundItem implements Serializable, Comparable<StickerItem> {

    /**
     * Two levels: folder path, then full asset path to the decoded bitmap. Created on first use
     * and null after clearmap until the next "key" path is requested.
     */
    private static HashMap<String, Map> bitmapCache = null;
    /**
     * Only stored and returned here; none of the load methods read it.
     */
    private boolean isSelected;

    public static void clearmap() {
        if (bitmapCache != null) {
            // Only the references are dropped; the cached bitmaps are not recycled here.
            bitmapCache.clear();
            bitmapCache = null;
        }
    }

    // asset bytes are stored XOR-ed with 99
    private static Bitmap decodeAssetBitmap(Resources res, String path, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = res.getAssets().open(path);
            List<Byte> list = new ArrayList<>();
            int i = 0;
            // read returns a byte value from 0 to 255, or -1 at the end of the stream, so the loop
            // stops only at the end.
            while ((i = is.read()) > -1) {
                list.add(Byte.valueOf((byte) (i ^ 99)));
            }
            byte[] data = new byte[list.size()];
            int j = 0;
            for (Byte b : list) {
                data[j] = b;
                j++;
            }
            // Returns null when the transformed bytes are not a decodable image; any exception
            // while opening or reading also gives null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, list.size(), options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
            is = null;
        }
        return bitmap;
    }

    @Override
    public Bitmap getIconBitmap() {
        // The branch depends on the image type. ONLINE is handed to the parent class; every other
        // type except CACHE, null included, reads the icon from assets at sample size 2 (half
        // width and half height); CACHE decodes the icon file name as a file path at full size.
        if (this.getImageType() == BackgroundResource.SourceType.ONLINE) {
            return super.getIconBitmap();
        } else if (this.getImageType() != BackgroundResource.SourceType.CACHE) {
            return getImageFromAssetsFile(this.getResources(), this.getIconFileName(), 2);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // inJustDecodeBounds ends false, so the decode returns pixels and not only dimensions.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(), options);
        }
    }

    public String getIconFileNameTest() {
        return getIconFileName();
    }

    /**
     * 从asset路径下获取图片
     */
    public Bitmap getImageFromAssetsFile(Resources res, String fileName, int size) {
        Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = size;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        // Paths without "key" are decoded straight from assets each call, are never cached, and
        // give null after an IOException.
        if (!fileName.contains("key")) {
            try {
                InputStream is = res.getAssets().open(fileName);
                image = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (bitmapCache == null) {
                bitmapCache = new HashMap<>();
            }
            // The folder is everything before the last '/', so "a/b/c.png" gives "a/b". The path
            // must contain '/'; a missing folder map is created in bitmapCache.
            String folder = fileName.substring(0, fileName.lastIndexOf("/"));
            if (bitmapCache.get(folder) == null) {
                bitmapCache.put(folder, new HashMap<String, Bitmap>());
            }
            // The inner map is keyed by the full path; the outer map is raw, so a cast is needed.
            image = (Bitmap) bitmapCache.get(folder).get(fileName);
            // A missing or recycled entry is decoded again; a failed decode stores null, so the
            // next call retries.
            if (image == null || image.isRecycled()) {
                image = decodeAssetBitmap(res, fileName, options);
                bitmapCache.get(folder).put(fileName, image);
            }
        }
        return image;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // A null image type gives null. RES loads iconID, not an image id; ASSERT loads
        // imageFileName at full size. Any other image type goes to the parent class, unless the
        // icon type is CACHE, in which case the icon file path is decoded.
        if (imageType == null) {
            return null;
        }
        if (imageType == BackgroundResource.SourceType.RES) {
            return BitmapLoader.loadResource(getResources(), iconID);
        } else if (imageType == BackgroundResource.SourceType.ASSERT) {
            return BitmapLoader.loadAsset(this.getResources(), imageFileName, 1);
        } else if (iconType != BackgroundResource.SourceType.CACHE) {
            return super.getLocalImageBitmap();
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(), options);
        }
    }

    public Bitmap getNativeBitmap() {
        // Only the CACHE image type yields a bitmap, decoded from the icon file name as a file
        // path; every other type gives null.
        if (getImageType() != BackgroundResource.SourceType.CACHE) {
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(), options);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public int compareTo(@NonNull StickerItem compare) {
        String name1 = this.getImageFileName();
        String name2 = compare.getImageFileName();
        // Lexicographic order of image file names; a null name on this item throws
        // NullPointerException.
        return name1.compareTo(name2);
    }
}
