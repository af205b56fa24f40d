/*
 * Sets up a tab strip over a pager of safe-log pages inside the CommonManagerView delegate and
 * opens the page named by the "position" argument. The delegate, as page-change listener, holds
 * visitedPages. On destroy, each visited index 0, 1 or 2 records one named statistic before the
 * parent teardown.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Iterator;

public final class ProtectTabFragment extends BaseDelegateFragment<CommonManagerView, DataBinder> {
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonManagerView mViewDelegate = this.mViewDelegate;
        // The arguments bundle must be set; a missing "position" key gives 0, the first page.
        int index = this.getArguments().getInt("position");
        ViewPager viewPager = (ViewPager)mViewDelegate.getView(mViewDelegate.getSkinProxy().getResId("common_pager"));
        viewPager.setAdapter(new CommonManagerView.SafeLogsPagerAdapter((AppCompatActivity)mViewDelegate.getActivity()));
        TabLayout tabLayout = (TabLayout)mViewDelegate.getView(mViewDelegate.getSkinProxy().getResId("common_tab_layout"));
        // The tabs are linked to the pager before the page is chosen, so the chosen tab is
        // highlighted too.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(index);
        // The listener is added after the first page is selected, so it is not told of that
        // selection; the index is added to visitedPages by hand below.
        viewPager.addOnPageChangeListener(mViewDelegate);
        mViewDelegate.visitedPages.add(index);
    }

    protected final Class<CommonManagerView> getViewDelegateClass() {
        return CommonManagerView.class;
    }

    public final DataBinder getDataBinder() {
        return super.getDataBinder();
    }

    public final void onDestroy() {
        if(this.mViewDelegate != null) {
            CommonManagerView mViewDelegate = this.mViewDelegate;
            if(mViewDelegate.visitedPages != null && mViewDelegate.visitedPages.size() != 0) {
                // StatsBootstrap.init runs before every record call, and indices other than 0, 1
                // and 2 record nothing.
                Iterator iterator = mViewDelegate.visitedPages.iterator();

                while(iterator.hasNext()) {
                    Integer page = (Integer)iterator.next();
                    if(page.intValue() == 0) {
                        StatsBootstrap.init();
                        ProtectStatsManager.getInstance().record("tp_call_filter");
                    } else if(page.intValue() == 1) {
                        StatsBootstrap.init();
                        ProtectStatsManager.getInstance().record("tp_sms_sifter");
                    } else if(page.intValue() == 2) {
                        StatsBootstrap.init();
                        ProtectStatsManager.getInstance().record("tp_surf_guard");
                    }
                }
            }
        }

        super.onDestroy();
    }
}
