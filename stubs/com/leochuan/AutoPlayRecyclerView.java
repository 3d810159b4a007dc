// Stand-in for the leochuan carousel (rouchuan.viewpagerlayoutmanager, not served): AutoPlayRecyclerView.
package com.leochuan;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that, once started, pages to the next item every two seconds and from the last
 * item back to the first. Paging follows ScaleLayoutManager's current item.
 */
public class AutoPlayRecyclerView extends RecyclerView {

    private static final long INTERVAL_MS = 2000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
            if (count > 0 && getLayoutManager() instanceof ScaleLayoutManager) {
                int current = ((ScaleLayoutManager) getLayoutManager()).getCurrentPosition();
                smoothScrollToPosition((current + 1) % count);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoPlayRecyclerView(Context context) {
        super(context);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
