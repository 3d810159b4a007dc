/*
 * A brush-size slider. The user drags a thumb along a track while an indicator above it shrinks
 * its padding to show the chosen size, from 2 dp to 24 dp in pixels. ACTION_DOWN is accepted only
 * near the thumb. Each later move shifts the thumb within its bounds and calls moveThumb, which
 * places the indicator, works out currentSize and reports it to the listener. The start position
 * comes from progress and is applied in a task posted from onSizeChanged, after the views have
 * widths.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;

public class SizeAdjustBar extends FrameLayout {
    private ImageView thumb;
    private ImageView indicator;
    private View track;
    private View leftBar;

    private Handler handler = new Handler();
    private int progress;
    private SizeChangeListener listener;
    private int maxSize;
    private int minSize;
    private int currentSize;
    private boolean dragging;
    private float touchStartX;
    private float dragStartThumbLeft;
    private float dragStartIndicatorLeft;

    public SizeAdjustBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView replaces this starting value with 8 dp in pixels.
        progress = 10;
        initView();
    }

    /**
     * diff is the finger's x travel since ACTION_DOWN, measured in track coordinates.
     */
    private void moveThumb(float diff) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // Puts the indicator's left edge so it is centered on the thumb: the thumb's starting
        // margin plus the travel, minus half the width difference between the two views.
        int leftMargin = Math.round(dragStartThumbLeft + diff - (indicator.getWidth() - thumb.getWidth()) / 2f);
        int maxLeftMargin = track.getWidth() - indicator.getWidth();
        // A position outside 0 to maxLeftMargin skips the whole update, so size and padding keep
        // their last values.
        if (leftMargin > maxLeftMargin || leftMargin < 0) return;
        // the further right, the smaller the padding and the larger the shown size
        int indicatorPadding = Math.round((maxSize - minSize) - (maxSize - minSize) * ((float) leftMargin / maxLeftMargin));
        indicatorPadding /= 2;
        currentSize = maxSize - indicatorPadding * 2;
        // The listener is told the new size before the indicator padding is changed, and is called
        // on every accepted move.
        if (listener != null) {
            listener.onSizeChange(currentSize);
        }
        indicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
        params.leftMargin = leftMargin;
    }

    /**
     * The hit box starts at the view's top-left and takes the thumb's size, grown by 10 dp on each
     * side to make the small thumb easier to grab. The event coordinates are relative to the
     * track.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        int leftPadding = ScreenUtils.dp2px(getContext(), 10);
        int iv1X = view.getLeft();
        int iv1Y = view.getTop();
        RectF rectF = new RectF(iv1X - leftPadding, iv1Y - leftPadding, iv1X + thumb.getWidth() + leftPadding, iv1Y + thumb.getHeight() + leftPadding);
        return rectF.contains(event.getX(), event.getY());
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_size_adjust_bar, this, true);
        thumb = findViewById(R.id.thumb);
        track = findViewById(R.id.track);
        leftBar = findViewById(R.id.left_bar);
        GradientDrawable thumbDrawable = new GradientDrawable();
        thumbDrawable.setColor(Color.parseColor("#FF5A5B"));
        thumbDrawable.setCornerRadius(ScreenUtils.dp2px(getContext(), 24));
        thumb.setImageDrawable(thumbDrawable);

        indicator = findViewById(R.id.indicator);
        GradientDrawable indicatorDrawble = new GradientDrawable();
        // Alpha 0 makes the indicator fill fully transparent.
        indicatorDrawble.setColor(Color.argb(0, 0, 255, 255));
        indicatorDrawble.setCornerRadius(ScreenUtils.dp2px(getContext(), 50));
        indicator.setImageDrawable(indicatorDrawble);

        track.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A drag starts only when the press lands in the thumb's grown hit box;
                    // otherwise dragging is false and later moves do nothing.
                    case MotionEvent.ACTION_DOWN:
                        if (isTouchInside(thumb, event)) {
                            touchStartX = event.getX();
                            dragStartThumbLeft = ((RelativeLayout.LayoutParams) thumb.getLayoutParams()).leftMargin;
                            dragStartIndicatorLeft = ((RelativeLayout.LayoutParams) indicator.getLayoutParams()).leftMargin;
                            dragging = true;
                        } else {
                            dragging = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
                            // The thumb follows the finger only while its margin stays between
                            // half the width difference and the track width minus the two
                            // half-widths. Outside that range it stays at its last position.
                            float x = dragStartThumbLeft + event.getX() - touchStartX;
                            int minLeftMargin = (indicator.getWidth() - thumb.getWidth()) / 2;
                            int maxLeftMargin = track.getWidth() - (indicator.getWidth() + thumb.getWidth()) / 2;
                            if (x <= maxLeftMargin && x >= minLeftMargin) {
                                params.leftMargin = Math.round(x);
                                thumb.setLayoutParams(params);
                            }

                            // The indicator and the size are updated from the same raw travel,
                            // with their own range check.
                            moveThumb(event.getX() - touchStartX);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        dragging = false;
                        break;
                }

                // Consuming every event, including presses that miss the thumb, makes the track
                // keep getting the rest of the gesture.
                return true;
            }
        });


        // Kept in pixels so they can be compared directly with view widths and padding.
        minSize = ScreenUtils.dp2px(getContext(), 2);
        maxSize = ScreenUtils.dp2px(getContext(), 24);
        progress = ScreenUtils.dp2px(getContext(), 8);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the task runs after layout, when track, indicator and thumb report real
        // widths.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Example at density 2: progress 16 px gives (16 - 4) / 44 ≈ 0.27. On a 440 px
                // track with a 48 px indicator, x ≈ 24 + 0.27 * 392 ≈ 131, and both views are
                // centered on x.
                float progressRate = (float) (progress - minSize) / (maxSize - minSize);
                float x = progressRate * (track.getWidth() - indicator.getWidth()) + indicator.getWidth() / 2f;
                RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                indicatorParams.leftMargin = Math.round(x - indicator.getWidth() / 2);
                indicator.setLayoutParams(indicatorParams);

                RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
                thumbParams.leftMargin = Math.round(x - thumb.getWidth() / 2);
                thumb.setLayoutParams(thumbParams);

                // Padding on each side is half the gap between the largest size and the current
                // one, e.g. (48 - 16) / 2 = 16 px.
                int indicatorPadding = maxSize - progress;
                indicatorPadding /= 2;
                indicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);

            }
        });
    }

    public void setListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    public interface SizeChangeListener {
        void onSizeChange(int size);
    }
}
