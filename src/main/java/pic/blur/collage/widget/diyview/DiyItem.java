package pic.blur.collage.widget.diyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * One photo of the free-style view: shows its bitmap, moves and stretches under the finger
 * through a DiyTouchHandler, and draws a frame while selected. A touch reports the item to the
 * DiyTouchListener; a tap without moving also reaches the ItemClickListener.
 */
public class DiyItem extends ImageView {
    private final Paint framePaint = new Paint();
    private DiyTouchHandler touchHandler;
    private DiyTouchListener diyTouch;
    private ItemClickListener itemClick;
    private Uri uri;
    private boolean isselect;
    private float downX, downY;

    public DiyItem(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
        invalidate();
    }

    public void setDiyTouch(DiyTouchListener listener) {
        diyTouch = listener;
    }

    public void setItemClick(ItemClickListener listener) {
        itemClick = listener;
    }

    /**
     * Makes the item ready for touches once its bitmap and layout are set.
     */
    public void prepare() {
        setScaleType(ScaleType.FIT_XY);
        touchHandler = new DiyTouchHandler(this, getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            setIsselect(true);
            if (diyTouch != null) {
                diyTouch.onItemTouched(this);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && itemClick != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getRawX() - downX) < slop && Math.abs(event.getRawY() - downY) < slop) {
                itemClick.onItemClick();
            }
        }
        return touchHandler == null || touchHandler.onTouch(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isselect) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), framePaint);
        }
    }

    /**
     * Told of a tap on the item.
     */
    public interface ItemClickListener {
        void onItemClick();
    }
}
