/*
 * Fills a horizontal LinearLayout inside the scroll view with one TextView per adapter page, and
 * paints the current-tab line and the dot itself in onDraw. setViewPager has to come before
 * notifyDataSetChanged, because the rebuild reads the pager's adapter. Its page listener keeps
 * currentPosition in step and scrolls the picked tab toward the middle.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrolling row of page titles for a ViewPager: a tap opens the page, a line marks the current
 * one, and a dot marks the tab set by {@link #setDotsPosition(int)} (-1 for none).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager pager;
    private int currentPosition;
    private int dotsPosition = -1;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container stretches to at least the visible width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this line neither the line nor the dot
        // would be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        density = context.getResources().getDisplayMetrics().density;
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds a listener; it does not replace one added before.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the tab: with left 400, width 100 and a strip 360 wide, it scrolls
                    // to 270; the scroll view keeps the result within its range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }
        });
        // Builds the tabs at once from the pager's current adapter.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter's titles.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (16 * density);
        for (int i = 0; i < count; i++) {
            // A final copy, so each click listener opens its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Re-read after a rebuild so the line marks the pager's page; no redraw is requested here.
        currentPosition = pager.getCurrentItem();
    }

    public void setDotsPosition(int position) {
        // Like setNumber elsewhere, this only stores the value, and the dot moves at the next
        // redraw.
        dotsPosition = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null) {
            paint.setColor(Color.WHITE);
            // A 3 dp strip along the bottom edge under the current tab; the tab bounds are in
            // content coordinates, so the strip scrolls with the tabs.
            canvas.drawRect(current.getLeft(), getHeight() - 3 * density, current.getRight(), getHeight(), paint);
        }
        View dotted = dotsPosition >= 0 ? tabsContainer.getChildAt(dotsPosition) : null;
        if (dotted != null) {
            paint.setColor(Color.RED);
            // A dot of 3 dp radius, placed 8 dp in from the tab's right edge and 8 dp down from
            // the top.
            canvas.drawCircle(dotted.getRight() - 8 * density, 8 * density, 3 * density, paint);
        }
    }
}
