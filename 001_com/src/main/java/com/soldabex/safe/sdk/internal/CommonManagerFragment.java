/*
 * Builds a tabbed log screen: setupPager finds the pager and tab strip in the inflated layout,
 * gives the pager a TabPagerAdapter, links the tabs to it and selects the starting tab. The
 * adapter picks two or three log fragment classes from a config flag when it is built. It creates
 * each page by class name and takes tab titles from a skin string array indexed by the same
 * position.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class CommonManagerFragment extends BaseFragment2 {

    @Override
    public final int getLayoutId() {
        return SkinResources.getLayoutId("common_manager_layout");
    }

    /**
     * Needs the layout from getLayoutId to be inflated first, since findView looks up both views
     * by skin ids.
     */
    public final void setupPager(int position) {
        ViewPager pager = (ViewPager) findView(SkinResources.getViewId("common_pager"));
        pager.setAdapter(new TabPagerAdapter((AppCompatActivity) getHostActivity()));
        TabLayout tab = (TabLayout) findView(SkinResources.getViewId("common_tab_layout"));
        // Tabs are built from the adapter's count and page titles, so the adapter must be set
        // before this call.
        tab.setupWithViewPager(pager);
        // Runs after the adapter is attached, so position is taken as a tab position within
        // getCount().
        pager.setCurrentItem(position);
    }

    public static final class TabPagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles;
        private String[] fragmentClassNames;
        private Context context;

        public TabPagerAdapter(AppCompatActivity activity) {
            super(activity.getSupportFragmentManager());

            // The third tab is only shown when the config flag is set
            if (TelecomProtectConfig.notifyEnabled) {
                fragmentClassNames = new String[]{
                        CallLogFragment.class.getName(), SpamSmsLogFragment.class.getName(), SurfLogFragment.class.getName()};
            } else {
                fragmentClassNames = new String[]{
                        CallLogFragment.class.getName(), SpamSmsLogFragment.class.getName()};
            }

            // Needs at least as many entries as fragmentClassNames, because getPageTitle uses the
            // same positions.
            tabTitles = ThemeManager.getSkin().getStringArray("tp_titles");

            context = activity;
        }

        @Override
        public final Fragment getItem(int position) {
            Bundle b = new Bundle();
            // Each call makes a new instance with an empty Bundle; for example, position 1 gives
            // SpamSmsLogFragment.
            return Fragment.instantiate(context, fragmentClassNames[position], b);
        }

        @Override
        public final int getCount() {
            return fragmentClassNames.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
