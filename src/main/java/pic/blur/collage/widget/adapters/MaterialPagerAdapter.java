/*
 * Backs a view pager with a caller-given fragment list: the page count is the list size and
 * position n shows the list's nth fragment.
 */
package pic.blur.collage.widget.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the materials screen, one fragment each.
 */
public class MaterialPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MaterialPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the page on screen reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
