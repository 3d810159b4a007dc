/*
 * Shows the details of one mediation entry, looked up by the id passed in the launch intent, in a
 * tabbed pager whose tabs depend on whether the entry failed. A failed entry gets only a status
 * tab and a failure theme. Otherwise a test id tab is added when the entry has test ids, followed
 * by an instance tab. A bottom container, filterView, slides a caller-supplied view in and out,
 * and the upload button behaviour comes from the base activity.
 */
package com.mitavio.testsuite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.ui.AdStatusFragment;
import com.mitavio.testsuite.ui.DetailPagerAdapter;
import com.mitavio.testsuite.ui.DetailTestFragment;
import com.mitavio.testsuite.ui.InstanceFragment;
import com.mitavio.testsuite.ui.MediationItem;
import com.mitavio.testsuite.ui.MediationRegistry;
import com.mitavio.testsuite.ui.TestIdEntry;

import java.util.ArrayList;
import java.util.List;

public class TsDetailActivity extends TestSuiteBaseActivity {

    public TabLayout tabLayout;
    public FrameLayout filterView;
    public DetailPagerAdapter pagerAdapter;
    public int mediationId;

    /**
     * The id travels under the key mediation_id, which onCreate reads back.
     */
    public static void start(Context context, int mediationId) {
        Intent intent = new Intent(context, TsDetailActivity.class);
        intent.putExtra("mediation_id", mediationId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, and when the registry has no entry for the id the activity
        // closes before inflating any layout.
        mediationId = getIntent().getIntExtra("mediation_id", -1);
        MediationItem item = MediationRegistry.getMediation(mediationId);
        if (null == item) {
            finish();
            return;
        }
        boolean success = !item.isFailed();
        // The theme style is applied before setContentView so the inflated views pick up the
        // success or failure attributes.
        getTheme().applyStyle(success ? R.style.adts_TestSuiteTheme_NoActionBar_Success
                : R.style.adts_TestSuiteTheme_NoActionBar_Failed, true);
        setContentView(R.layout.adts_activity_detail);

        Toolbar toolbar = findViewById(R.id.adts_main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.adts_icon_arrow_left);
        setTitle(item.name);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        tabLayout = findViewById(R.id.adts_tab);
        int color = ContextCompat.getColor(this, success ? R.color.adts_0CA050 : R.color.adts_DF2E30);
        tabLayout.setBackgroundColor(color);
        filterView = findViewById(R.id.adts_filter_view);

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(AdStatusFragment.newInstance(mediationId));
        titles.add(getString(R.string.adts_tab_status));

        List<TestIdEntry> testIds = item.getTestIds();
        // The test id tab needs a non-failed entry with a non-empty test id list; null and empty
        // lists both skip it.
        if (!item.isFailed() && null != testIds && testIds.size() > 0) {
            fragments.add(DetailTestFragment.newInstance(mediationId));
            titles.add(getString(R.string.adts_tab_test_id));
        }

        if (!item.isFailed()) {
            fragments.add(InstanceFragment.newInstance(mediationId));
            titles.add(getString(R.string.adts_tab_instance));
        }

        // With a single tab, which is the case for every failed entry, the indicator gets a
        // separate color.
        if (fragments.size() == 1) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.adts_000));
        }
        final ViewPager pager = findViewById(R.id.adts_pager);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.titles = titles;
        pager.setAdapter(pagerAdapter);
        // Keeping as many offscreen pages as there are fragments means no page is destroyed when
        // switching tabs; with three tabs the limit is 3.
        pager.setOffscreenPageLimit(pagerAdapter.fragments.size());
        tabLayout.setupWithViewPager(pager);

        uploadFab = findViewById(R.id.adts_upload_fab);
        uploadFab.setOnClickListener(this);

    }

    private void onNavigationClick(View view) {
        finish();
    }


    public void hideFilterView(View snackBar) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.adts_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is removed and the container hidden only after the slide-out animation
                // ends, so the view stays visible while it leaves.
                filterView.removeView(snackBar);
                filterView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        filterView.startAnimation(animation);

    }

    public void showFilterView(View snackBar) {
        // Clears any animation still running on the container before the new view is added and
        // slid in.
        filterView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.adts_bottom_in);
        filterView.addView(snackBar);
        filterView.setVisibility(View.VISIBLE);
        filterView.startAnimation(animation);

    }
}
