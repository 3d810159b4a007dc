/*
 * Holds a RelativeLayout at a fixed height. The first nonzero height seen in a size change is
 * pinned, and each size change posts FrameLayout layout params that use the new width with that
 * pinned height.
 */
package pic.blur.collage.lib.instatextview.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ConstRelativeLayout extends RelativeLayout {

    private Handler handler;

    /**
     * Zero means not yet pinned, so a zero height is never pinned and the next size change tries
     * again.
     */
    private int pinnedHeight = 0;

    public ConstRelativeLayout(Context context) {
        super(context);
        handler = new Handler();
    }

    public ConstRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    public ConstRelativeLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler();
    }


    public int getPinnedHeight() {
        return pinnedHeight;
    }

    @Override
    protected void onSizeChanged(final int width, final int height, int oldw, int oldh) {
        if (pinnedHeight == 0) {
            pinnedHeight = height;
        }
        // Posted so that the params change, which requests another layout, runs after the current
        // layout pass.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(new FrameLayout.LayoutParams(width, pinnedHeight));
            }
        });
    }

}
