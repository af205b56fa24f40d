package com.soldabex.safe.sdk.internal;

/**
 * Supplies only the layout; SurfLogFragment finds the list and empty views itself.
 */
public class SurfLogViewDelegate extends BaseFragment2 {

    @Override
    public int getLayoutId() {
        return getSkin().getLayout("filter_surf_log_fragment");
    }
}
