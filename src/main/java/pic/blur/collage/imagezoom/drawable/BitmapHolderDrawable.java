/*
 * Drawable that paints one bitmap at its own pixel size from the canvas origin, with filtering,
 * dithering and anti-aliasing. It reports that size as both its intrinsic and its minimum
 * dimensions. Alpha and color filter changes go to its single Paint and take effect on the next
 * draw.
 */
package pic.blur.collage.imagezoom.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class BitmapHolderDrawable extends Drawable {
    protected Bitmap bitmap;
    protected Rect bounds;
    protected int height;
    protected Paint paint;
    protected int width;

    /**
     * A null bitmap gives a 0 by 0 drawable. The size is read only here, so later changes to the
     * bitmap field do not update it.
     */
    public BitmapHolderDrawable(Bitmap bitmap) {
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        this.bitmap = bitmap;
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = this.bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        // Used as both source and destination in draw, so the bitmap is never scaled or cropped.
        // It also ignores any bounds set on the drawable through setBounds.
        this.bounds = new Rect(0, 0, this.width, this.height);
        new RectF(this.bounds);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void draw(@NonNull Canvas canvas) {
        // Recycled bitmaps are skipped, since drawing one throws.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, this.bounds, this.bounds, this.paint);
        }
    }

    public int getIntrinsicHeight() {
        return this.height;
    }

    public int getIntrinsicWidth() {
        return this.width;
    }

    public int getMinimumHeight() {
        return this.height;
    }

    public int getMinimumWidth() {
        return this.width;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    /**
     * Reported as translucent whatever the bitmap's own alpha, so the framework treats it as
     * possibly transparent.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
