package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.tcprotect.urlscan.presenter.ScanResultActivity;
import com.soldabex.safe.ui.ToolBar;

/**
 * Back arrow of the URL scan result page: closes every ScanResultActivity on the stack.
 */
public final class ResultToolbarClickListener extends ToolBar.OnToolbarClickListener {

    private final ScanResultViewDelegate delegate;

    public ResultToolbarClickListener(ScanResultViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        ActivityStack.getInstance().finishActivityOfClass(ScanResultActivity.class);
    }
}
