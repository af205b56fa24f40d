/*
 * View delegate whose layout is the skin's filter_sms_log_fragment resource.
 */
package com.soldabex.safe.sdk.internal;

public class SpamSmsLogViewDelegate extends BaseView {
    @Override
    public final int getLayoutId() {
        return getSkin().getLayout("filter_sms_log_fragment");
    }
}
