/*
 * Feeds a ViewPager with prebuilt SampleCollageView pages, one per collage layout state, created
 * in the constructor in the same order as the puzzles. instantiateItem and destroyItem only add
 * and remove these same instances, and isViewFromObject matches by identity. setImages puts the
 * photos into each template's image layouts and gives blur-background templates one shared blurred
 * background. Tapping a page reports its template position to OnSelectListener, and onDestroy
 * drops the background and detaches the bitmaps.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.bitmap.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.LayoutSpec;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.gpufilters.filter.blur.fast.core.util.BitmapBlurrer;
import pic.blur.collage.widget.SampleCollageView;

public class SampleLayoutAdapter extends PagerAdapter {

    private Context context;
    private List<CollageLayoutState> puzzles;
    /**
     * Index i holds the view for puzzle i; getCount and setImages depend on this pairing.
     */
    private List<SampleCollageView> collageViews = new ArrayList<>();
    private OnSelectListener listener;
    private Bitmap blurBitmap;

    public SampleLayoutAdapter(Context context, List<CollageLayoutState> puzzles) {
        this.context = context;
        this.puzzles = puzzles;
        for (int i = 0, j = puzzles.size(); i < j; i++) {
            addTemplate(puzzles.get(i), i);
        }
    }

    /**
     * The position is captured for the click callback, and the listener field is read at tap time,
     * so it can be set after construction.
     */
    private void addTemplate(CollageLayoutState puzzle, final int position) {
        SampleCollageView collageView = new SampleCollageView(context);
        collageView.setLayoutParams(new ViewPager.LayoutParams());
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            collageView.addView(imageLayout);
        }
        collageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTemplateClick(position);
                }
            }
        });
        collageViews.add(collageView);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, not destroyed, so instantiateItem can add the same instance
        // again later.
        container.removeView(collageViews.get(position));
    }

    public List<SampleCollageView> getCollageViews() {
        return collageViews;
    }

    @Override
    public int getCount() {
        // Taken from puzzles, so it must match the number of views built from them.
        if (puzzles != null) {
            return puzzles.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is returned as the key, which isViewFromObject compares by
        // identity.
        container.addView(collageViews.get(position));
        return collageViews.get(position);
    }

    public void onDestroy() {
        // Clears the shared blur so a later setImages would build a new one.
        blurBitmap = null;
        for (SampleCollageView collageView : collageViews) {
            collageView.removeAllViews();
            collageView.setBgBitmap(null);
        }
        for (CollageLayoutState puzzle : puzzles) {
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                imageLayout.setImageBitmap(null);
            }
        }
    }

    /**
     * imgIndex walks the views in step with the puzzles; a page gets a background only when its
     * template asks for a blurred one.
     */
    public void setImages(List<Bitmap> bitmaps) {
        int imgIndex = 0;
        for (CollageLayoutState puzzle : puzzles) {
            Border border = puzzle.getExtras();
            if (border != null && border.isBlurBackground()) {
                // The blur is built once and reused by later blur templates, even when their
                // background index names a different photo.
                if (blurBitmap == null || blurBitmap.isRecycled()) {
                    // The background index is 1-based: 1 selects bitmaps.get(0), and 0 or an index
                    // past the list leaves blurBitmap unchanged.
                    int bitmapIndex = border.getBackgroundIndex() - 1;
                    if (bitmaps.size() > bitmapIndex && bitmapIndex >= 0) {
                        Bitmap findBitmap = bitmaps.get(bitmapIndex);
                        if (findBitmap != null && !findBitmap.isRecycled()) {
                            Bitmap ret = BitmapUtils.scaleBitmap(findBitmap, 256, 256);
                            if (ret != null && !ret.isRecycled()) {
                                //模糊处理后作为背景
                                blurBitmap = BitmapBlurrer.blur(ret, 10, true);
                                collageViews.get(imgIndex).setBgBitmap(blurBitmap);
                            }
                        }
                    }
                }
                // Runs even when no blur could be made, so the view may receive null.
                collageViews.get(imgIndex).setBgBitmap(blurBitmap);
            }
            int i = 0;
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                LayoutSpec extras = imageLayout.getImageExtras();
                // An order of 1 or more picks that 1-based bitmap, while an order of 0 or less
                // takes the next sequential slot; orders [2, 0, 0] give bitmaps 1, 0 and 1. The
                // index must lie inside bitmaps, or get throws.
                int realIndex = extras.getOrder() - 1;
                if (realIndex < 0) {
                    realIndex = i;
                    i++;
                }
                Bitmap target = bitmaps.get(realIndex);
                // The locked and enabled transforms are applied in that order, and both apply when
                // both flags are set.
                if (extras.isLocked()) {
                    target = BitmapLoader.applyLockedTransform(target, false);
                }
                if (extras.isEnabled()) {
                    target = BitmapLoader.applyEnabledTransform(target, false);
                }
                imageLayout.setImageBitmap(target);
            }
            imgIndex++;
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Reports the position of the template page that was tapped.
     */
    public interface OnSelectListener {
        void onTemplateClick(int position);
    }
}
