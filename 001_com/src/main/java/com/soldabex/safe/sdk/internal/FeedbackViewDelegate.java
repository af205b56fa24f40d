/*
 * Supplies the feedback screen's layout resource, resolved by name through the current skin.
 */
package com.soldabex.safe.sdk.internal;

public class FeedbackViewDelegate extends BaseView {

    @Override
    public final int getLayoutId() {
        return ThemeManager.getSkin().getLayoutResId("setting_feedback_layout");
    }

}
