/*
 * Builds GPU filters from an image stored in the app's assets, falling back to a plain
 * AdjustableFilter when loading fails. Both methods open the asset, decode it with BitmapFactory
 * and pass the bitmap to a BitmapGpuFilter. loadFilterOfType creates the caller's chosen subclass
 * through reflection.
 */
package pic.blur.collage.gpufilters.instafilter.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.AdjustableFilter;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.BitmapGpuFilter;

public class FilterLoader {

    public static AdjustableFilter loadFilter(Context context, String assetPath) {
        AdjustableFilter filter;
        try {
            BitmapGpuFilter lookupGpuFilter = new BitmapGpuFilter();
            // try-with-resources closes the asset stream even when decoding throws.
            try (InputStream in = context.getResources().getAssets().open(assetPath)) {
                lookupGpuFilter.setBitmap(BitmapFactory.decodeStream(in));
            }
            filter = lookupGpuFilter;
        } catch (IOException e) {
            e.printStackTrace();
            filter = new AdjustableFilter();
        }
        return filter;
    }

    public static AdjustableFilter loadFilterOfType(Context context, String assetPath, Class<? extends BitmapGpuFilter> filterClass){
        AdjustableFilter filter;
        try {
            // newInstance needs an accessible no-argument constructor; its reflective exceptions
            // are handled by the broad catch below.
            BitmapGpuFilter gpuFilter = filterClass.newInstance();
            Bitmap bitmapFilter;
            try (InputStream in = context.getResources().getAssets().open(assetPath)) {
                bitmapFilter = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for undecodable data, so the base filter is returned
            // without calling setBitmap.
            if(bitmapFilter==null) return new AdjustableFilter();
            gpuFilter.setBitmap(bitmapFilter);
            filter = gpuFilter;
        }catch (Exception e){
            filter = new AdjustableFilter();
            e.printStackTrace();
        }
        return filter;

    }
}
