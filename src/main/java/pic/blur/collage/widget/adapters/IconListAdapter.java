/*
 * Shows one prebuilt IconCollageView per collage layout state in a horizontal RecyclerView list.
 * The constructor and the three-argument setImages build those views up front, and
 * onBindViewHolder moves the matching view into whichever FrameLayout holder RecyclerView hands
 * it. setImages(List) fills each template's image layouts with the given bitmaps and gives
 * blur-background templates a blurred copy of one photo, held in bgBitmap and reused across
 * templates. lastSelected marks the highlighted item, setSelected rebinds every row, and onDestroy
 * drops the views and detaches their bitmaps.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.bitmap.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.LayoutSpec;
import pic.blur.collage.collage.ScreenScaler;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.gpufilters.filter.blur.fast.core.util.BitmapBlurrer;
import pic.blur.collage.widget.IconCollageView;

public class IconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CollageLayoutState> puzzles;
    private List<IconCollageView> collageViews;
    /**
     * Index of the highlighted item; position 0 shows it through applyTheme, every other position
     * through setSelected.
     */
    private int lastSelected = 0;
    private int imageNumber;
    /**
     * Blurred background made in setImages and reused by later blur-background templates until a
     * shadow template sets it back to null.
     */
    private Bitmap bgBitmap;
    private OnSelectPositionListener onSelectPosition;

    public IconListAdapter(Context context, List<CollageLayoutState> puzzles, int imageNumber) {
        this.context = context;
        this.puzzles = puzzles;
        this.imageNumber = imageNumber;
        collageViews = new ArrayList<>();
        for (CollageLayoutState puzzle : puzzles) {
            addTemplate(puzzle);
        }
    }

    /**
     * Views are appended in the same order as the puzzles, so collageViews index i belongs to
     * puzzle i; setImages relies on this pairing through imgIndex.
     */
    private void addTemplate(CollageLayoutState puzzle) {
        IconCollageView collageView = new IconCollageView(context);
        collageView.setLayoutParams(new ViewPager.LayoutParams());
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            collageView.addView(imageLayout);
        }
        collageViews.add(collageView);
    }

    @Override
    public int getItemCount() {
        // Counts the built views rather than the puzzles list, so it changes only when addTemplate
        // or onDestroy runs.
        return collageViews.size();
    }

    public int getLastSelected() {
        return lastSelected;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CollageHolder collageHolder = (CollageHolder) holder;
        FrameLayout parent = (FrameLayout) collageHolder.itemView;
        parent.removeAllViews();
        final IconCollageView collageView = collageViews.get(position);
        collageView.setTitle(String.valueOf(position + 1));
        // Every row is rebound on setSelected, so both branches must run to turn the old highlight
        // off as well as the new one on.
        if (position == lastSelected) {
            if (position == 0) {
                collageView.applyTheme(true);
            } else {
                collageView.setSelected(true);
            }
        } else {
            if (position == 0) {
                collageView.applyTheme(false);
            } else {
                collageView.setSelected(false);
            }
        }
        // The same view instance is reused across bindings and an Android view can have only one
        // parent, so it is detached from its previous holder first; addView would otherwise throw
        // IllegalStateException.
        ViewGroup wrapper = (ViewGroup) collageView.getParent();
        if (wrapper != null) {
            if (wrapper.indexOfChild(collageView) >= 0) {
                wrapper.removeView(collageView);
            }
        }
        parent.addView(collageView);
        // The listener captures the bound position and view; a later notifyDataSetChanged rebinds
        // and replaces it.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectPosition != null) {
                    String mText = "Template - Template ";
                    mText = mText + (position + 1);
                    onSelectPosition.onClickPosition(collageView, position);
                }
            }
        });
    }

    public void removeindex(int position) {
    }

    public void onDestroy() {
        // Only the reference is dropped, and only when the bitmap is not already recycled.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap = null;
        }
        for (IconCollageView collageView : collageViews) {
            collageView.removeAllViews();
            collageView.recycle();
        }
        collageViews.clear();
        // Clears the bitmaps held by the image layouts themselves, which live in the puzzles
        // rather than in the views.
        for (CollageLayoutState puzzle : puzzles) {
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                imageLayout.setImageBitmap(null);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Detaches the collage view so a later bind can place it in a different holder.
        FrameLayout parent = (FrameLayout) holder.itemView;
        parent.removeAllViews();
    }

    /**
     * Views are rebuilt from the new puzzles and this.puzzles is replaced before
     * setImages(bitmaps) runs, because that method walks this.puzzles by index against
     * collageViews.
     */
    public void setImages(List<Bitmap> bitmaps, int imageNumber, List<CollageLayoutState> puzzles) {
        this.imageNumber = imageNumber;
        collageViews.clear();
        for (CollageLayoutState puzzle : puzzles) {
            addTemplate(puzzle);
        }
        this.puzzles = puzzles;
        setImages(bitmaps);
    }

    public void setOnSelectPosition(OnSelectPositionListener onSelectPosition) {
        this.onSelectPosition = onSelectPosition;
    }

    /**
     * A full rebind is used because both the previous and the new selected rows need redrawing.
     */
    public void setSelected(int selected) {
        this.lastSelected = selected;
        notifyDataSetChanged();
    }

    @Override
    public CollageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frameLayout = new FrameLayout(context);
        // Width comes from the filter_item_width dimension; height fills the RecyclerView.
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.filter_item_width), ViewGroup.LayoutParams.MATCH_PARENT));
        return new CollageHolder(frameLayout);
    }

    /**
     * Walks the puzzles in order with imgIndex pointing at the matching view, first setting any
     * background and then assigning a bitmap to each image layout.
     */
    public void setImages(List<Bitmap> bitmaps) {
        int imgIndex;
        ScreenScaler scaler = ScreenScaler.getInstance();
        imgIndex = 0;
        for (final CollageLayoutState puzzle : puzzles) {
            Border border = puzzle.getExtras();
            if (border != null && border.isBlurBackground()) {
                // A blur is built only when no usable bgBitmap exists, so a later blur template
                // reuses the earlier one even if its background index names another photo.
                if (bgBitmap == null || bgBitmap.isRecycled()) {
                    // The background index is 1-based: a value of 2 selects bitmaps.get(1), and 0
                    // or an index past the list leaves bgBitmap unchanged.
                    int bitmapIndex = border.getBackgroundIndex() - 1;
                    if (bitmaps.size() > bitmapIndex && bitmapIndex >= 0) {
                        Bitmap findBitmap = bitmaps.get(bitmapIndex);
                        if (findBitmap != null && !findBitmap.isRecycled()) {
                            Bitmap ret = BitmapUtils.scaleBitmap(findBitmap, 256, 256);
                            if (ret != null && !ret.isRecycled()) {
                                //模糊处理后作为背景
                                bgBitmap = BitmapBlurrer.blur(ret, 10, true);
                                collageViews.get(imgIndex).setBgBitmap(bgBitmap);
                            }
                        }
                    }
                }
                // Runs even when no blur could be made, so the view may receive null here.
                collageViews.get(imgIndex).setBgBitmap(bgBitmap);
            }
            // A shadow template nulls the shared blur, so this view gets no background and the
            // next blur template builds a new one.
            if (border != null && border.hasShadow()) {
                if (imgIndex < collageViews.size()) {
                    if (bgBitmap != null) {
                        if (!bgBitmap.isRecycled()) {
                            bgBitmap = null;
                        }
                    }
                    final IconCollageView collageView = collageViews.get(imgIndex);
                    collageView.setBgBitmap(bgBitmap);
                    collageView.setPuzzle(puzzle);
                    collageView.setShadowVisibility(View.VISIBLE);
                }
            }
            // An order of 1 or more picks that 1-based bitmap; an order of 0 or less takes the
            // next sequential slot. Orders [0, 3, 0] give bitmaps 0, 2 and 1. The resulting index
            // must lie inside bitmaps, or get throws.
            int nextIndex = 0;
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                LayoutSpec extras = imageLayout.getImageExtras();
                int realIndex = extras.getOrder() - 1;
                if (realIndex < 0) {
                    realIndex = nextIndex;
                    nextIndex++;
                }
                Bitmap target = bitmaps.get(realIndex);
                // The locked and enabled transforms are independent, so a layout with both flags
                // gets both, locked first.
                if (extras.isLocked()) {
                    target = BitmapLoader.applyLockedTransform(target, false);
                }
                if (extras.isEnabled()) {
                    target = BitmapLoader.applyEnabledTransform(target, false);
                }
                imageLayout.setImageBitmap(target, null, 1.0F, 1.0F);
                // Padding of 3 units, scaled to the screen by ScreenScaler.
                imageLayout.setPaddingLayout(scaler.scaleWidth(3.0F));
            }
            imgIndex++;
        }
    }

    public static class CollageHolder extends RecyclerView.ViewHolder {

        public CollageHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnSelectPositionListener {
        void onClickPosition(View view, int position);
    }
}
