/*
 * The mask is read once in the constructor and stays null if the asset cannot be opened. In that
 * case photos are drawn unmasked and the whole cell rect takes touches. Both draw paths go through
 * draw, which paints the photo into an offscreen layer and then lays the mask over it with DST_IN,
 * so only the mask's alpha survives. drawMasked works in the cell's own coordinates, while
 * drawInRect maps the cell into the output canvas.
 */
package pic.blur.collage.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

import pic.blur.collage.collage.core.ImageLayout;

/**
 * Draws a cell's photo through a mask image from the assets (its "maskImagePath"), stretched over
 * the cell: the photo shows where the mask is opaque. Touches count only on opaque mask pixels.
 */
public class ImageBorderDraw implements CanvasRenderer {
    private final ImageLayout layout;
    private Bitmap mask;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageBorderDraw(ImageLayout layout, String maskPath) {
        this.layout = layout;
        // DST_IN keeps what is already in the layer, scaled by the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        try (InputStream in = layout.getContext().getAssets().open(maskPath)) {
            mask = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the mask is opaque at (x, y), given in the cell's coordinates.
     */
    public boolean containsPoint(float x, float y) {
        RectF rect = new RectF();
        layout.getShowLocationRect(rect);
        if (mask == null) {
            return x >= 0 && y >= 0 && x < rect.width() && y < rect.height();
        }
        // This check also keeps the scaled indexes inside the mask for getPixel.
        if (x < 0 || y < 0 || x >= rect.width() || y >= rect.height()) {
            return false;
        }
        // Maps the touch onto the mask's pixels: a 200x100 cell over a 400x200 mask turns (50, 25)
        // into pixel (100, 50).
        int px = (int) (x * mask.getWidth() / rect.width());
        int py = (int) (y * mask.getHeight() / rect.height());
        return Color.alpha(mask.getPixel(px, py)) > 0;
    }

    private void draw(Canvas canvas, Matrix imageMatrix, RectF dest) {
        Bitmap bitmap = layout.getmBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The layer confines DST_IN to the photo, so whatever lies under the cell on the canvas is
        // not cut.
        int save = canvas.saveLayer(dest, null);
        canvas.drawBitmap(bitmap, imageMatrix, paint);
        if (mask != null) {
            canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), dest, maskPaint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void drawMasked(Canvas canvas) {
        RectF dest = new RectF(0, 0, layout.getWidth(), layout.getHeight());
        // An outer layer, so that the SRC_ATOP tint lands only on the pixels the mask left, not on
        // the whole rect.
        int save = canvas.saveLayer(dest, null);
        draw(canvas, layout.getImageViewMatrix(), dest);
        if (layout.isMaskColor()) {
            canvas.drawColor(layout.getMaskColor(), PorterDuff.Mode.SRC_ATOP);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void drawInRect(Canvas canvas, int canvasW, int canvasH, int destW, int destH) {
        RectF showRect = new RectF();
        layout.getShowLocationRect(showRect);
        RectF dest = new RectF(ScreenScaler.ratioScale(showRect.left, canvasW, destW),
                ScreenScaler.ratioScale(showRect.top, canvasH, destH),
                ScreenScaler.ratioScale(showRect.right, canvasW, destW),
                ScreenScaler.ratioScale(showRect.bottom, canvasH, destH));
        // Scale from the cell's screen size to the output: canvasW 2000 over destW 1000 gives 2.
        float diff = (float) canvasW / destW;
        Matrix matrix = layout.getImageViewMatrix();
        // Scales the photo's matrix to output size, then moves it to the cell's corner there.
        matrix.postScale(diff, diff);
        matrix.postTranslate(dest.left, dest.top);
        draw(canvas, matrix, dest);
    }
}
