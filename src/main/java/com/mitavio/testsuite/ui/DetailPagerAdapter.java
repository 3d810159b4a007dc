/*
 * Feeds a fixed list of tab fragments to a ViewPager, with only the current tab resumed. titles is
 * assigned separately and must be set before any page title is asked for.
 */
package com.mitavio.testsuite.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tabs of TsDetailActivity: one fragment and one title per tab.
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public List<String> titles;

    public DetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour, off-screen tabs stay at STARTED and only the visible fragment
        // reaches onResume.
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

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is null until assigned and must have one entry per fragment, or this call throws.
        return titles.get(position);
    }
}
