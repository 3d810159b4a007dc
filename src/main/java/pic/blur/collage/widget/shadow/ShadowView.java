/*
 * Image view that paints a translucent light-grey rounded rectangle over its whole size, then
 * draws its image on top.
 */
package pic.blur.collage.widget.shadow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShadowView extends AppCompatImageView {
    private Paint mPaint = new Paint();
    float radius;

    public ShadowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Alpha 0x44 of 0xff, so the grey is mostly transparent.
        mPaint.setColor(Color.parseColor("#44cccccc"));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Radius is 4 dp converted with the system display density, for example 12 px at density
        // 3.
        this.radius = Resources.getSystem().getDisplayMetrics().density * 4.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, this.radius, this.radius, this.mPaint);
        // Called after the rectangle, so the image is drawn over it.
        super.onDraw(canvas);
    }
}
