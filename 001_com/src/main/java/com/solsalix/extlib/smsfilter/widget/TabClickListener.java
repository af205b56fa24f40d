package com.solsalix.extlib.smsfilter.widget;

import android.view.View;

/**
 * A tap on a tab shows its page.
 */
class TabClickListener implements View.OnClickListener {
    private final SlidingTabLayout layout;

    TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < layout.mTabStrip.getChildCount(); i++) {
            if (v == layout.mTabStrip.getChildAt(i)) {
                layout.mViewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
