/*
 * Routes clicks on the call-recording settings screen by comparing the clicked view id with the
 * delegate's toggle id array, entries 0 to 5. Each branch first sets a level on the perception
 * provider, then acts. The first three branches flip a stored setting and the matching view. The
 * entries at indexes 1 to 3 only act while the service setting is on; otherwise a toast asks for
 * the switch to be turned on.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.callrecorder.model.RecordFileSaveMode;
import com.soldabex.safe.ui.ListPopupHelper;
import com.soldabex.safe.ui.activity.LaunchFactory;

public final class RecordSettingsClickHandler implements DataBinder {

    public static void handleSettingClick(int viewId, CallRecordHomeDelegate delegate) {
        // ids is compared in order until one entry matches. A viewId that matches none is compared
        // against all six entries and does nothing.
        final int[] ids = delegate.getToggleViewIds();
        if (viewId == ids[0]) {
            UserPerceptionProvider.getPerception().setLevel(702);
            delegate.serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
            // Turning the service off also unchecks and stores off both sub-options, so this
            // branch never leaves them on with the service off. Turning it on leaves them as they
            // are.
            if (delegate.serviceEnabled) {
                delegate.serviceSwitch.setImageDrawable(delegate.getSkinProxy().getDrawable
                        ("common_cbx_off"));
                delegate.relationCheckBox.setChecked(false);
                delegate.strangeCheckBox.setChecked(false);
                CallRecordSettingsImpl.getInstance().setServiceEnabled(false);
                CallRecordSettingsImpl.getInstance().setRelationEnabled(false);
                CallRecordSettingsImpl.getInstance().setStrangeEnabled(false);
            } else {
                delegate.serviceSwitch.setImageDrawable(delegate.getSkinProxy().getDrawable
                        ("common_cbx_on"));
                CallRecordSettingsImpl.getInstance().setServiceEnabled(true);
            }
        } else if (viewId == ids[1]) {
            UserPerceptionProvider.getPerception().setLevel(703);
            // The service setting is re-read from CallRecordSettingsImpl on every click rather
            // than trusted from the delegate field, and is then cached back on the delegate.
            delegate.serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
            if (!delegate.serviceEnabled) {
                ToastUtil.ToastManager.getInstance().show(delegate.getSkinProxy().getString
                        ("cr_record_please_start_switch"));
            } else {
                // delegate.relationEnabled keeps the value read before the flip, so after this
                // click it holds the old state, not the new one.
                delegate.relationEnabled = CallRecordSettingsImpl.getInstance().isRelationEnabled();
                if (delegate.relationEnabled) {
                    delegate.relationCheckBox.setChecked(false);
                    CallRecordSettingsImpl.getInstance().setRelationEnabled(false);
                } else {
                    delegate.relationCheckBox.setChecked(true);
                    CallRecordSettingsImpl.getInstance().setRelationEnabled(true);
                }
            }
        } else if (viewId == ids[2]) {
            UserPerceptionProvider.getPerception().setLevel(704);
            delegate.serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
            if (!delegate.serviceEnabled) {
                ToastUtil.ToastManager.getInstance().show(delegate.getSkinProxy().getString
                        ("cr_record_please_start_switch"));
            } else {
                // Same toggle as the relation branch: the checkbox and the stored setting move
                // together, and delegate.strangeEnabled holds the pre-click value.
                delegate.strangeEnabled = CallRecordSettingsImpl.getInstance().isStrangeEnabled();
                if (delegate.strangeEnabled) {
                    delegate.strangeCheckBox.setChecked(false);
                    CallRecordSettingsImpl.getInstance().setStrangeEnabled(false);
                } else {
                    delegate.strangeCheckBox.setChecked(true);
                    CallRecordSettingsImpl.getInstance().setStrangeEnabled(true);
                }
            }
        } else if (viewId == ids[3]) {
            UserPerceptionProvider.getPerception().setLevel(705);
            delegate.serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
            if (!delegate.serviceEnabled) {
                ToastUtil.ToastManager.getInstance().show(delegate.getSkinProxy().getString
                        ("cr_record_please_start_switch"));
            } else {
                // Opens the number list screen only while the service is on.
                LaunchFactory.start(delegate.getContext(), CallRecordNumberFragment.class);
            }
        } else if (viewId == ids[4]) {
            UserPerceptionProvider.getPerception().setLevel(706);
            // Shows the save-mode choices in a popup anchored on the evidence option text view.
            // The choice is handled by SaveModeSelectListener, and this branch does not check the
            // service switch.
            ListPopupHelper.showListPopup(delegate.findView(delegate.getSkinProxy().getId
                            ("cr_tv_evidence_opt_way")), RecordFileSaveMode.getRecordFileSaveModes(),
                    new SaveModeSelectListener(delegate), -2);
        } else if (viewId == ids[5]) {
            UserPerceptionProvider.getPerception().setLevel(707);
            // Opens the record detail screen whatever the service setting.
            LaunchFactory.start(delegate.getContext(), CallRecordDetailFragment.class);
        }
    }
}
