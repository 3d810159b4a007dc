/*
 * Paints a soft shadow in three steps: it draws the shadow path into a bitmap, extracts a blurred
 * alpha mask from it, and draws the mask onto the target canvas. setShadowPath and setBounds must
 * come before drawShadow. setBounds stores the config and the translate origin, and
 * createShadowBitmap leaves the bitmap empty while no config is set. drawShadow copies the canvas
 * size into width and height, and createShadowBitmap sizes its bitmap from them.
 */
package pic.blur.collage.widget.shadow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import pic.blur.collage.utils.ScreenUtils;

public class BlurShadowPainter extends RectShadowPainter {
    private Context context;
    private int height;
    private Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke width in px before scale; the default of 6 erases a 3 px band just inside the path
     * edge.
     */
    private float outlineWidth = 6.0f;
    private Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;

    public BlurShadowPainter(Context context) {
        this.context = context;
    }

    @Override
    public void drawShadow(Canvas canvas) {
        this.width = canvas.getWidth();
        this.height = canvas.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 112 of 255 sets how strong the shadow is when the mask is drawn.
        paint.setAlpha(112);
        paint.setMaskFilter(new BlurMaskFilter(16.0f, BlurMaskFilter.Blur.NORMAL));
        int[] maskOffset = new int[2];
        // extractAlpha grows the mask by the blur and writes the offset needed to line it up with
        // the source into maskOffset.
        Bitmap alphaMask = createShadowBitmap(1.0f).extractAlpha(paint, maskOffset);
        // Each offset is divided by 4 with integer division and then converted with dp2px before
        // the shift; example: an offset of 10 gives 10 / 4 = 2, then dp2px of 2.
        canvas.translate(-ScreenUtils.dp2px(this.context, maskOffset[0] / 4), -ScreenUtils.dp2px(this.context, maskOffset[1] / 4));
        canvas.drawBitmap(alphaMask, 0.0f, 0.0f, paint);
        // Undoes the shift by the same amounts, so later drawing on this canvas is not moved.
        canvas.translate(ScreenUtils.dp2px(this.context, maskOffset[0] / 4), ScreenUtils.dp2px(this.context, maskOffset[1] / 4));
    }

    @Override
    public void setBounds(ShadowConfig shadowConfig, int left, int top, int right, int bottom) {
        this.shadowConfig = shadowConfig;
        this.offset.x = left;
        this.offset.y = top;
        this.topPaint.setColor(Color.argb(shadowConfig.alphaTop, 0, 0, 0));
        if (0.0f < shadowConfig.blurTop) {
            this.topPaint.setMaskFilter(new BlurMaskFilter(shadowConfig.blurTop, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.topPaint.setMaskFilter(null);
        }
        this.bottomPaint.setColor(Color.argb(shadowConfig.alphaBottom, 0, 0, 0));
        if (0.0f < shadowConfig.blurBottom) {
            this.bottomPaint.setMaskFilter(new BlurMaskFilter(shadowConfig.blurBottom, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.bottomPaint.setMaskFilter(null);
        }
    }

    @Override
    public void setShadowPath(Path path) {
        super.setShadowPath(path);
        this.shadowPath = path;
    }

    // Fills the path, then cuts away its stroked outline so only the inner shape remains.
    public Bitmap createShadowBitmap(float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only alpha matters once extractAlpha runs, so the lower colour precision of ARGB_4444
        // does not affect the mask.
        Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Clears no flags and sets 3, which is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG (1 | 2).
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        // Starts fully transparent, so areas outside the path stay out of the mask.
        canvas.drawColor(0);
        if (this.shadowConfig != null) {
            canvas.translate(this.offset.x, this.offset.y);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(this.shadowPath, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.outlineWidth * scale);
            // DST_OUT erases already drawn pixels where the stroke lands, removing a band of half
            // the stroke width on each side of the edge.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawPath(this.shadowPath, paint);
            paint.setXfermode(null);
            canvas.translate(-this.offset.x, -this.offset.y);
        }
        return bitmap;
    }

    /**
     * Only affects a createShadowBitmap call made before the next drawShadow, which overwrites
     * both fields.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOutlineWidth(float width) {
        // Stored doubled, so the band erased inside the path equals width; 3 gives a 6 px stroke.
        this.outlineWidth = width * 2.0f;
    }
}
