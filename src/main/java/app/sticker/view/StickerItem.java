/*
 * A sticker entry for the background-resource framework. It decodes its icon and full image in a
 * way that depends on where the image comes from, and keeps its own online flag. The static
 * refreshOnlineStatus walks every downloadable StickerPack and BrushStickerPack and sets their
 * shared isOnline flag by checking whether each numbered file exists under
 * ResourceDownloader.getStickerPath. The map it tests is created on the first call, so any later
 * call returns at once and does not notice files downloaded after that.
 */
package app.sticker.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import app.sticker.model.BrushStickerPack;
import app.sticker.model.StickerPack;
import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class StickerItem extends BackgroundItem{
    private boolean online;
    /**
     * Whether the sticker may be placed more than once.
     */
    private boolean repeat;
    private static HashMap<String, HashMap> onlineStatusMarker;
    public static int sampleSize = 3;    //图片压缩的比例

    @Override
    public Bitmap getIconBitmap(){
        // ONLINE icons go to the superclass. CACHE icons are decoded from a file at 1/3 scale. Any
        // other type is read as an asset path at 1/2 scale through decodeBitmap.
        if (getImageType() == BackgroundResource.SourceType.ONLINE){
            return super.getIconBitmap();
        }else {
            if (getImageType() == BackgroundResource.SourceType.CACHE){
                Options options = new Options();
                options.inJustDecodeBounds = true;
                options.inSampleSize = 3;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // inJustDecodeBounds is set back to false before decoding, so the call returns
                // pixels and not only the image size.
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(getIconFileName(), options);
            }else{
                return decodeBitmap(this.getResources(), getIconFileName(), false, 2);
            }
        }
    }

    @Override
    public Bitmap getLocalImageBitmap(){
        // If no image type is set, the method returns null instead of falling back to the
        // superclass.
        if (imageType == null) {
            return null;
        }else {
            if(imageType == BackgroundResource.SourceType.RES){
                return BitmapLoader.loadResource(this.getResources(), iconID);
            }else {
                if(imageType == BackgroundResource.SourceType.ASSERT){
                    return BitmapLoader.loadAsset(this.getResources(), imageFileName, 1);
                }else {
                    // This branch checks iconType, not imageType, and decodes the icon file at
                    // full scale (inSampleSize 1).
                    if(iconType == BackgroundResource.SourceType.CACHE){
                        Options options = new Options();
                        options.inJustDecodeBounds = true;
                        options.inSampleSize = 1;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        options.inJustDecodeBounds = false;
                        return BitmapFactory.decodeFile(getIconFileName(), options);
                    }
                    return super.getLocalImageBitmap();
                }
            }
        }
    }


   // 仅首次调用时检查：只要有一张贴纸文件不存在，该贴纸包仍标记为在线
   public static void refreshOnlineStatus(Context context){
       // The null check makes the scan run once per process. Packs set to false stay false because
       // later calls skip the loop.
       if (onlineStatusMarker == null) {
           onlineStatusMarker = new HashMap<>();

           Options options = new Options();
           options.inJustDecodeBounds = true;
           options.inPreferredConfig = Config.ARGB_8888;
           options.inSampleSize = sampleSize;
           options.inPurgeable = true;
           options.inInputShareable = true;
           options.inJustDecodeBounds = false;


           StickerPack[] stickerPacks = StickerPack.values();
           for(StickerPack pack : stickerPacks){
               if(pack.isOnline()){
                   try {
                       int sticker_number = pack.getStickerNumber();
                       String type = pack.getImageType();

                       for(int number = 1;number<=sticker_number;number++){
                           String pic_name = "";
                           // Padding example: for number 7 and ".png", most packs check "07.png"
                           // and number 12 checks "12.png". YUMMY and CARTOON check "7.png".
                           if (pack.equals(StickerPack.YUMMY) || pack.equals(StickerPack.CARTOON)) {
                               pic_name = number + type;
                           } else if (number < 10) {
                               pic_name = "0" + number + type;// 图片名称为数字命名
                           } else {
                               pic_name = number + type;
                           }
                           String key = pack.getName();

                           // The path is built from the pack name and file name, for example
                           // getStickerPath("cartoon/7.png").
                           File file = new File(ResourceDownloader.getStickerPath(key+"/" + pic_name));
                           // Each file found sets the flag to false. The first missing file sets
                           // it back to true and stops the loop, so a pack ends up offline only
                           // when all n files exist.
                           if(!file.exists()) {
                               pack.setOnline(true);break;
                           }
                           else pack.setOnline(false);
                       }

                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }

           BrushStickerPack[] brushStickerPacks = BrushStickerPack.values();

           for(BrushStickerPack pack : brushStickerPacks){
               if(pack.isOnline()){

                   int number = 1;
                   while(number<=pack.getStickerNumber()){
                       try {
                           String name = pack.getName();

                           // Brush files are always checked as an unpadded number plus ".webp",
                           // whatever extension the pack declares.
                           File file = new File(ResourceDownloader.getStickerPath(name + "/" + number+".webp"));
                           if(!file.exists()){
                               pack.setOnline(true);break;
                           }
                           else pack.setOnline(false);
                           number++;
                       } catch (Exception e) {
                           e.printStackTrace();
                           // The number also advances when an exception is caught, so a failing
                           // check cannot make the while loop repeat forever.
                           number++;
                       }
                   }

               }
           }
       }
   }

    /**
     * When fromFile is false, the path is opened from the app assets and decoded as a stream; a
     * failure to open returns null. When fromFile is true, a missing file, a decode exception or
     * an out-of-memory error returns null.
     */
    public Bitmap decodeBitmap(Resources resources, final String path,
            final boolean fromFile, final int inSampleSize) {
        Bitmap bitmap = null;
        Options options = new Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Config.RGB_565;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        if (!fromFile)
        {
            try {
                InputStream ins = resources.getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(ins, null,options);
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }else {
            final File file = new File(path);
            if (file.exists()) {
                try {
                    return BitmapFactory.decodeFile(path, options);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void setOnline(boolean isOnline) {
        online = isOnline;
    }
}
