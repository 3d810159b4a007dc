/*
 * Forces a FrameLayout to full screen size. After every layout pass it posts layout params whose
 * width and height come from ScreenUtils' screen dimensions, overriding the size its parent gave.
 */
package pic.blur.collage.lib.instatextview.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import pic.blur.collage.utils.ScreenUtils;

public class FullScreenFrameLayout extends FrameLayout {
    /**
     * Bound to the thread that built the view, and used to defer the params change until onLayout
     * returns.
     */
    private Handler handler;
    private Context context;

    public FullScreenFrameLayout(Context context) {
        super(context);
        handler = new Handler();
        this.context = context;
    }

    public FullScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        this.context = context;
    }

    public FullScreenFrameLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler();
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted because changing params inside onLayout would request a layout mid-pass. It is
        // posted again after every layout.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(new FrameLayout.LayoutParams(
                        ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)));
            }
        });
    }

}
