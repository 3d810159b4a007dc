/*
 * A horizontal slider that picks a brush size in pixels between 2dp and 24dp. It inflates a track,
 * a thumb and a preview circle. A drag on the track that starts near the thumb moves the thumb by
 * the finger's offset. moveThumb turns the preview position into a size, reports it to the
 * listener and shrinks the preview with padding to match. After each size change, a posted
 * runnable places the thumb and preview for the starting brushSize, once the child widths are
 * known.
 */
package pic.blur.collage.widget.brush;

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

public class BrushSizeAdjustBar extends FrameLayout {
    private SizeChangeListener listener;
    /**
     * In pixels; minSize and maxSize are set at the end of initViews from 2dp and 24dp.
     */
    private int minSize;
    private int maxSize;
    /**
     * Begins as 10dp and is converted to pixels in initViews; it is used only to place the thumb
     * and preview at first layout.
     */
    private int brushSize = 10;
    private Handler handler = new Handler();
    private View indicator;
    private ImageView sizeThumb;
    private ImageView sizePreview;
    private View track;
    private boolean isDragging;
    /**
     * Thumb left margin at touch down; each move is measured from here.
     */
    private float dragStartX;
    private float startThumbMargin;
    /**
     * Last size passed to the listener.
     */
    private int currentSize;
    /**
     * Finger x at touch down; subtracting it moves the thumb by the finger's change instead of
     * jumping to the finger.
     */
    private float touchOffset;

    public BrushSizeAdjustBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // Maps the preview position on the track to a brush size between minSize and maxSize
    private void moveThumb(float x) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) sizePreview.getLayoutParams();
        // Thumb start plus drag offset, minus half the width difference between preview and thumb,
        // so the preview's margin keeps it centred on the thumb.
        int newThumbMargin = Math.round(dragStartX + x - (sizePreview.getWidth() - sizeThumb.getWidth()) / 2.0f);
        int maxMargin = track.getWidth() - (sizePreview.getWidth());
        // Margins outside the track are ignored, so the size and padding keep their last in-range
        // values.
        if (newThumbMargin <= maxMargin && newThumbMargin >= 0) {
            // Example with minSize 6, maxSize 72 and maxMargin 528 at margin 264: sizeDiff =
            // round(66 - 0.5*66) = 33, and currentSize = 72 - 16*2 = 40. The size is always
            // maxSize minus an even number.
            int sizeDiff = Math.round((maxSize - minSize) - ((float) newThumbMargin / maxMargin) * (maxSize - minSize));
            currentSize = (maxSize - (sizeDiff / 2) * 2);
            if (listener != null) {
                listener.onBrushSizeChanged(currentSize);
            }
            // Equal padding on all sides shrinks the drawn preview to about currentSize, for
            // example 72 - 2*16 = 40.
            sizePreview.setPadding(sizeDiff / 2, sizeDiff / 2, sizeDiff / 2, sizeDiff / 2);
            param.leftMargin = newThumbMargin;
        }
    }

    /**
     * Hit box is the thumb's bounds at the view's position, grown by 10dp on every side so touches
     * just outside the thumb also start a drag.
     */
    private boolean isTouchOnThumb(View view, MotionEvent ev) {
        int x1 = view.getLeft();
        int y1 = view.getTop();
        int x2 = x1 + sizeThumb.getWidth();
        int y2 = y1 + sizeThumb.getHeight();
        int value = ScreenUtils.dp2px(getContext(), 10.0f);
        int x1e = x1 - value;
        int y1e = y1 - value;
        int x2e = x2 + value;
        int y2e = y2 + value;
        return new RectF(x1e, y1e, x2e, y2e).contains(ev.getX(), ev.getY());
    }

    private void initViews() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pcb_view_brush_size_adjust, this, true);
        sizeThumb = findViewById(R.id.size_thumb);
        track = findViewById(R.id.size_track);
        indicator = findViewById(R.id.size_indicator);

        GradientDrawable thumbCircle = new GradientDrawable();
        thumbCircle.setColor(Color.parseColor("#FF5A5B"));
        thumbCircle.setCornerRadius(ScreenUtils.dp2px(getContext(), 24.0f));
        sizeThumb.setImageDrawable(thumbCircle);

        sizePreview = findViewById(R.id.size_preview);

        brushSize = ScreenUtils.dp2px(getContext(), brushSize);
        GradientDrawable previewCircle = new GradientDrawable();
        // Alpha 0 makes the preview fill transparent.
        previewCircle.setColor(Color.argb(0, 255, 255, 255));

        previewCircle.setCornerRadius(ScreenUtils.dp2px(getContext(), 50));
        sizePreview.setImageDrawable(previewCircle);
        track.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction is not masked, so second-finger pointer events match none of these
                // cases and are ignored.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch that does not start on the thumb leaves dragging off, so later
                        // moves do nothing.
                        if (!isTouchOnThumb(sizeThumb, event)) {
                            isDragging = false;
                        } else {
                            touchOffset = event.getX();
                            dragStartX = ((RelativeLayout.LayoutParams) sizeThumb.getLayoutParams()).leftMargin;
                            startThumbMargin = ((RelativeLayout.LayoutParams) sizePreview.getLayoutParams()).leftMargin;
                            isDragging = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isDragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isDragging) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sizeThumb.getLayoutParams();
                            float newX = dragStartX + event.getX() - touchOffset;
                            // The thumb's range keeps it inside half the preview width from each
                            // end of the track; positions outside it leave the thumb in place.
                            int minThumbPos = (sizePreview.getWidth() - sizeThumb.getWidth()) / 2;
                            int maxThumbPos = track.getWidth() - (sizePreview.getWidth() + sizeThumb.getWidth()) / 2;
                            if (newX <= maxThumbPos && newX >= minThumbPos) {
                                lp.leftMargin = Math.round(newX);
                                sizeThumb.setLayoutParams(lp);
                            }
                            // Called even when the thumb did not move, because the preview checks
                            // its own range.
                            moveThumb(event.getX() - touchOffset);
                        }
                        break;
                }

                // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
        });

        minSize = ScreenUtils.dp2px(getContext(), 2);
        maxSize = ScreenUtils.dp2px(getContext(), 24);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting runs the placement after the current layout pass, when the track and preview
        // have their widths.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example with brushSize 30, minSize 6, maxSize 72, track 600 and preview 72: x =
                // 36 + 24/66*528 ≈ 228. The padding is (72-30)/2 = 21.
                float x = ((brushSize - minSize) / (float) (maxSize - minSize)) * (track.getWidth() - sizePreview.getWidth()) + sizePreview.getWidth() / 2f;
                RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) sizePreview.getLayoutParams();
                // Thumb and preview are both placed around the same x, so they share a centre.
                previewParams.leftMargin = Math.round(x - sizePreview.getWidth() / 2);
                sizePreview.setLayoutParams(previewParams);

                RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) sizeThumb.getLayoutParams();
                thumbParams.leftMargin = Math.round(x - sizeThumb.getWidth() / 2);
                sizeThumb.setLayoutParams(thumbParams);

                // Padding of (maxSize - brushSize) / 2 on each side leaves brushSize for the drawn
                // preview.
                int gap = (maxSize - brushSize) / 2;
                sizePreview.setPadding(gap, gap, gap, gap);
            }
        });

    }

    public void setListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    public interface SizeChangeListener {
        public void onBrushSizeChanged(int size);
    }
}
