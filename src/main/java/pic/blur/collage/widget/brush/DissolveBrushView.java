/*
 * A view that records brush strokes and renders them into an offscreen ARGB bitmap. On touch down
 * it builds a Brush from the selected resource, moves extend that brush, and touch up commits it
 * to strokes, draws it on the bitmap and clears the redo list. onDraw paints the bitmap and then
 * the stroke still in progress. Undo and redo move the last stroke between the two lists and
 * repaint every remaining stroke on a fresh bitmap. applySize must run first to size the view and
 * create the bitmap; until then, finished strokes are dropped.
 */
package pic.blur.collage.widget.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import common.debug.log.Logger;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.widget.brush.core.BlurBrush;
import pic.blur.collage.widget.brush.core.BlurColorRes;
import pic.blur.collage.widget.brush.core.Brush;
import pic.blur.collage.widget.brush.core.BrushRes;
import pic.blur.collage.widget.brush.core.DashBrush;
import pic.blur.collage.widget.brush.core.DashColorRes;
import pic.blur.collage.widget.brush.core.EraserBrush;
import pic.blur.collage.widget.brush.core.ImageBrush;
import pic.blur.collage.widget.brush.core.ImageBrushRes;
import pic.blur.collage.widget.brush.core.ImageRes;
import pic.blur.collage.widget.brush.core.Particle;
import pic.blur.collage.widget.brush.core.ParticleBrush;
import pic.blur.collage.widget.brush.core.SolidStrokeBrush;
import pic.blur.collage.widget.brush.core.StampBrush;
import pic.blur.collage.widget.brush.core.StampBrushRes;
import pic.blur.collage.widget.brush.core.StrokeColorRes;

public class DissolveBrushView extends View {
    FrameLayout.LayoutParams layoutParams;
    /**
     * The bounds fields are written by computeBounds and then padded and clamped by cropBrushArea.
     */
    public float maxX;
    public float maxY;
    public float minX;
    public float minY;
    /**
     * Space kept free below the view; fitToRatio takes it from the height it centres in.
     */
    private int bottomHeight;
    private Bitmap bitmap;
    /**
     * -1 means no bitmap size has been taken yet, so resizeBitmap falls back to the layout params.
     */
    private int bitmapHeight = -1;
    private int bitmapWidth = -1;
    /**
     * Stroke being drawn; null between gestures.
     */
    private Brush currentStroke;
    /**
     * Padding around the stroke bounds when cropping; computeBounds can raise it for particle
     * strokes.
     */
    private int eraseRadius;
    private StrokeListener listener;
    /**
     * Makes fitToRatio run only on the first applySize.
     */
    private boolean needsLayout = true;
    private Paint paint = new Paint();
    private BrushRes selectedRes;
    /**
     * Committed strokes in drawing order; undo and redo repaint them in this order.
     */
    public List<Brush> strokes;
    /**
     * Brush size in pixels; it is divided by the view width before being given to a stroke.
     */
    private float brushSize;
    /**
     * Strokes removed by undo; the last one is restored first, and a newly committed stroke clears
     * the list.
     */
    public List<Brush> redoStack;

    public interface StrokeListener {
        void onStrokeEnd();

        void onStrokeStart();
    }

    public DissolveBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        if (this.strokes == null) {
            this.strokes = new ArrayList<>();
        }
        if (this.redoStack == null) {
            this.redoStack = new ArrayList<>();
        }
     
