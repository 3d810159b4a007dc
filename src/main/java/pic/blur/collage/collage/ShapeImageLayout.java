/*
 * Replaces ImageView drawing without calling super: it paints the bitmap through the image matrix,
 * clipped to a circle centred in the view with radius half the shorter side. For example, 400x300
 * gives centre 200,150 and radius 150.
 */
package pic.blur.collage.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import pic.blur.collage.collage.core.ImageLayout;

//圆的图像
public class ShapeImageLayout extends ImageLayout {
    public ShapeImageLayout(Context context) {
        super(context);
    }

    public ShapeImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The offscreen layer makes SRC_IN clip the bitmap against the white circle alone.
        int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() > getHeight() ? getHeight() : getWidth()) / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap mBitmap = this.getmBitmap();
        if (mBitmap != null && canvas != null) {
            canvas.drawBitmap(mBitmap, getImageMatrix(), paint);
        }

        paint.setXfermode(null);

        canvas.restoreToCount(saveLayer);

        // These colours are drawn after the layer is restored, so they fill the whole canvas clip,
        // not just the circle.
        if (this.isAvoid()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }

        if (this.isMaskColor()) {
            canvas.drawColor(this.getMaskColor());
        }

    }
}
