/*
 * Puts even spacing around the items of a list laid out by a LinearLayoutManager. In a vertical
 * list every item gets top, left and right offsets, and the last item also gets a bottom one. In a
 * horizontal list every item gets left, top and bottom offsets, and the last item also gets a
 * right one. So every gap, including both ends, has the same size.
 */
package pic.blur.collage.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;

    public SpacesItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException unless the layout manager is a LinearLayoutManager or
        // a subclass of it.
        LinearLayoutManager layoutmanager=(LinearLayoutManager) parent.getLayoutManager();
        if (layoutmanager.getOrientation()==LinearLayoutManager.VERTICAL) {
            // With 5 items only position 4 matches, which closes the list with a bottom gap equal
            // to the top gaps.
            if (parent.getChildAdapterPosition(view) == layoutmanager.getItemCount() - 1) {
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.right = leftRight;
        }else{
            if (parent.getChildAdapterPosition(view) == layoutmanager.getItemCount() - 1) {
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.bottom = topBottom;
        }
    }

    /**
     * Just calls the base implementation, so this decoration draws nothing of its own.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
