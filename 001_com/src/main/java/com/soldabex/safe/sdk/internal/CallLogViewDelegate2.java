/*
 * Supplies the skin's filter_call_log_fragment layout id as this view's layout.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 来电拦截记录视图
 */

public class CallLogViewDelegate2 extends BaseFragment2{
    @Override
    public final int getLayoutId() {
        return getSkinProxy().getLayout("filter_call_log_fragment");
    }
}
