/*
 * Holds a bitmap together with the paint and matrix used to draw it, plus size and offset data
 * that callers read. getWidth and getHeight report either the fixed size or the bitmap's own size.
 * setBitmap swaps the bitmap and derives fitScale from StickerItem.referenceSize, and StickerItem
 * uses that value to cap the scale of "fordiy" layers. StickerItem overwrites the public transform
 * field before each draw. setOffset records a one-shot offset, and setNeedsOffset clears it.
 */
package pic.blur.collage.widget.stickers.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapLayer {

    protected Bitmap bitmap;
    protected int alpha = 255;
    private boolean bitmapLocked = false;
    private int offsetX;
    private int offsetY;
    protected int originalHeight;
    protected int originalWidth;
    protected boolean useFixedSize = false;
    private boolean needsOffset = false;
    public boolean highlighted = false;
    protected Paint paint = new Paint();
    /**
     * Stays at 2 until an unlocked setBitmap replaces it with referenceSize divided by the
     * bitmap's longer side.
     */
    public float fitScale = 2f;
    public int fixedWidth;
    public int fixedHeight;
    public String layoutType = "default";
    public Matrix transform = new Matrix();

    /**
     * The one size is stored as both the original width and the original height. With no bitmap
     * yet, getWidth and getHeight return 0 unless useFixedSize is on.
     */
    public BitmapLayer(int size) {
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);

        originalWidth = size;
        originalHeight = size;
    }

    /**
     * Builds a new filtered bitmap through the matrix and passes it to setBitmap, so fitScale is
     * recomputed from the transformed size. For example, a 90° rotation swaps width and height.
     */
    public void applyMatrix(Matrix matrix) {
        if (bitmap != null) {
            setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, transform, paint);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * useFixedSize takes priority even when a bitmap is present. Without a bitmap the height is 0.
     */
    public int getHeight() {
        if (useFixedSize) {
            return fixedHeight;
        }
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public boolean isBitmapLocked() {
        return bitmapLocked;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public Matrix getTransform() {
        return transform;
    }

    public int getWidth() {
        if (useFixedSize) {
            return fixedWidth;
        }
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public boolean isUseFixedSize() {
        return useFixedSize;
    }

    public boolean isNeedsOffset() {
        return needsOffset;
    }

    public boolean isHighlighted() {
        return highlighted;
    }


    /**
     * A null or recycled bitmap is ignored. When the layer is locked, only the reference is
     * replaced, so fitScale and the paint flags stay as they were. Otherwise fitScale becomes
     * referenceSize divided by the longer side: with referenceSize 400 and an 800x200 bitmap it is
     * 0.5. The paint then switches off anti-aliasing and filtering, and its color is set to -1,
     * which is opaque white (0xFFFFFFFF).
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (bitmapLocked) {
                this.bitmap = bitmap;
                return;
            }
            if (this.bitmap != null) {
                this.bitmap = null;
            }
            this.bitmap = bitmap;
            if (bitmap != null) {
                fitScale = StickerItem.referenceSize / ((float) Math.max(bitmap.getWidth(), this.bitmap.getHeight()));
                Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
            }
            this.paint.setAntiAlias(false);
            this.paint.setFilterBitmap(false);
            this.paint.setColor(-1);
        }
    }

    /**
     * Always zeroes both offsets, so clearing the flag also discards any pending offset.
     */
    public void setNeedsOffset(boolean needsOffset) {
        this.needsOffset = needsOffset;
        this.offsetY = 0;
        this.offsetX = 0;
    }

    /**
     * A (0, 0) pair leaves everything unchanged, including the flag. Note that the parameter order
     * is Y first, then X.
     */
    public void setOffset(boolean needsOffset, int offsetY, int offsetX) {
        if (!(offsetY == 0 && offsetX == 0)) {
            this.needsOffset = needsOffset;
            this.offsetY = offsetY;
            this.offsetX = offsetX;
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

}
