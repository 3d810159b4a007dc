/*
 * Shows a large image through a BitmapRegionDecoder, drawing only the window visibleRect (in image
 * pixels) and letting the user drag it. setInputStream builds the decoder and reads the image
 * size. onMeasure places the window at the top, centered horizontally. MoveGestureDetector offsets
 * shift the window, and the clamp methods keep it inside the image. onDraw decodes the current
 * window each time it runs.
 */
package pic.blur.collage.view.LongpicView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.InputStream;

import common.debug.log.Logger;

public class ShowlongpicView extends View {
    private BitmapRegionDecoder regionDecoder;
    private MoveGestureDetector gestureDetector;
    private int imageHeight;
    private int imageWidth;
    /**
     * Always the same size as the view once measured; gesture offsets move it and the clamp
     * methods pin it to the image edges.
     */
    private volatile Rect visibleRect = new Rect();
    /**
     * Shared by every instance; the static block sets RGB_565, which uses two bytes per pixel
     * instead of four.
     */
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public ShowlongpicView(Context context) {
        super(context);
        initGesture();
    }

    /**
     * Whichever edge is passed, the window is pushed back inside while keeping its height equal to
     * the view height. With a 5000 tall image and a 1000 tall view, a bottom of 5300 becomes 5000
     * with top 4000.
     */
    private void clampVertical() {
        Rect rect = visibleRect;
        if (rect.bottom > imageHeight) {
            rect.bottom = imageHeight;
            rect.top = imageHeight - getHeight();
        }
        if (rect.top < 0) {
            rect.top = 0;
            rect.bottom = getHeight();
        }
    }

    private void clampHorizontal() {
        Rect rect = visibleRect;
        if (rect.right > imageWidth) {
            rect.right = imageWidth;
            rect.left = imageWidth - getWidth();
        }
        if (rect.left < 0) {
            rect.left = 0;
            rect.right = getWidth();
        }
    }

    public void initGesture() {
        Logger.log();
        gestureDetector = new MoveGestureDetector(getContext(), new MoveGestureDetector.SimpleMoveListener() {
            @Override public boolean onMove(MoveGestureDetector detector) {
                int dx = (int) detector.getOffsetX();
                int dy = (int) detector.getOffsetY();

                // Each axis scrolls only when the image is larger than the view along it. Offsets
                // are negated so the content follows the finger.
                if (imageWidth > getWidth()) {
                    visibleRect.offset(-dx, 0);
                    clampHorizontal();
                    invalidate();
                }
                if (imageHeight > getHeight()) {
                    visibleRect.offset(0, -dy);
                    clampVertical();
                    invalidate();
                }
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until regionDecoder is set. A new bitmap is decoded on every frame.
        if (regionDecoder == null) {
            return;
        }
        canvas.drawBitmap(regionDecoder.decodeRegion(visibleRect, decodeOptions), 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int vw = getMeasuredWidth();
        int vh = getMeasuredHeight();
        // Centers the window horizontally. A 1500 wide image in a 1000 wide view gives left 250
        // and right 1250.
        int dx = imageWidth / 2 - vw / 2;
        int dy = 0;
        visibleRect.left = dx;
        visibleRect.top = dy;
        visibleRect.right = visibleRect.left + vw;
        visibleRect.bottom = vh;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.handleEvent(event);
        return true;
    }

    public void setInputStream(InputStream inputStream) {
        // The previous decoder is recycled before a new stream replaces it.
        if (regionDecoder != null) {
            regionDecoder.recycle();
            regionDecoder = null;
        }
        try {
            regionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // Width and height come from the decoder, not from the bounds-only decode.
            this.imageWidth = regionDecoder.getWidth();
            this.imageHeight = regionDecoder.getHeight();
            requestLayout();
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The stream is closed here whether or not decoding succeeded.
        if (inputStream != null) {
            try {
                inputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    public ShowlongpicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    public ShowlongpicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture();
    }

    static {
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }
}
