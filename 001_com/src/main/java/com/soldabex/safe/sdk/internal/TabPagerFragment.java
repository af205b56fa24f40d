/*
 * Builds a tabbed pager inside the ScanManagerFragment view delegate. The pager and tab layout are
 * found by resource name, a TabPagerAdapter gets the title strings, the tab layout is linked to
 * the pager and page 0 is shown first. Returning to page 0 hides the keyboard of an
 * UrlScanFragment on page 1.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldabex.safe.ui.activity.MainFragment;

/**
 * Shows the pages titled by "sn_titles" in a ViewPager with tabs.
 */
public class TabPagerFragment extends MainFragment<ScanManagerFragment, DataBinder> {

    @Override
    public String toolbarTitle() {
        return mViewDelegate.getResourceManager().getString("sn_test");
    }

    @Override
    protected Class<ScanManagerFragment> getViewDelegateClass() {
        return ScanManagerFragment.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScanManagerFragment delegate = this.mViewDelegate;
        ViewPager pager = (ViewPager) delegate.findView(delegate.getResourceManager().getId("common_pager"));
        String[] titles = delegate.getResourceManager().getStringArray("sn_titles");
        final ScanManagerFragment.TabPagerAdapter adapter = new ScanManagerFragment.TabPagerAdapter((FragmentActivity) delegate.getActivity(), titles);
        pager.setAdapter(adapter);
        ((TabLayout) delegate.findView(delegate.getResourceManager().getId("common_tab_layout"))).setupWithViewPager(pager);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The count check makes sure page 1 exists before getItem(1) is called; any other
                // page at position 1 is left alone.
                if (position == 0 && adapter.getCount() > 1) {
                    Fragment fragment = adapter.getItem(1);
                    if (fragment instanceof UrlScanFragment) {
                        ((UrlScanFragment) fragment).hideKeyboard();
                    }
                }
            }
        });
    }

    @Override
    public DataBinder getDataBinder() {
        return super.getDataBinder();
    }
}
