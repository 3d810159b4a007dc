/*
 * Filter thumbnail entry that keeps a source icon bitmap and a filter preset, and produces the
 * filtered icon asynchronously through FilterApplier. The filtered result is cached in
 * loadedBitmap, so later requests are answered directly until recycleBitmaps clears both bitmaps.
 * Callers must call setIconBitmap before getAsyncIconBitmap, because filtering reads iconBitmap.
 */
package pic.blur.collage.gpufilters.filter.icon;

import android.graphics.Bitmap;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.IconBitmapCallback;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;

public class FilterIconItem extends BackgroundItem {
    /**
     * Defaults to NOFILTER until setFilterType is called; FilterListProvider sets it for every
     * item it builds.
     */
    private FilterPreset filterType = FilterPreset.NOFILTER;

    /**
     * Filtered result; null or recycled means the next getAsyncIconBitmap runs the filter again.
     */
    private Bitmap loadedBitmap = null;

    private Bitmap iconBitmap = null;

    /**
     * Each bitmap is recycled only if it is still live and is then nulled; a second call does
     * nothing.
     */
    public void recycleBitmaps() {
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }

        if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
            loadedBitmap.recycle();
            loadedBitmap = null;
        }
    }

    public FilterPreset getFilterType() {
        return filterType;
    }

    @Override
    public void getAsyncIconBitmap(final IconBitmapCallback callback) {
        // A recycled cache counts as missing, so the filter is applied again instead of handing
        // back an unusable bitmap.
        if (loadedBitmap == null || loadedBitmap.isRecycled()) {
            try {
                // The lock is the source bitmap itself; when iconBitmap is null this line throws,
                // the catch returns, and the callback is never called.
                synchronized(iconBitmap) {
                    // 对图标应用滤镜，完成后回调结果
                    FilterApplier
                        .applyFilter(context, iconBitmap, filterType, new BaseBitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap processedBitmap) {
                                // Caches the result before notifying, so a callback that asks for
                                // the icon again hits the cached path.
                                loadedBitmap = processedBitmap;
                                callback.onBitmapLoaded(loadedBitmap);
                            }
                        });
                }
                return;
            } catch (Throwable e) {
                return;
            }
        }

        // Runs only on the cached path. When filtering, the callback gets loadedBitmap from
        // onBitmapReady.
        callback.onBitmapLoaded(loadedBitmap);
    }

    @Override
    public Bitmap getIconBitmap() {
        // Non-filtered items load their icon file from assets on every call; filtered ones set the
        // inherited asyncIcon flag and return the unfiltered source.
        if (getIconType() != BackgroundResource.SourceType.FILTERED) {
            return BitmapLoader.loadAsset(getResources(), getIconFileName());
        } else {
            asyncIcon = true;
            return iconBitmap;
        }
    }

    /**
     * Does not clear loadedBitmap, so an already filtered icon stays cached under the old preset.
     */
    public void setFilterType(FilterPreset newFilterType) {
        filterType = newFilterType;
    }

    /**
     * Also leaves loadedBitmap untouched; the new source is only filtered once the cache is empty
     * or recycled.
     */
    public void setIconBitmap(Bitmap bitmap) {
        iconBitmap = bitmap;
    }
}
