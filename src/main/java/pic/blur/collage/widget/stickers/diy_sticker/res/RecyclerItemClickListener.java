/*
 * Watches touches on a RecyclerView and reports taps, long presses and downward drags on an item
 * to an ItemActionListener. For each event, onInterceptTouchEvent first stores the RecyclerView
 * and the child under the finger, then passes the event to a GestureDetector whose callbacks read
 * those two fields to report the child and its adapter position. The drag callback fires only
 * while the static NewDiystickerActivity.Close_recycleView flag is true.
 */
package pic.blur.collage.widget.stickers.diy_sticker.res;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.widget.stickers.diy_sticker.NewDiystickerActivity;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private ItemActionListener mListener;
    private GestureDetector mGestureDetector;
    private RecyclerView touchView;
    private View childView;
    /**
     * Minimum downward travel in pixels, measured from the gesture's first down event to the
     * current move event.
     */
    private int distance = 50;// 手指触摸多少距离才算生效
    /**
     * Compared with the absolute distanceY of a single onScroll step, not with a speed; a drag
     * from y=100 to y=180 whose latest step is 120 px passes both checks.
     */
    private int velocity = 100;//滑动的阈值
    private long lastScrollTime;

    public interface ItemActionListener {
        void onItemClick(View childView, int position);

        void onItemLongPress(View childView, int position);

        void onItemFling(View childView, int position);
    }

    public RecyclerItemClickListener(Context context, ItemActionListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (childView != null && mListener != null) {
                    // childView is null when the press lands between items, so no callback is
                    // sent; getChildAdapterPosition may return RecyclerView.NO_POSITION.
                    mListener.onItemLongPress(childView, touchView.getChildAdapterPosition(childView));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (childView != null && mListener != null) {
                    mListener.onItemClick(childView, touchView.getChildAdapterPosition(childView));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                lastScrollTime = System.currentTimeMillis();
                //下滑距离和速度都超过阈值
                if (e2.getY() - e1.getY() > distance && Math.abs(distanceY) > velocity) {
                    if (NewDiystickerActivity.Close_recycleView) {
                        mListener.onItemFling(childView, touchView.getChildAdapterPosition(childView));
                    }
                }
                return true;
            }

        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        touchView = rv;
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves every event to the RecyclerView and its children, so the list
        // still scrolls and this class only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
