/*
 * Toggles the notification feature: the current setting decides whether to dismiss the notifier or
 * start its task, and then the checkbox is flipped.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
    final NfManageViewDelegate delegate;

    public SettingClickListener(NfManageViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override public final void onClick(View v) {
        if (NotificationProvider.getNotificationService().getSettings().isEnabled()) {
            NotificationProvider.getNotificationService().getNotifier().dismiss();
        } else {
            NotificationProvider.getNotificationService().getNotifier().startNotificationTask();
        }
        //反向开启和关闭手机管家消息
        delegate.settingBox.setChecked(! delegate.settingBox.getChecked());
        // Storing the box's new state assumes the box and the setting agree, as initViews makes
        // them. If the setting is enabled, the click dismisses, flips the box to false and stores
        // false.
        NotificationProvider.getNotificationService().getSettings().setEnabled(delegate.settingBox.getChecked());
    }

}
