package com.solsalix.extlib.smsfilter.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps a SlidingTabLayout's strip and scroll position in step with its pager, and passes the
 * events on to the layout's own listener.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final SlidingTabLayout layout;
    private int scrollState;

    PageChangeListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = layout.mTabStrip.getChildCount();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        layout.mTabStrip.onViewPagerPageChanged(position, positionOffset);
        View selected = layout.mTabStrip.getChildAt(position);
        int offset = selected != null ? (int) (positionOffset * selected.getWidth()) : 0;
        layout.scrollToTab(position, offset);
        if (layout.mViewPagerPageChangeListener != null) {
            layout.mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (layout.mViewPagerPageChangeListener != null) {
            layout.mViewPagerPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.mTabStrip.onViewPagerPageChanged(position, 0f);
            layout.scrollToTab(position, 0);
        }
        if (layout.mViewPagerPageChangeListener != null) {
            layout.mViewPagerPageChangeListener.onPageSelected(position);
        }
    }
}
