/*
 * Shows a picture cropped to fill the cell. While the View's selected state is on, it draws a
 * translucent black layer over the picture (alpha 0x66 of 0xFF) and a white frame that sits wholly
 * inside the cell.
 */
package pic.blur.collage.mediapicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square-cropped picture cell of the picker. While selected it is dimmed and framed.
 */
public class PickerImageView extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerImageView(Context context) {
        this(context, null);
    }

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        // Four dp in pixels; for example, a density of 2 gives an 8 px stroke.
        framePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            canvas.drawColor(0x66000000);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            // A stroke is centred on its line, so the frame is inset by half its width to keep it
            // inside the view; an 8 px stroke puts the rectangle 4 px in from each edge.
            float half = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        }
    }
}
