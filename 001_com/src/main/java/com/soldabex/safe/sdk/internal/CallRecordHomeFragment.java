/*
 * Settings screen for call recording. onViewCreated copies the stored settings from
 * CallRecordSettingsImpl into the CallRecordHomeDelegate's fields and widgets, and one click
 * listener, bound to the delegate's toggle view ids, changes those settings. The position of the
 * clicked id in getToggleViewIds() picks the action: 0 is the master service switch, 1 and 2 the
 * relation and strange checkboxes, 3 the number screen, 4 the save-mode popup and 5 the recordings
 * list. Options 1 to 3 act only while the service is enabled and otherwise show a toast; the click
 * code relies on the views that onViewCreated stored in the delegate.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.module.callrecorder.model.RecordFileSaveMode;
import com.soldabex.safe.ui.ListPopupHelper;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

public class CallRecordHomeFragment extends MainFragment {
    @Override
    public DataBinder getDataBinder() {
        // Each call returns a new RecordSettingsClickHandler as the data binder.
        return createBinder();
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getString("home_module_call_record");
    }

    @Override
    public Drawable getContentViewBackground() {
        // The shared layout background is used only when the key provider reports "06" enabled;
        // otherwise no background drawable is returned.
        return ModuleFacade.getKeyProvider().isEnabled("06") ?
                IconLoader.getDrawable(IconLoader.createKey("common_layout_bg")) : null;
    }

    @Override
    protected Class<CallRecordHomeDelegate> getViewDelegateClass() {
        return CallRecordHomeDelegate.class;
    }

    private static RecordSettingsClickHandler createBinder() {
        return new RecordSettingsClickHandler();
    }

    /**
     * 绑定事件的监听器
     */
    protected void bindEventListener() {
        ((CallRecordHomeDelegate) mViewDelegate).bindClickListener(new View.OnClickListener() {
            // Each branch reads the stored setting again, rather than trusting the delegate's
            // cached flag, and refreshes that flag from it before deciding what to do.
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                final CallRecordHomeDelegate viewDelegate = (CallRecordHomeDelegate) mViewDelegate;
                // Master switch. When the service is on, turning it off also unchecks and stores
                // false for both relation and strange, so both sub-options go off with the
                // service. Turning the service on enables only the service and leaves both
                // sub-options off.
                if (viewId == viewDelegate.getToggleViewIds()[0]) {
                    UserPerceptionProvider.getPerception().setLevel(702);
                    boolean isOpen = CallRecordSettingsImpl.getInstance().isServiceEnabled();
                    viewDelegate.serviceEnabled = isOpen;
                    if (viewDelegate.serviceEnabled) {
                        viewDelegate.serviceSwitch.setImageDrawable(viewDelegate.getSkinProxy().getDrawable("common_cbx_off"));
                        viewDelegate.relationCheckBox.setChecked(false);
                        viewDelegate.strangeCheckBox.setChecked(false);
                        CallRecordSettingsImpl.getInstance().setServiceEnabled(false);
                        CallRecordSettingsImpl.getInstance().setRelationEnabled(false);
                        CallRecordSettingsImpl.getInstance().setStrangeEnabled(false);
                    } else {
                        viewDelegate.serviceSwitch.setImageDrawable(viewDelegate.getSkinProxy().getDrawable("common_cbx_on"));
                        CallRecordSettingsImpl.getInstance().setServiceEnabled(true);
                    }
                } else if (viewId == viewDelegate.getToggleViewIds()[1]) {
                    UserPerceptionProvider.getPerception().setLevel(703);
                    boolean isOpen = CallRecordSettingsImpl.getInstance().isServiceEnabled();
                    viewDelegate.serviceEnabled = isOpen;
                    if (viewDelegate.serviceEnabled) {
                        boolean isReleation = CallRecordSettingsImpl.getInstance().isRelationEnabled();
                        viewDelegate.relationEnabled = isReleation;
                        if (viewDelegate.relationEnabled) {
                            viewDelegate.relationCheckBox.setChecked(false);
                            CallRecordSettingsImpl.getInstance().setRelationEnabled(false);
                        } else {
                            viewDelegate.relationCheckBox.setChecked(true);
                            CallRecordSettingsImpl.getInstance().setRelationEnabled(true);
                        }
                    } else {
                        String text = viewDelegate.getSkinProxy().getString("cr_record_please_start_switch");
                        ToastUtil.ToastManager.getInstance().show(text);
                    }
                } else if (viewId == viewDelegate.getToggleViewIds()[2]) {
                    UserPerceptionProvider.getPerception().setLevel(704);
                    boolean isOpen = CallRecordSettingsImpl.getInstance().isServiceEnabled();
                    viewDelegate.serviceEnabled = isOpen;
                    if (viewDelegate.serviceEnabled) {
                        boolean isStranger = CallRecordSettingsImpl.getInstance().isStrangeEnabled();
                        viewDelegate.strangeEnabled = isStranger;
                        if (viewDelegate.strangeEnabled) {
                            viewDelegate.strangeCheckBox.setChecked(false);
                            CallRecordSettingsImpl.getInstance().setStrangeEnabled(false);
                        } else {
                            viewDelegate.strangeCheckBox.setChecked(true);
                            CallRecordSettingsImpl.getInstance().setStrangeEnabled(true);
                        }
                    } else {
                        String text = viewDelegate.getSkinProxy().getString("cr_record_please_start_switch");
                        ToastUtil.ToastManager.getInstance().show(text);
                    }
                } else if (viewId == viewDelegate.getToggleViewIds()[3]) {
                    UserPerceptionProvider.getPerception().setLevel(705);
                    boolean isOpen = CallRecordSettingsImpl.getInstance().isServiceEnabled();
                    viewDelegate.serviceEnabled = isOpen;
                    if (viewDelegate.serviceEnabled) {
                        LaunchFactory.start(viewDelegate.getContext(), CallRecordNumberFragment.class);
                    } else {
                        String text = viewDelegate.getSkinProxy().getString("cr_record_please_start_switch");
                        ToastUtil.ToastManager.getInstance().show(text);
                    }

                } else if (viewId == viewDelegate.getToggleViewIds()[4]) {
                    UserPerceptionProvider.getPerception().setLevel(706);
                    final View anchor = viewDelegate.findView(viewDelegate.getSkinProxy().getId("cr_tv_evidence_opt_way"));
                    ListPopupHelper.showListPopup(anchor, RecordFileSaveMode.getRecordFileSaveModes(),
                            new ListPopupHelper.ActionListener() {
                                @Override
                                public void onEvidenceOptionClick(int index, RecordFileSaveMode mode) {
                                    viewDelegate.evidenceOptWay.setText(mode.toString());
                                    // The popup index is stored as the save mode value, and onViewCreated
                                    // reads the same value back through getRecordFileSaveMode, so
                                    // the popup order must stay the same as that lookup.
                                    CallRecordSettingsImpl.getInstance().setSaveModeValue(index);
                                }
                            }, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (viewId == viewDelegate.getToggleViewIds()[5]) {
                    UserPerceptionProvider.getPerception().setLevel(707);
                    LaunchFactory.start(viewDelegate.getContext(), CallRecordDetailFragment.class);
                }
            }
        }, ((CallRecordHomeDelegate) mViewDelegate).getToggleViewIds());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CallRecordHomeDelegate viewDelegate = (CallRecordHomeDelegate) mViewDelegate;
        /*******初始化视图***********/
        // 初始化开关状态
        viewDelegate.serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
        // The views found here are kept in delegate fields because the click listener reads
        // serviceSwitch, both checkboxes and evidenceOptWay directly, so clicks depend on this
        // method having run.
        viewDelegate.serviceSwitch = (ImageView) viewDelegate.findView(viewDelegate.getSkinProxy().getId("cr_record_service_switch"));
        // The switch image follows the stored service flag: "common_cbx_on" when it is enabled,
        // "common_cbx_off" otherwise.
        if (viewDelegate.serviceEnabled) {
            viewDelegate.serviceSwitch.setImageDrawable(
                    viewDelegate.getSkinProxy().getDrawable("common_cbx_on"));
        } else {
            viewDelegate.serviceSwitch.setImageDrawable(
                    viewDelegate.getSkinProxy().getDrawable("common_cbx_off"));
        }
        // 绑定复选框控件
        viewDelegate.relationCheckBox = (CheckBox) viewDelegate.findView(viewDelegate.getSkinProxy().getId("call_record_relation_checkbox"));
        viewDelegate.strangeCheckBox = (CheckBox) viewDelegate.findView(viewDelegate.getSkinProxy().getId("call_record_strange_checkbox"));

        // 初始化复选框状态
        viewDelegate.relationEnabled = CallRecordSettingsImpl.getInstance().isRelationEnabled();
        viewDelegate.strangeEnabled = CallRecordSettingsImpl.getInstance().isStrangeEnabled();
        // Both checkboxes are set from the stored flags each time the view is created, not from
        // any saved instance state.
        if (viewDelegate.relationEnabled) {
            viewDelegate.relationCheckBox.setChecked(true);
        } else {
            viewDelegate.relationCheckBox.setChecked(false);
        }
        if (viewDelegate.strangeEnabled) {
            viewDelegate.strangeCheckBox.setChecked(true);
        } else {
            viewDelegate.strangeCheckBox.setChecked(false);
        }
        // evidenceOptWay also serves as the anchor for the save-mode popup in the click handler.
        viewDelegate.evidenceOptWay = (TextView) viewDelegate.findView(viewDelegate.getSkinProxy().getId("cr_tv_evidence_opt_way"));
        TextView recordPath = (TextView) viewDelegate.findView(viewDelegate.getSkinProxy().getId("cr_tv_record_save_path"));
        // The save-path text is formatted from "cr_save_path" with a fixed folder name.
        recordPath.setText(viewDelegate.getSkinProxy().getFormattedString("cr_save_path",
                "ExampleVendor/CallRecorder"));
        // The stored save-mode value is mapped back to a RecordFileSaveMode and shown through its
        // toString, the same text the popup writes when an entry is picked.
        viewDelegate.saveMode = RecordFileSaveMode
                .getRecordFileSaveMode(CallRecordSettingsImpl.getInstance().getSaveModeValue());
        viewDelegate.evidenceOptWay.setText(viewDelegate.saveMode.toString());
    }
}
