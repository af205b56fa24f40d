package com.soldabex.safe.sdk.internal;

public class FeedbackViewDelegate extends BaseView {

    @Override
    public final int getLayoutId() {
        return ThemeManager.getSkin().getDimenId("setting_feedback_layout");
    }

}
