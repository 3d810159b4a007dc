/*
 * Loads and draws the frames used by particle stamps. load reads either one asset per frame or a
 * single sprite sheet, prepares a scratch bitmap of frame size, and sets the base stamp size from
 * the screen width. drawStamp copies one frame into the scratch bitmap, optionally tints it, and
 * draws it scaled and placed on the target canvas. recycle frees the bitmaps so load can run
 * again. The first icon name selects the load path, the tint and alpha, and the gold flag, so at
 * least one icon must be added before load or drawStamp.
 */
package pic.blur.collage.widget.brush.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.bitmap.BitmapLoader;
import pic.blur.collage.utils.ScreenUtils;

public class StampBrushRes extends BrushRes {

    /**
     * Stamp edge as a fraction of screen width.
     */
    private float sizeRatio = 0.15f;

    private float bitmapWidth;
    private Bitmap[] bitmaps;
    private List<String> iconNames = new ArrayList<>();

    private boolean rotate = false;
    private Paint paint;
    private int cols = 1;
    private Bitmap canvasBitmap;
    /**
     * Set by load when the first icon name contains "gold"; ParticleBrush then places stamps
     * closer together.
     */
    public boolean gold = false;
    private int rows = 1;
    private float stampSize;
    private int screenWidth;
    private boolean loaded;

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public void addIcon(String icon) {
        iconNames.add(icon);
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setFlow(int flow) {
        // No-op.
    }

    /**
     * Returns without drawing until load has produced both the scratch bitmap and the requested
     * frame.
     */
    public void drawStamp(Canvas canvas, float x, float y, int color, int index, int angle, int mirror, float scale) {
        if (canvasBitmap == null || canvasBitmap.isRecycled()) {
            return;
        }
        Canvas stampCanvas = new Canvas(canvasBitmap);
        // CLEAR wipes the reused scratch bitmap to transparent and ignores the color argument;
        // without it, the previous stamp would show through.
        stampCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
        if (bitmaps == null || bitmaps.length <= index || bitmaps[index] == null || bitmaps[index].isRecycled())
            return;
        stampCanvas.drawBitmap(bitmaps[index], 0, 0, null);

        if (iconNames.get(0).equals("brush/img_01.png")
                || iconNames.get(0).equals("brush/img_02.png")
                || iconNames.get(0).equals("brush/img_03.png")
                || iconNames.get(0).equals("brush/img_04.png")) {
            // Multiplies the frame by the particle's color, for these four assets only.
            stampCanvas.drawColor(color, PorterDuff.Mode.MULTIPLY);
        }

        // Scales the stamp to the canvas resolution: stampSize 129.6 on a 1080 px screen, a 2160
        // px canvas and scale 2.0 give 518.4 px. For a 200 px wide frame that is a factor of
        // 2.592.
        float scaleValue = (stampSize * ((float) canvas.getWidth() / (float) screenWidth) * scale) / bitmapWidth;
        Matrix matrix = new Matrix();
        // The rotation turns around the bitmap's top-left corner and happens before the scale and
        // the shift.
        if (rotate) {
            matrix.postRotate(angle);
        }
        matrix.postScale(scaleValue, scaleValue);
        // Shifts the scaled scratch bitmap so that its center lands at (x, y).
        matrix.postTranslate(
                x - canvasBitmap.getWidth() * scaleValue / 2,
                y - canvasBitmap.getHeight() * scaleValue / 2);

        canvas.drawBitmap(canvasBitmap, matrix, paint);
    }

    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }

    public float getStampSize() {
        return stampSize;
    }

    public void load(Context context) {
        // Repeat calls do nothing until recycle clears loaded.
        if (loaded) {
            return;
        }

        recycle();
        paint = new Paint();

        if (iconNames.get(0).equals("brush/img_01.png")
                || iconNames.get(0).equals("brush/img_02.png")
                || iconNames.get(0).equals("brush/img_03.png")
                || iconNames.get(0).equals("brush/img_04.png")) {
            // Alpha 120 of 255 draws these four assets at about 47% opacity.
            paint.setAlpha(120);
        }

        // One slot per frame.
        bitmaps = new Bitmap[rows * cols];

        if (iconNames.get(0).startsWith("brush/")) {
            // Each asset fills one slot, so the icon count must not exceed rows × cols. The last
            // slot must also be filled, because the scratch bitmap takes its size.
            for (int i = 0; i < iconNames.size(); i++) {
                bitmaps[i] = BitmapLoader.loadAsset(context.getResources(), iconNames.get(i));
            }

            canvasBitmap = Bitmap.createBitmap(bitmaps[bitmaps.length - 1].getWidth(),
                    bitmaps[bitmaps.length - 1].getHeight(),
                    Bitmap.Config.ARGB_8888);

            screenWidth = ScreenUtils.getScreenWidth(context);
            // A 1080 px screen with ratio 0.12 gives a stampSize of 129.6 px.
            stampSize = screenWidth * sizeRatio;
            bitmapWidth = canvasBitmap.getWidth();
        } else {
            // A single sprite sheet, cut into rows x cols frames.
            Bitmap image = BitmapLoader.loadAsset(context.getResources(), iconNames.get(0));
            // If the sheet fails to load, no frames or scratch bitmap are set up and drawStamp
            // skips every call, yet loaded is still set below.
            if (image != null && !image.isRecycled()) {
                // Integer division: a 600 × 200 sheet with 3 cols and 1 row gives 200 × 200
                // frames, cut row by row from the top-left.
                int spriteWidth = image.getWidth() / cols;
                int spriteHeight = image.getHeight() / rows;

                canvasBitmap = Bitmap.createBitmap(spriteWidth, spriteHeight, Bitmap.Config.ARGB_8888);

                int index = 0;
                for (int y = 0; y < rows; y++) {
                    for (int x = 0; x < cols; x++) {
                        bitmaps[index] = Bitmap.createBitmap(image, x * spriteWidth, y * spriteHeight, spriteWidth, spriteHeight);
                        index++;
                    }
                }

                screenWidth = ScreenUtils.getScreenWidth(context);
                stampSize = screenWidth * sizeRatio;

                bitmapWidth = canvasBitmap.getWidth();
            }
        }
        if (iconNames.get(0).contains("gold")) {
            gold = true;
        }

        loaded = true;
    }

    /**
     * Frees every frame and the scratch bitmap, always drops the frame array, and resets loaded so
     * the next load rebuilds everything.
     */
    public void recycle() {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        bitmaps = null;

        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }

        loaded = false;
    }

}
