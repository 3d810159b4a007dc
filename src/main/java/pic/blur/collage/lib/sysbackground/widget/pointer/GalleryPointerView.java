package pic.blur.collage.lib.sysbackground.widget.pointer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import pic.blur.collage.utils.ScreenUtils;

/**
 * Marks the middle cell of a gallery, where a Gallery keeps its selected item: a frame the size of
 * one cell and a small triangle beside it that points at the cell.
 */
public class GalleryPointerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private int pointerWidth;
    private int pointerHeight;
    private boolean pointToBottom = true;

    public GalleryPointerView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public GalleryPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /**
     * The cell size in dp.
     */
    public void setPointerSize(int width, int height) {
        pointerWidth = ScreenUtils.dp2px(getContext(), width);
        pointerHeight = ScreenUtils.dp2px(getContext(), height);
        invalidate();
    }

    /**
     * True when the gallery sits at the bottom of the view, so the triangle above it points down.
     */
    public void setPointToBottom(boolean pointToBottom) {
        this.pointToBottom = pointToBottom;
        invalidate();
    }

    public void setTriangleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float half = pointerWidth / 2f;
        float cellTop = pointToBottom ? getHeight() - pointerHeight : 0;
        float tip = Math.min(half, Math.abs(getHeight() - pointerHeight));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 2));
        canvas.drawRect(cx - half, cellTop, cx + half, cellTop + pointerHeight, paint);
        triangle.reset();
        if (pointToBottom) {
            triangle.moveTo(cx - tip / 2, cellTop - tip);
            triangle.lineTo(cx + tip / 2, cellTop - tip);
            triangle.lineTo(cx, cellTop);
        } else {
            triangle.moveTo(cx - tip / 2, pointerHeight + tip);
            triangle.lineTo(cx + tip / 2, pointerHeight + tip);
            triangle.lineTo(cx, pointerHeight);
        }
        triangle.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(triangle, paint);
    }
}
