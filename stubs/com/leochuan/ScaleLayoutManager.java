// Stand-in for the leochuan carousel (rouchuan.viewpagerlayoutmanager, not served): ScaleLayoutManager.
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays items in one horizontal row, the current item centred, and shrinks each item towards
 * minScale the farther it sits from the centre. Scrolling ends snapped to an item; at most
 * maxVisibleItemCount items are laid out around the current one.
 */
public class ScaleLayoutManager extends RecyclerView.LayoutManager {

    private final int itemSpace;
    private final float minScale;
    private final int maxVisibleItemCount;
    private RecyclerView recyclerView;
    /** Distance scrolled from item 0, in pixels. */
    private int offset;
    /** Item width plus itemSpace, known after the first layout. */
    private int interval;

    private ScaleLayoutManager(Builder builder) {
        this.itemSpace = builder.itemSpace;
        this.minScale = builder.minScale;
        this.maxVisibleItemCount = builder.maxVisibleItemCount;
    }

    /** The item nearest the centre. */
    public int getCurrentPosition() {
        if (interval == 0 || getItemCount() == 0) {
            return 0;
        }
        return Math.min(getItemCount() - 1, Math.round((float) offset / interval));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Scrolls horizontally only in this stub. The library's layout managers also scroll
        // vertically when built with a vertical orientation, a setting this Builder lacks.
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offset + dx, (getItemCount() - 1) * interval));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position * interval;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        view.smoothScrollBy(position * interval - offset, 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null) {
            int delta = getCurrentPosition() * interval - offset;
            if (delta != 0) {
                recyclerView.smoothScrollBy(delta, 0);
            }
        }
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count > 0) {
            int current = getCurrentPosition();
            int half = maxVisibleItemCount / 2;
            float centreX = getWidth() / 2f;
            for (int i = Math.max(0, current - half); i <= Math.min(count - 1, current + half); i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int width = getDecoratedMeasuredWidth(child);
                int height = getDecoratedMeasuredHeight(child);
                interval = width + itemSpace;
                int left = Math.round(centreX - width / 2f) + i * interval - offset;
                int top = (getHeight() - height) / 2;
                layoutDecoratedWithMargins(child, left, top, left + width, top + height);
                float distance = interval == 0 ? 0f
                        : Math.min(1f, Math.abs(left + width / 2f - centreX) / interval);
                float scale = 1f - (1f - minScale) * distance;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    /** Settings of a ScaleLayoutManager. */
    public static class Builder {
        private final int itemSpace;
        private float minScale = 0.8f;
        private int maxVisibleItemCount = 5;

        public Builder(Context context, int itemSpace) {
            this.itemSpace = itemSpace;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setMaxVisibleItemCount(int maxVisibleItemCount) {
            this.maxVisibleItemCount = maxVisibleItemCount;
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(this);
        }
    }
}