        enableSoftwareLayer(this);
    }

    /**
     * The order of checks decides the brush type: StampBrushRes gives ParticleBrush, ImageRes
     * gives StampBrush, null gives EraserBrush, and any other type gives null.
     */
    private Brush createStroke(BrushRes res) {
        if (res instanceof StrokeColorRes) {
            return new SolidStrokeBrush(res);
        }
        if (res instanceof BlurColorRes) {
            return new BlurBrush(res);
        }
        if (res instanceof DashColorRes) {
            // DashBrush also receives the current view width.
            return new DashBrush(res, getWidth());
        }
        if (res instanceof StampBrushRes) {
            return new ParticleBrush(res, brushSize);
        }
        if (res instanceof ImageRes) {
            return new StampBrush(res);
        }
        if (res instanceof ImageBrushRes) {
            return new ImageBrush(res);
        }
        if (res == null) {
            return new EraserBrush();
        }
        return null;
    }

    /**
     * Takes the bitmap size from the layout params. A width or height of 0 falls back to 360 or
     * 600; with no params, the bitmap stays null.
     */
    private void createBitmapFromLayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (this.bitmap != null) {
            this.bitmap = null;
        }
        if (params != null) {
            int width = params.width;
            this.bitmapWidth = width;
            int height = params.height;
            this.bitmapHeight = height;
            if (width == 0) {
                this.bitmapWidth = 360;
            }
            if (height == 0) {
                this.bitmapHeight = 600;
            }
            this.bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        }
    }

    // Resizes the view to the given aspect ratio within the space above the bottom bar
    private void fitToRatio(int ncarmera_w, int ncarmera_h) {
        int width = getWidth();
        int height = getHeight();
        // Ratio of width to height; for example, a 3 by 4 source gives 0.75.
        float bitmap_radio = ((float) ncarmera_w) / ((float) ncarmera_h);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
            this.layoutParams = params;
            if (params != null){
                int h = getHeight() - this.bottomHeight;
                int aspectHeight = getHeight();
                // For a landscape or square source, the height follows from the full view width.
                if (ncarmera_w >= ncarmera_h){
                    aspectHeight = Math.round(getWidth() / bitmap_radio);
                }

                // Example: view height 1600 and bottomHeight 200 give h = 1400; width 1080 at 4:3
                // gives aspectHeight 810, so topMargin = (1400-810)/2 = 295.
                if (h > aspectHeight){
                    this.layoutParams.topMargin = (h - aspectHeight) / 2;
                }
                else{
                    this.layoutParams.gravity = Gravity.CENTER;
                }

                // A portrait source is fitted inside the view: with width 1080, height 1600 and
                // ratio 0.75, 1600*0.75 = 1200 is more than 1080, so the view becomes 1080 by
                // 1440.
                if (ncarmera_w <= ncarmera_h) {
                    if (Math.round(height * bitmap_radio) > width) {
                        this.layoutParams.width = width;
                        this.layoutParams.height = Math.round(width / bitmap_radio);
                    } else {
                        this.layoutParams.width = Math.round(height * bitmap_radio);
                        this.layoutParams.height = height;
                    }
                } else {
                    this.layoutParams.height = aspectHeight;
                    this.layoutParams.width = width;
                }

                // applySize reads these same params right after, so the bitmap gets the new size.
                setLayoutParams(this.layoutParams);
            }
    }

    /**
     * If there is no usable bitmap, the stroke is not kept at all. Otherwise it is recorded, the
     * redo history is dropped because it no longer follows, and only this stroke is drawn on top.
     */
    private void commitStroke(Brush brush) {
        if (!(this.bitmap == null || this.bitmap.isRecycled())) {
            this.strokes.add(brush);
            this.redoStack.clear();
            Canvas offscreenCanvas = new Canvas(this.bitmap);
            offscreenCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            brush.draw(offscreenCanvas);
        }
    }
   
    /**
     * Gives a fresh transparent bitmap of the stored size so undo and redo can repaint from
     * scratch.
     */
    private void resizeBitmap() {
        if (this.bitmapWidth == -1 || this.bitmapHeight == -1) {
            createBitmapFromLayout();
            return;
        }
        this.bitmap = null;
        this.bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);

    }
    
    /**
     * Moves the newest undone stroke back and repaints every stroke, so the bitmap matches the
     * list exactly.
     */
    public void redo() {
        if (this.redoStack.size() != 0) {
            resizeBitmap();
            this.strokes.add(this.redoStack.remove(this.redoStack.size() - 1));
            Canvas offscreenCanvas = new Canvas(this.bitmap);
            for (Brush paintStroke : this.strokes) {
                paintStroke.draw(offscreenCanvas);
            }
            invalidate();
        }
    }

    public boolean isRedoEmpty() {
        return this.redoStack == null || this.redoStack.size() == 0;
    }

    public void enableSoftwareLayer(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Layer types exist from API 11.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * After this, isStrokesEmpty and isRedoEmpty report true.
     */
    public void release() {
        this.strokes = null;
        this.redoStack = null;
        this.bitmap = null;
    }

    /**
     * With the flag set, min starts at the view size and max at 0, so the first point sets both.
     * Without it, only the particle radius is updated.
     */
    public void computeBounds(boolean computeMinMax) {
        if (computeMinMax) {
            this.minX = getWidth();
            this.maxX = 0.0f;
            this.minY = getHeight();
            this.maxY = 0.0f;
        }
        for (Brush stroke : this.strokes) {
            Brush scaledStroke = stroke.scale(1.0f, 0.0f, 0.0f);
            boolean isParticle = scaledStroke instanceof ParticleBrush;
            if (isParticle) {
                ParticleBrush particleStroke = (ParticleBrush) scaledStroke;
                // Integer math: a particle radius of 20 gives 20/3*2 = 12, and eraseRadius only
                // grows.
                Logger.log(this.eraseRadius = Math.max((int) particleStroke.getRadius() / 3 * 2, this.eraseRadius));
                Logger.log(this.eraseRadius);
            }
            if (computeMinMax) {
                float pointX;
                float pointY;
                if (isParticle) {
                    for (Particle particle : ((ParticleBrush) scaledStroke).getParticles()) {
                        pointX = particle.x;
                        if (pointX > this.maxX) {
                            this.maxX = pointX;
                        }
                        if (pointX < this.minX) {
                            this.minX = pointX;
                        }
                        pointY = particle.y;
                        if (pointY > this.maxY) {
                            this.maxY = pointY;
                        }
                        if (pointY < this.minY) {
                            this.minY = pointY;
                        }
                    }
                } else {
                    for (PointF point : scaledStroke.getPoints()) {
                        pointX = point.x;
                        if (pointX > this.maxX) {
                            this.maxX = pointX;
                        }
                        if (pointX < this.minX) {
                            this.minX = pointX;
                        }
                        pointY = point.y;
                        if (pointY > this.maxY) {
                            this.maxY = pointY;
                        }
                        if (pointY < this.minY) {
                            this.minY = pointY;
                        }
                    }
                }
            }
        }    
    }

    public List<Brush> getBrush() {
        return this.strokes;
    }

    public Bitmap getBrushbit() {
        return this.bitmap;
    }

    public BrushRes getSelectRes() {
        return this.selectedRes;
    }

    /**
     * Pads the stroke bounds by eraseRadius and clamps them to the bitmap. For example, x 100..500
     * and y 200..400 with radius 20 on a large bitmap crop 80..520 by 180..420, which is a 440 by
     * 240 region. Returns null when there are no strokes.
     */
    public Bitmap cropBrushArea(int eraseRadius) {
        this.eraseRadius = eraseRadius;
        if (this.strokes == null || this.strokes.size() == 0) {
            return null;
        }
        computeBounds(true);
        if (this.minX - this.eraseRadius > 0.0f) {
            this.minX -= this.eraseRadius;
        } else {
            this.minX = 0.0f;
        }
        if (this.maxX + this.eraseRadius > this.bitmap.getWidth()) {
            this.maxX = this.bitmap.getWidth();
        } else {
            this.maxX += this.eraseRadius;
        }
        if (this.minY - this.eraseRadius > 0.0f) {
            this.minY -= this.eraseRadius;
        } else {
            this.minY = 0.0f;
        }
        if (this.maxY + this.eraseRadius > this.bitmap.getHeight()) {
            this.maxY = this.bitmap.getHeight();
        } else {
            this.maxY += this.eraseRadius;
        }

        // When the padded box covers the whole bitmap, a mutable full copy is returned instead of
        // a subset.
        if (this.maxX - this.minX >= this.bitmap.getWidth() && this.maxY - this.minY >= this.bitmap.getHeight()) {
            return this.bitmap.copy(this.bitmap.getConfig(), true);
        }
        return Bitmap.createBitmap(this.bitmap, (int) this.minX, (int) this.minY, (int) (this.maxX - this.minX), (int) (this.maxY - this.minY), new Matrix(), false);
    }

    public boolean isStrokesEmpty() {
        if (this.strokes == null) {
            return true;
        }
        return this.strokes.size() == 0;
    }

    public boolean isStrokesEmptyOrNull() {
        return this.strokes == null || this.strokes.size() == 0;
    }

    /**
     * Mirrors redo: the last stroke moves to the redo list and the remaining strokes are repainted
     * on a fresh bitmap.
     */
    public void undo() {
        if (this.strokes.size() != 0) {
            resizeBitmap();
            this.redoStack.add(this.strokes.remove(this.strokes.size() - 1));
            Canvas offscreenCanvas = new Canvas(this.bitmap);
            for (Brush paintStroke : this.strokes) {
                paintStroke.draw(offscreenCanvas);
            }
            invalidate();
        }
    }

    /**
     * The first call fits the view to the given ratio. Every call replaces the bitmap with a blank
     * one, which drops drawn pixels but keeps the stroke list.
     */
    public void applySize(int width, int height) {
        if (this.needsLayout) {
            this.needsLayout = false;
            fitToRatio(width, height);
        }
        createBitmapFromLayout();
        invalidate();
    }


    /**
     * The live stroke is drawn over the committed bitmap, so it shows before it is committed;
     * nothing is drawn without a bitmap.
     */
    public void onDraw(Canvas canvas) {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);

            if (this.currentStroke != null) {
                this.currentStroke.draw(canvas);
            }
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A listener must be set before touches arrive. The size is stored relative to the width; for
     * example, 30 on a width of 1080 gives about 0.028.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second DOWN during a gesture reuses the current stroke instead of starting a
                // new one.
                if (this.currentStroke == null) {
                    this.currentStroke = createStroke(this.selectedRes);
                    this.currentStroke.setSize(brushSize / getWidth());
                }
                this.currentStroke.moveTo(x, y);
                this.listener.onStrokeStart();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The stroke is cleared after it is committed, so the next DOWN starts a new one.
                if (this.currentStroke != null) {
                    commitStroke(this.currentStroke);
                }
                this.currentStroke = null;
                invalidate();
                this.listener.onStrokeEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.currentStroke != null) {
                    // A ParticleBrush whose acceptPoint returns true skips lineTo and only
                    // redraws; in every other case the point is appended.
                    if (!(this.currentStroke instanceof ParticleBrush && this.currentStroke.acceptPoint(x, y, brushSize))) {
                        this.currentStroke.lineTo(x, y);
                        invalidate();
                        break;
                    }
                    invalidate();
                    break;
                }
                break;

        }
        // Consuming every event keeps the gesture's moves and up coming to this view.
        return true;
    }

    public void setBottomEmployHeight(int height) {
        this.bottomHeight = height;
    }

    public void setBrushSize(float size) {
        this.brushSize = size;
    }

    public void setClickListener(StrokeListener listener) {
        this.listener = listener;
    }

    public void setSelectBrushRes(BrushRes res) {
        // Stamp and image resources load their bitmaps here, when they are chosen, so they are
        // ready before a stroke is built from them.
        this.selectedRes = res;
        if (!(res instanceof StrokeColorRes)) {
            if (res instanceof StampBrushRes) {
                ((StampBrushRes) res).load(getContext());
            } else if (res instanceof ImageRes) {
                ((ImageRes) res).loadBitmap();
            }
        }
    }
}
