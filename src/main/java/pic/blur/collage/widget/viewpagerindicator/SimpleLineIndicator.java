/*
 * Draws a page indicator whose state is just the page count and the current index. The size and
 * colour setters only store their values, so a later redraw, from setPageNum or onPageScrolled, is
 * needed before they show.
 */
package pic.blur.collage.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short rounded lines, one per page, centred in the view; the current page's line is
 * longer and in the selected colour.
 */
public class SimpleLineIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int pageNum;
    private int current;
    private int itemWidth;
    private int itemSelWidth;
    private int intervalSize;
    private int selectLineColor;
    private int unSelectLineColor;

    public SimpleLineIndicator(Context context) {
        super(context);
    }

    public SimpleLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        invalidate();
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setItemSelWidth(int width) {
        itemSelWidth = width;
    }

    public void setIntervalSize(int size) {
        intervalSize = size;
    }

    public void setSelectLineColor(int color) {
        selectLineColor = color;
    }

    public void setUnSelectLineColor(int color) {
        unSelectLineColor = color;
    }

    /**
     * Marks position as the current page.
     */
    public void onPageScrolled(int position, int positionOffset, int positionOffsetPixels) {
        // Only position is used and the offsets are ignored, so the highlight moves from page to
        // page rather than sliding.
        current = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageNum <= 0) {
            return;
        }
        // One selected line plus the rest, each with a gap before it. For example, 4 pages with
        // widths 20 and 10 and a gap of 6 give 20 + 3 × 16 = 68 px, drawn from (getWidth() − 68) /
        // 2.
        int total = itemSelWidth + (pageNum - 1) * (itemWidth + intervalSize);
        float x = (getWidth() - total) / 2f;
        float h = getHeight();
        for (int i = 0; i < pageNum; i++) {
            // A current index outside 0 to pageNum − 1 highlights no line, yet the row is still
            // centred as if one line were selected.
            int w = i == current ? itemSelWidth : itemWidth;
            paint.setColor(i == current ? selectLineColor : unSelectLineColor);
            line.set(x, 0, x + w, h);
            // A corner radius of half the height makes both ends of each line fully round.
            canvas.drawRoundRect(line, h / 2, h / 2, paint);
            x += w + intervalSize;
        }
    }
}
