/*
 * Draws a blue outline through four corner points and a round handle on one corner, and reports
 * whether a press started on that handle. Callers pass the corners with setPts and enable drawing
 * with setIshape. margin shifts the outline down, and offset shifts it right unless accordant is
 * set. drawOutline sets the handle bounds, and isTouchOnHandle tests against them, so hit-testing
 * follows the last drawn position.
 */
package pic.blur.collage.widget.stickers.diy_sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import pic.blur.collage.utils.ScreenUtils;

public class CutoutControllerPanel extends ImageView{
    private float margin;//绘制时的纵向偏移
    private float[] points;//边框四个角的坐标
    private float offset;
    private boolean ishape;
    private float handleRadius;
    private Drawable handleDrawable;
    private boolean touched;
    private boolean accordant;//一致性

    private OnControllerTouchListener touchListener;//触摸缩放按钮的监听

    public interface OnControllerTouchListener{
        void onControllerTouched(boolean isTouched);
    }

    public CutoutControllerPanel(Context context) {
        this(context,null);
    }

    public CutoutControllerPanel(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CutoutControllerPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        // Radius of the handle in pixels, so the handle drawable is 30dp square.
        handleRadius= ScreenUtils.dp2px(getContext(),15.0F);
        handleDrawable=getResources().getDrawable(2131231361);
    }

    public void drawOutline(Canvas canvas){
        Paint paint=new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#4285f4"));
        paint.setStrokeWidth(ScreenUtils.dp2px(getContext(),2.0F));
        // points holds eight floats as four x,y pairs; the lines join corners 0-3, 0-2, 2-1 and
        // 3-1, so corners 0 and 1 are opposite.
        canvas.drawLine(accordant ? points[0] : points[0] + offset, margin + points[1],
                accordant ? points[6] : points[6] + offset, margin + points[7], paint);
        canvas.drawLine(accordant ? points[0] : points[0] + offset, margin + points[1],
                accordant ? points[4] : points[4] + offset,  margin + points[5], paint);
        canvas.drawLine(accordant ? points[4] : points[4] + offset,  margin + points[5],
                accordant ? points[2] : points[2] + offset, margin + points[3], paint);
        canvas.drawLine(accordant ? points[6] : points[6] + offset, margin + points[7],
                accordant ? points[2] : points[2] + offset, margin + points[3], paint);
        // The handle is centered on corner 1 (points[2], points[3]), with the same offset and
        // margin as the outline.
        handleDrawable.setBounds((int)((accordant ? points[2] : points[2] + offset) - handleRadius),
                (int)(points[3] + margin - handleRadius),
                (int)((accordant ? points[2] : points[2] + offset) + handleRadius),
                (int)(points[3] + margin + handleRadius));
        handleDrawable.draw(canvas);
    }

    /**
     * 判断是否在控制杆上
     */
    public boolean isTouchOnHandle(MotionEvent event){
        // The bounds come from the last drawOutline, so before any outline is drawn the test uses
        // the drawable's earlier bounds.
        Rect rect=handleDrawable.copyBounds();
        rect.inset(-4,-4);//扩大边界
        return rect.contains((int)event.getX(),(int)event.getY());
    }

    public float getMargin() {
        return margin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An outline is drawn only when shape mode is on and points have been given.
        if(ishape){
            if(points!=null){
                drawOutline(canvas);//绘制的边框图
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is reported; the listener gets false when the press misses the handle,
        // and the event still goes to ImageView.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(isTouchOnHandle(event)){
                touched=true;
            }else{
                touched=false;
            }
            if(touchListener!=null)
                touchListener.onControllerTouched(touched);
        }
        return super.onTouchEvent(event);
    }

    public void setAccordant(boolean accordant) {
        this.accordant = accordant;
        invalidate();
    }

    public void setIshape(boolean ishape) {
        this.ishape = ishape;
        invalidate();
    }

    /**
     * An overload taking the controller listener, separate from View.setOnClickListener.
     */
    public void setOnClickListener(OnControllerTouchListener listener){
        this.touchListener=listener;
    }

    public void setPts(float[] pts) {
        // The array is kept by reference, so later changes by the caller show after the next
        // redraw.
        this.points = pts;
        invalidate();
    }
}
