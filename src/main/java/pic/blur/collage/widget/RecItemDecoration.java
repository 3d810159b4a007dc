/*
 * Gives the RecyclerView item at adapter position 0 a 4 dp left offset, converted to pixels with
 * the application context, and leaves every other item's offsets untouched. The spacing values,
 * flags and item list are filled only through the constructors and setters.
 */
package pic.blur.collage.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.utils.ScreenUtils;

public class RecItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceleft;
    private int spaceright;
    private int spacetop;
    private int spacebottom;
    private boolean isfirst;
    private boolean islast;
    private List<Integer> listitem;

    public RecItemDecoration() {}

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition reports the adapter position, not the on-screen index, so only
        // the view bound to item 0 matches; a view being removed reports NO_POSITION (-1) and gets
        // no gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = ScreenUtils.dp2px(FotoCollageApplication.context,4);
        }
    }


    private int postion=-1;

    public void setIsfirst(boolean isfirst) {
        this.isfirst=isfirst;
    }

    public void setIslast(boolean islast) {
        this.islast=islast;
    }
    /**
     * Copies only strictly positive spacing values into outRect; zero or negative ones leave that
     * side as it was, e.g. (8, 0, -1, 4) sets left to 8 and bottom to 4.
     */
    public void setit(Rect outRect){
        if (spaceleft>0){
            outRect.left = spaceleft;
        }
        if (spaceright>0){
            outRect.right = spaceright;
        }
        if (spacetop>0){
            outRect.top = spacetop;
        }
        if (spacebottom>0){
            outRect.bottom = spacebottom;
        }
    }
    /**
     * The list reference is stored as passed, with no copy.
     */
    public RecItemDecoration(int spaceleft, int spaceright, int spacetop, int spacebottom,List<Integer> listitem) {
        this.spaceleft = spaceleft;
        this.spaceright = spaceright;
        this.spacetop = spacetop;
        this.spacebottom = spacebottom;
        this.listitem=listitem;
    }
    public RecItemDecoration(int spaceleft, int spaceright, int spacetop, int spacebottom) {
        this.spaceleft = spaceleft;
        this.spaceright = spaceright;
        this.spacetop = spacetop;
        this.spacebottom = spacebottom;
    }
}
