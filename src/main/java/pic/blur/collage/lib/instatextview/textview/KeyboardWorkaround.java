/*
 * Resizes the activity's content view so it fits the visible window area as the soft keyboard
 * opens and closes. The static entry point builds an instance that registers a global layout
 * listener on the first child of the content frame, so it must be called once that frame has a
 * child. On each layout pass the visible display frame is measured, and the child's layout height
 * is set and a new layout requested only when that height differs from the last pass.
 */
package pic.blur.collage.lib.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardWorkaround {

    private View                            contentView;
    private int                             usableHeightPrevious;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * The instance is not returned; it stays reachable through the listener it registered.
     */
    public static void assistActivity(Activity activity) {
        new KeyboardWorkaround(activity);
    }

    private KeyboardWorkaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // Cached once; later height writes go into this same object and take effect through
        // requestLayout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int computeUsableHeight() {
        Rect visibleFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        return (visibleFrame.bottom - visibleFrame.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // For example, with root height 2000 and usable height 1200 the difference 800 exceeds
            // 500, so the height becomes 1200; with usable height 1900 the difference 100 does
            // not, so the full 2000 is used.
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // a difference above a quarter of the screen is taken as the soft keyboard being shown
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                contentLayoutParams.height = usableHeightSansKeyboard;
            }
            contentView.requestLayout();
            // This field starts at 0, so the first layout pass always sets a height.
            usableHeightPrevious = usableHeightNow;
            Log.e("Test", "usableHeightPrevious:" + usableHeightPrevious);
        }
    }

}
