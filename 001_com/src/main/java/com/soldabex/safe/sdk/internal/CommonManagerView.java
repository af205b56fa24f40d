/*
 * Shows three log lists in a tabbed pager, remembers which tabs were shown, and later marks the
 * matching protection stats as viewed. setupPager wires the adapter, the tabs, the starting page
 * and the page listener. After that, onPageSelected adds each newly shown page to visitedPages,
 * and refreshVisitedTabs reads that set to map pages 0, 1 and 2 to stat keys.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Set;

public class CommonManagerView extends BaseView implements ViewPager.OnPageChangeListener {

    /**
     * Indexes of pages shown since setupPager. Because it is a set, a page visited twice is stored
     * once.
     */
    public Set<Integer> visitedPages = new HashSet<>(3);

    @Override
    public int getLayoutId() {
        return getSkinProxy().getLayoutResId("common_manager_layout");
    }

    public void setupPager(int fragmentIndex) {
        // The adapter must be set before setupWithViewPager so the tabs pick up its page titles.
        ViewPager viewPager = (ViewPager) findView(getSkinProxy().getResId("common_pager"));
        viewPager.setAdapter(new SafeLogsPagerAdapter((AppCompatActivity) getContext()));
        TabLayout tabLayout = (TabLayout) findView(getSkinProxy().getResId("common_tab_layout"));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(fragmentIndex);
        // The listener is added only after setCurrentItem, so the starting page is not reported
        // through onPageSelected. That is why the next line records it by hand.
        viewPager.addOnPageChangeListener(this);
        visitedPages.add(fragmentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A page counts as visited only once it is selected, not while the user is merely scrolling
     * past it.
     */
    @Override
    public void onPageSelected(int position) {
        if (!visitedPages.contains(position)) {
            visitedPages.add(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Indexes outside 0 to 2 are ignored. Each index maps to one stat key in the same order as the
     * adapter's fragment classes.
     */
    public void refreshVisitedTabs() {
        if (visitedPages != null && visitedPages.size() != 0) {
            for (int index : visitedPages) {
                if (index == 0) {
                    AvatarPrefetcher.getInstance();
                    ProtectStatsManager.getInstance().markViewed("tp_call_filter");
                } else if (index == 1) {
                    AvatarPrefetcher.getInstance();
                    ProtectStatsManager.getInstance().markViewed("tp_sms_sifter");
                } else if (index == 2) {
                    AvatarPrefetcher.getInstance();
                    ProtectStatsManager.getInstance().markViewed("tp_surf_guard");
                }
            }
        }
    }

    /**
     * Builds each fragment from its class name with no arguments. getCount comes from the class
     * array, so the skin's title array needs at least three entries or getPageTitle fails.
     */
    public static final class SafeLogsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order here sets the page indexes that refreshVisitedTabs relies on: 0 is the call
         * log, 1 the spam SMS log and 2 the surf log.
         */
        private String[] fragmentClasses = {
                CallLogFragment.class.getName(), SpamSmsLogFragment.class.getName(), SurfLogFragment.class.getName()};

        private Context context;

        private String[] titles;

        public SafeLogsPagerAdapter(AppCompatActivity activity) {
            super(activity.getSupportFragmentManager());
            this.context = activity;
            titles = ResourceResolver.getSkin().getStringArray2("tp_safe_logs_titles");
        }

        @Override
        public Fragment getItem(int position) {
            return Fragment.instantiate(context, fragmentClasses[position], null);
        }

        @Override
        public int getCount() {
            return fragmentClasses.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


    }

}
