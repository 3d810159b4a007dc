/*
 * Shows one sticker image, loaded from the app's assets by path, as an ImageView placed inside a
 * RelativeLayout at locationRect. It implements BaseLayout so it can sit among the other cells,
 * but its neighbour and edge-move methods do nothing and it has no name. loadBitmap() loads the
 * bitmap on demand and recycleBitmap() frees it.
 */
package pic.blur.collage.collage.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.pic.base.core.bitmap.BitmapLoader;

public class StickerImageLayout extends ImageView implements BaseLayout
{
    private Bitmap bitmap;
    private String imagePath;
    protected RectF locationRect;

    public StickerImageLayout(Context context)
    {
        super(context);
    }

    private void updateLayoutParams()
    {
        // Width and height are truncated while the margins are rounded: a left of 10.6 gives
        // margin 11, and a width of 99.9 gives 99. locationRect must be set before this runs.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)locationRect.width(), (int)locationRect.height());
        layoutParams.leftMargin = ((int)(0.5F + this.locationRect.left));
        layoutParams.topMargin = ((int)(0.5F + this.locationRect.top));
        Log.i("MyData", " rect " + locationRect.toString());
        setLayoutParams(layoutParams);
    }

    @Override
    public void addBottomLayout(BaseLayout layout) {}

    @Override
    public void addLeftLayout(BaseLayout layout) {}

    @Override
    public void addRightLayout(BaseLayout layout) {}

    @Override
    public void addTopLayout(BaseLayout layout) {}

    @Override
    public void changeBottomMobile(float dy) {}

    @Override
    public void changeLeftMobile(float dx) {}

    @Override
    public void changeRightMobile(float dx) {}

    @Override
    public void changeTopMobile(float dy) {}

    public Bitmap getBitmap()
    {
        return this.bitmap;
    }

    public String getImagePathFile()
    {
        return this.imagePath;
    }

    @Override
    public void getLocationRect(RectF rect)
    {
        if (rect != null) {
            rect.set(this.locationRect);
        }
    }

    @Override
    public String getName()
    {
        return null;
    }

    /**
     * Returns the stored rect itself, which is null before setLocationRect().
     */
    public RectF getLocationRect()
    {
        return locationRect;
    }

    public void loadBitmap()
    {
        // Loads only when no bitmap is held or the held one was recycled; imagePath must be set
        // first.
        if ((this.bitmap == null) || (this.bitmap.isRecycled()))
        {
            bitmap = BitmapLoader.loadAsset(getResources(), imagePath);
            setImageBitmap(bitmap);
        }
    }

    public void recycleBitmap()
    {
        // The view is cleared before recycling so it never draws a recycled bitmap. The field is
        // nulled so loadBitmap() loads again.
        setImageBitmap(null);
        if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
        {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    public void setImagePathFile(String imagePath)
    {
        this.imagePath = imagePath;
    }

    @Override
    public void setLocationRect(RectF rect)
    {
        // Copied, so later changes to the caller's rect do not move the sticker.
        locationRect = new RectF(rect);
        updateLayoutParams();
    }

    public void setName(String name) {}
}
