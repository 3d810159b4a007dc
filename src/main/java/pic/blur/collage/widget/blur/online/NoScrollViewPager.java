/*
 * ViewPager whose swiping can be switched off. When noScroll is true, both touch hooks return
 * false, so the pager neither intercepts nor handles drags and the touches stay with its children.
 */
package pic.blur.collage.widget.blur.online;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * Static, so setNoScroll on any instance switches every NoScrollViewPager at once.
     */
    public static boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.getAction();
        return !noScroll && super.onTouchEvent(ev);
    }

    /**  * 设置是否可以滑动  */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
