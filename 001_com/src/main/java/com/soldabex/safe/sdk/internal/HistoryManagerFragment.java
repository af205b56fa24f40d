/*
 * Hosts a two-tab pager of report history. Both tabs instantiate ReportLogFragment and differ only
 * in the is_report_number argument; tab titles come from a skinned string array. setupPager must
 * run after the fragment's views exist, because it finds the pager and the tab layout through
 * findView.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class HistoryManagerFragment extends BaseFragment2 {

    @Override
    public final int getLayoutId() {
        return SkinResources.getLayoutId("common_manager_layout");
    }

    /**
     * A defaultPage of 2 opens the second tab, and any other value keeps the first; isReportNumber
     * reaches the tabs as the show-history-action flag.
     */
    public final void setupPager(int defaultPage, boolean isReportNumber) {
        ViewPager pager = (ViewPager) findView(SkinResources.getViewId("common_pager"));
        // The cast requires the fragment to be attached to an AppCompatActivity.
        pager.setAdapter(new HistoryPagerAdapter((AppCompatActivity) getContext(), isReportNumber));
        TabLayout tabLayout = (TabLayout) findView(SkinResources.getViewId("common_tab_layout"));
        tabLayout.setupWithViewPager(pager);
        if (defaultPage == 2) {
            pager.setCurrentItem(1);
        }
    }

    public static final class HistoryPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;
        private String[] classNames;

        private boolean showHistoryAction;
        private Context context;

        public HistoryPagerAdapter(AppCompatActivity activity, boolean showHistoryAction) {
            super(activity.getSupportFragmentManager());

            this.showHistoryAction = showHistoryAction;
            // The same class is listed twice; getItem tells the pages apart only by their
            // arguments.
            classNames = new String[]{ReportLogFragment.class.getName(), ReportLogFragment.class.getName()};
            titles = ThemeManager.getSkin().getStringArray("rq_manager_titles");
            context = activity;
        }

        @Override
        public final Fragment getItem(int position) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("show_history_action_fab", showHistoryAction);
            // Position 0 gets false and position 1 gets true.
            boolean isReportNumber = position == 1;
            arguments.putBoolean("is_report_number", isReportNumber);
            return Fragment.instantiate(context, classNames[position], arguments);
        }

        @Override
        public final int getCount() {
            return classNames.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {

            // The skinned array must have at least as many entries as classNames.
            return titles[position];
        }
    }

}
