/*
 * Composites an ImageLayout's bitmap inside a circle on a Canvas, either scaled into an output
 * canvas of another size (drawInRect) or at the layout's own size (drawMasked). Both paths open an
 * offscreen layer, draw an opaque circle, switch the paint to SRC_IN so the image survives only
 * where the circle is, then restore the layer to blend the result down. The three helpers each
 * allocate a new ARGB_8888 bitmap on every call.
 */
package pic.blur.collage.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import common.debug.log.Logger;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.imagezoom.drawable.BitmapHolderDrawable;

//合成一张图

public class LayoutDrawer implements CanvasRenderer {

    /**
     * Supplies position, bitmap, matrices and dim and mask flags; it is read on each draw and
     * never replaced.
     */
    private ImageLayout layout;

    public LayoutDrawer(ImageLayout l) {

        layout = l;
    }

    @Override
    public void drawInRect(Canvas canvas, int canvasW, int canvasH, int destW, int destH) {

        // The show rect is in layout coordinates; x edges are mapped by canvasW/destW and y edges
        // by canvasH/destH.
        RectF showRect = new RectF();
        layout.getShowLocationRect(showRect);


        ScreenScaler scaler = ScreenScaler.getInstance();
        float _left = ScreenScaler.ratioScale(showRect.left, canvasW, destW);
        float _top = ScreenScaler.ratioScale(showRect.top, canvasH, destH);
        float _right = ScreenScaler.ratioScale(showRect.right, canvasW, destW);
        float _bottom = ScreenScaler.ratioScale(showRect.bottom, canvasH, destH);
        RectF _showRect = new RectF(_left, _top, _right, _bottom);

        // A missing drawable, or a null or recycled bitmap, ends the draw before anything is
        // painted.
        BitmapHolderDrawable drawable = (BitmapHolderDrawable) layout.getDrawable();

        if (null == drawable) {
            return;
        }

        Bitmap bitmap = drawable.getBitmap();

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        Matrix matrix = new Matrix();
        // Float division keeps the fraction (1080/1000 is 1.08, not 1). Only this horizontal ratio
        // sizes the circle and scales the image: 2000/1000 gives 2, so a 300x200 layout gets a
        // 600x400 circle.
        float diff = (float) canvasW / destW;
        // The layer covers the whole canvas so SRC_IN combines the image with the circle only, not
        // with pixels already drawn.
        int saveLayer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        Bitmap circleBitmap = createCircleBitmap((int) (diff * layout.getWidth()), (int) (diff * layout.getHeight()));
        canvas.drawBitmap(circleBitmap, _showRect.left, _showRect.top, paint);


        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Bitmap mBitmap = layout.getmBitmap();
        if (mBitmap != null && !mBitmap.isRecycled() && canvas != null) {
            matrix.reset();
            // The layout's view matrix is applied first, then the output scale, then the shift to
            // the scaled show-rect corner.
            matrix.set(layout.getImageViewMatrix());
            matrix.postScale(diff, diff); // 按屏幕大小的比例缩放
            matrix.postTranslate(_showRect.left, _showRect.top);
            canvas.drawBitmap(createMatrixBitmap(canvas.getWidth(), canvas.getHeight(), matrix), 0, 0, paint);
        }

        paint.setXfermode(null);

        // Restoring blends the clipped circle image onto the canvas, so it must come after every
        // draw into the layer.
        canvas.restoreToCount(saveLayer);

    }

    @Override
    public void drawMasked(Canvas canvas) {

        int saveLayer = canvas.saveLayer(0, 0, layout.getWidth(), layout.getHeight(), null,
                Canvas.ALL_SAVE_FLAG);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The bitmap is canvas-sized, but its circle is placed from the layout's size, matching
        // the layer bounds.
        Bitmap circleMask = createCircleMask(canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(circleMask, 0, 0, paint);


        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Bitmap mBitmap = layout.getmBitmap();
        if (mBitmap != null && !mBitmap.isRecycled() && canvas != null) {
            canvas.drawBitmap(createMatrixBitmap(canvas.getWidth(), canvas.getHeight(), layout.getImageMatrix()), 0, 0, paint);
        }

        paint.setXfermode(null);

        // Drawn inside the layer with SRC_ATOP, so the dim and mask colours cover the circle only.
        if (layout.isAvoid()) {
            canvas.drawColor(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_ATOP);
        }

        if (layout.isMaskColor()) {
            canvas.drawColor(layout.getMaskColor(), PorterDuff.Mode.SRC_ATOP);
        }

        canvas.restoreToCount(saveLayer);
    }

    /**
     * Opaque circle centred in a w x h bitmap with radius half the shorter side, by integer
     * division: 300x200 gives centre 150,100 and radius 100.
     */
    Bitmap createCircleBitmap(int w, int h) {
        Logger.log(w);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        c.drawCircle(w / 2, h / 2, (w > h ? h / 2 : w / 2), paint);
        return bmp;
    }

    Bitmap createCircleMask(int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        c.drawCircle(layout.getWidth() / 2, layout.getHeight() / 2, (layout.getWidth() > layout.getHeight() ? layout.getHeight() / 2 : layout.getWidth() / 2), paint);
        return bmp;
    }

    /**
     * If the layout bitmap is missing or recycled, the returned bitmap stays fully transparent.
     */
    Bitmap createMatrixBitmap(int w, int h, Matrix matrix) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap mBitmap = layout.getmBitmap();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            c.drawBitmap(layout.getmBitmap(), matrix, paint);
        }
        return bmp;
    }
}
