/*
 * A ViewPager adapter whose pages are views built in advance. instantiateItem adds a page's view
 * to the pager, and destroyItem takes it off again. Each page's own view serves as the key object
 * that identifies it.
 */
package pic.blur.collage.widget.stickers.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerViewPagerAdapter extends PagerAdapter {
    private CopyOnWriteArrayList<View> views;

    public StickerViewPagerAdapter(ArrayList<View> views) {
        super();
        // Copies the list, so later changes to the caller's ArrayList do not change the page count
        // or the pages.
        this.views = new CopyOnWriteArrayList<>(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);

        // A View can have only one parent, and addView throws IllegalStateException if the view is
        // still attached elsewhere. It is therefore detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) (view.getParent())).removeView(view);
        }

        container.addView(view);
        return view;
    }
}
