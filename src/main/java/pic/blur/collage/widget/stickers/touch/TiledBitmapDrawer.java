/*
 * Paints a width by height area onto a canvas one of three ways: a solid color when no bitmap is
 * set, the bitmap repeated in both directions when tiled, or the bitmap's top-left region copied
 * at the same size. setWidth and setHeight only ever grow the display size from 640 by 640, and
 * draw then resets the display height to the area's aspect ratio.
 */
package pic.blur.collage.widget.stickers.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class TiledBitmapDrawer {
    public Bitmap bitmap = null;
    private boolean tiled = false;
    private int width = 0;
    private int height = 0;
    private int displayWidth = 640;
    private int displayHeight = 640;
    private Paint paint = null;
    public int color;

    public TiledBitmapDrawer(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn and the display size stays as is until both width and height are
        // positive.
        if (this.width > 0 && this.height > 0) {
            // keep the display height in the same aspect ratio as the drawn area
            this.displayHeight = (int) (((float) this.displayWidth) * (((float) this.height) / ((float) this.width)));
            if (this.bitmap == null) {
                new Rect(0, 0, this.width, this.height);
                // drawColor fills the whole canvas clip, not only the width by height area.
                canvas.drawColor(this.color);
            } else if (this.tiled) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                bitmapDrawable.setTileModeXY(tileMode, tileMode);
                bitmapDrawable.setDither(true);
                bitmapDrawable.setBounds(new Rect(0, 0, this.width, this.height));
                bitmapDrawable.draw(canvas);
            } else {
                canvas.drawBitmap(bitmap, new Rect(0, 0, this.width, this.height), new Rect(0, 0, this.width, this.height), this.paint);
            }
        }
    }

    public int getDisplayHeight() {
        return this.displayHeight;
    }

    public int getDisplayWidth() {
        return this.displayWidth;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHeight(int height) {
        this.height = height;
        if (this.height > this.displayHeight) {
            this.displayHeight = this.height;
        }
    }

    public void setTiled(boolean tiled) {
        this.tiled = tiled;
    }

    public void setWidth(int width) {
        this.width = width;
        if (width > this.displayWidth) {
            this.displayWidth = this.width;
        }
    }
}
