/*
 * Draws a rounded bar whose fill and centred label follow progress, with colours and corner radius
 * taken from XML attributes. startProgress runs a timer that raises the shown value by one every
 * 30 ms up to 70. setProgress records the real value and, once the timer has reached 70, maps it
 * onto 70–100. At 100 the label can switch to setTextString's text, and the listener gets
 * onComplete at most once per view.
 */
package pic.blur.collage.widget.blur.online;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import pic.editor.blur.collage.maker.R;

public class RoundedRectProgressBar extends View {

    private int textColor;//中间的文字的颜色

    private int progressColor;//画进度的颜色

    private int backColor;//背景的颜色

    private float radius;//圆角半径

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shown value from 0 to 100; progressRunnable and setProgress write it, and onDraw reads it
     * and caps it.
     */
    int progress = 0;

    /**
     * Latest value passed to setProgress. It is stored even while progress is below 70, so the
     * timer can jump to 100 once it gets there.
     */
    private int rawProgress = 0;

    private String textString = null;

    private boolean completeNotified = false;

    Handler handler = new Handler();
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            // Stops rescheduling once the increment reaches 70, so starting from 0 it runs 70
            // times, about 2.1 s. If the real value has already reached 100 by then, the bar jumps
            // straight to 100.
            if (progress < 70) {
                handler.postDelayed(progressRunnable, 30L);
            }

            if (progress >= 70 && rawProgress >= 100) {
                progress = 100;
            }
            Log.d("ttt", "progress=" + progress);
            postInvalidate();
        }
    };

    public RoundedRectProgressBar(Context context) {
        this(context, null);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedRectProgressBar, defStyleAttr, 0);//获得这个控件对应的属性。

        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.RoundedRectProgressBar_progressColor) {
                progressColor = typedArray.getColor(attr, Color.GREEN);//获取属性
            }
            else if (attr == R.styleable.RoundedRectProgressBar_radius) {
                radius = typedArray.getDimensionPixelSize(attr, 0);//获取属性

            }
            else if (attr == R.styleable.RoundedRectProgressBar_rectBackColor) {
                backColor = typedArray.getColor(attr, Color.GRAY);//获取属性

            }
            else if (attr == R.styleable.RoundedRectProgressBar_rectTextColor) {
                textColor = typedArray.getColor(attr, Color.WHITE);//获取属性
            }
        }
        typedArray.recycle();//typedArray的生命周期比较长，一定要调用 recycle方法
    }

    public void startProgress() {
        handler.post(progressRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL);
        RectF backRectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(backRectF, radius, radius, paint);

        //画进度
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);

        // Fill width scales with progress: at 45 on a 200px-wide bar, the fill ends at 90px.
        RectF rectF = new RectF(0, 0, getMeasuredWidth() * progress / 100f, getMeasuredHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        //画字体
        paint.setColor(textColor);
        paint.setTextSize(getMeasuredHeight() / 2.5f);//设置字体的大小
        paint.setTextAlign(Paint.Align.CENTER);
        if(progress >= 100){
            progress = 100;
        }
        String txt = progress + "%";
        // At 100 with textString set, the label replaces the percentage and onComplete is called
        // once.
        if(progress == 100 && textString != null){
            txt = textString;
            if(progressListener != null && !completeNotified){
                completeNotified = true;
                progressListener.onComplete();
            }
        }
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically: with height 40, top -12 and bottom 3, baseline = (40 - 3 -
        // 12) / 2 + 12 = 24 by integer division.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText( txt, getMeasuredWidth() / 2f, baseline, paint);//在中间画文字 进行转换之后
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setProgress(int progress) {
        Log.d("ttt", "trueProgress=" + progress);
        rawProgress = progress;
        // Until the timer reaches 70 only rawProgress is stored, so the bar never runs ahead of
        // its animation.
        if (this.progress < 70) {
            return;
        }
        // Maps the real 0–100 onto the last 30 points: 50 gives 70 + 15 = 85, and 100 or more is
        // pinned to 100.
        this.progress = 70 + (int) (progress * 0.3);
        if (progress >= 100L) {
            this.progress = 100;
        }
        postInvalidate();
    }

    public void setTextString(String text){
        // The text is shown only once progress is 100. A null text keeps the percentage label and
        // prevents onComplete from firing.
        textString = text;
        Log.d("ttt", "str=" + text);
        postInvalidate();
    }

    public RoundedRectProgressBar.ProgressListener progressListener = null;

    public interface ProgressListener{
        void onComplete();
    }

    public void setonProgressListner( RoundedRectProgressBar.ProgressListener listener){
        progressListener = listener;
    }



}
