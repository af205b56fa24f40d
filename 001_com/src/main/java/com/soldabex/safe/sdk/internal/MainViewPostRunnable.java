package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runs after the antivirus screen's first layout pass: the top area takes 0.618 of the height
 * left under the toolbar, then the scanning list is shown (as VirusMainFragment.initViews does).
 */
final class MainViewPostRunnable implements Runnable {
    final VirusMainFragment fragment;
    final View view;

    MainViewPostRunnable(VirusMainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        int mainViewHeight = view.getMeasuredHeight();
        int toolBarHeight = ThemeManager.getSkin().getDimen("common_toolbar_height");
        ViewGroup.LayoutParams params = fragment.topLayout.getLayoutParams();
        params.height = (int) ((mainViewHeight - toolBarHeight) * 0.618);
        fragment.topLayout.setLayoutParams(params);
        fragment.topLayout.requestLayout();
        fragment.showScanningFragment();
    }
}
