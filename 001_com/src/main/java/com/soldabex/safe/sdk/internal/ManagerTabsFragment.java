/*
 * Shows a two-tab pager with an SMS picker on the first tab and a call log picker on the second,
 * titled from the skinned rq_manager_titles array. setupPager needs the layout already inflated
 * and the host to be an AppCompatActivity.
 */
package com.soldabex.safe.sdk.internal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class ManagerTabsFragment extends BaseFragment2 {

    @Override
    public final int getLayoutId() {
        return SkinResources.getLayoutId("common_manager_layout");
    }

    public final void setupPager() {
        ViewPager pager = (ViewPager) findView(SkinResources.getViewId("common_pager"));
        pager.setAdapter(new ManagerPagerAdapter((AppCompatActivity) getContext()));
        TabLayout tabLayout = (TabLayout) findView(SkinResources.getViewId("common_tab_layout"));
        tabLayout.setupWithViewPager(pager);
    }

    public static final class ManagerPagerAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;
        private String[] titles;

        public ManagerPagerAdapter(AppCompatActivity activity) {
            super(activity.getSupportFragmentManager());
            // Both pages are created up front, so getItem returns these same instances every time
            // instead of building new ones.
            fragments = new Fragment[]{new SelectSmsFragment(), new SelectCallLogFragment()};
            titles = ThemeManager.getSkin().getStringArray("rq_manager_titles");
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public final int getCount() {
            return fragments.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {

            // Titles are indexed like fragments, so the array needs at least two entries.
            return titles[position];
        }
    }

}
