/*
 * Holds one frame layer's placement (position, size and anchor) and the path of its image, and
 * decodes that image on demand from either downloaded storage or the app's assets. Decoding uses a
 * reduced sample size when memory is low or the canvas is narrow, and after an out-of-memory error
 * it retries once at half size.
 */
package pic.blur.collage.widget.frame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;

public class FrameLayer {
    private int x = 0;
    private int y = 0;
    private int height;
    private int width;
    private int anchor;
    private String path;
    private boolean enabled = false;
    private boolean hidden = false;

    /**
     * Selects the image source: true reads from the downloader's photocollage path for path, and
     * false opens path from the assets.
     */
    private boolean isFromStorage;

    /**
     * Returns a new bitmap that the caller owns. It returns null when the asset cannot be opened
     * or the decoder fails. A second OutOfMemoryError during the retry is not caught and reaches
     * the caller.
     */
    public Bitmap loadBitmap(Resources resources, int canvas_width) {
        Bitmap bitmap = null;
        Bitmap result_mask=null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four and keeps no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Sample size 2 halves each dimension, which quarters pixel memory. It applies when
            // the app's Memory value is under 192, or otherwise when canvas_width is under 720;
            // for example, 1080 with enough memory decodes at full size.
            if (FotoCollageApplication.Memory<192){
                options.inSampleSize = 2;
            }else {
                if (canvas_width <720){
                    options.inSampleSize = 2;
                }
            }

            if(isFromStorage){
                try{
                    result_mask = BitmapFactory.decodeFile(ResourceDownloader.getPhotocollagePath(path),options);
                }catch(OutOfMemoryError e){
                    e.printStackTrace();
                    System.gc();
                    System.runFinalization();
                    options.inSampleSize = 2;
                    result_mask = BitmapFactory.decodeFile(ResourceDownloader.getPhotocollagePath(path),options);
                }
            }else{
                InputStream is = resources.getAssets().open(path);
                try{
                    result_mask = BitmapFactory.decodeStream(is, null,options);
                }catch(OutOfMemoryError e){
                    e.printStackTrace();
                    System.gc();
                    System.runFinalization();
                    options.inSampleSize = 2;
                    // The failed decode has already read part of the stream, so the stream is
                    // closed and reopened before the retry; the finally block closes whichever
                    // stream is current.
                    is.close();
                    is = resources.getAssets().open(path);
                    result_mask = BitmapFactory.decodeStream(is, null,options);
                }finally{
                    is.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }

        return result_mask;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {return y;}

    public int getAnchor() {
        return anchor;
    }

    public int getWidth() {
        return width;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }
}
