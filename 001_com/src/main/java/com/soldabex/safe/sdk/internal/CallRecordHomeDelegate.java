/*
 * Drives the call-recording settings screen. `loadSettings` reads the service, relation, stranger
 * and save-mode values from the `CallRecordSettingsImpl` singleton and mirrors them onto a switch
 * image, two checkboxes and two labels. Each toggle re-reads the stored value, not the cached
 * field, flips it, and updates both the widget and the stored setting. While the service is off,
 * the relation and stranger toggles and the number page only show a toast. `loadSettings` must run
 * before the toggles and the popup, since they use the widgets it finds.
 */
package com.soldabex.safe.sdk.internal;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.module.callrecorder.model.RecordFileSaveMode;
import com.soldabex.safe.ui.ListPopupHelper;
import com.soldabex.safe.ui.activity.LaunchFactory;

public class CallRecordHomeDelegate extends BaseFragment2 {

    @Override
    public final int getLayoutId() {
        return getSkin().getLayout("cr_home_layout");
    }

    /**
     * These cached flags mirror the settings singleton and are overwritten from it on every load
     * or toggle, so the singleton stays the source of truth.
     */
    public boolean serviceEnabled = false;
    public ImageView serviceSwitch;
    public boolean relationEnabled = false;
    public boolean strangeEnabled = false;
    public CheckBox relationCheckBox;
    public CheckBox strangeCheckBox;
    public TextView evidenceOptWay;
    public RecordFileSaveMode saveMode;

    /**
     * Looks up each widget and syncs its state with the stored settings; the switch is drawn with
     * the on or off drawable, not a checked state.
     */
    public final void loadSettings() {
        serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
        serviceSwitch = (ImageView) findView(getSkin().getId("cr_record_service_switch"));
        if (serviceEnabled) {
            serviceSwitch.setImageDrawable(getSkin().getDrawable("common_cbx_on"));
        } else {
            serviceSwitch.setImageDrawable(getSkin().getDrawable("common_cbx_off"));
        }
        relationCheckBox = (CheckBox) findView(getSkin().getId("call_record_relation_checkbox"));
        strangeCheckBox = (CheckBox) findView(getSkin().getId("call_record_strange_checkbox"));
        relationEnabled = CallRecordSettingsImpl.getInstance().isRelationEnabled();
        strangeEnabled = CallRecordSettingsImpl.getInstance().isStrangeEnabled();
        if (relationEnabled)
            relationCheckBox.setChecked(true);
        else relationCheckBox.setChecked(false);
        if (strangeEnabled)
            strangeCheckBox.setChecked(true);
        else strangeCheckBox.setChecked(false);

        evidenceOptWay = (TextView) findView(getSkin().getId("cr_tv_evidence_opt_way"));
        TextView tv = (TextView) findView(getSkin().getId("cr_tv_record_save_path"));
        // The save-path label formats a fixed folder string into the skin's `cr_save_path`
        // template; it is not read from settings.
        tv.setText(getSkin().formatString("cr_save_path", new Object[]{"ExampleCo/CallRecorder"}));
        // The stored integer is converted to a `RecordFileSaveMode`, whose `toString` becomes the
        // visible label.
        saveMode = RecordFileSaveMode.getRecordFileSaveMode(CallRecordSettingsImpl.getInstance().getSaveModeValue());
        evidenceOptWay.setText(saveMode.toString());
    }


    /**
     * Returns six view ids, resolved from the current skin on each call, in a fixed order.
     */
    public final int[] getToggleViewIds() {
        return new int[]{
                getSkin().getId("cr_ll_evidence_way"),
                getSkin().getId("call_record_relation_layout"),
                getSkin().getId("call_record_strange_layout"),
                getSkin().getId("cr_tv_specify_record_number"),
                getSkin().getId("cr_ll_evidence_opt_way"),
                getSkin().getId("call_record_detail_layout")
        };
    }

    /**
     * The service flag is re-read here, so the number page opens only while recording is on;
     * otherwise a toast asks the user to turn it on.
     */
    public final void openNumberPage() {
        serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
        if (!serviceEnabled) {
            String content = getSkin().getString("cr_record_please_start_switch");
            ToastUtil.show(content);
        } else {
            LaunchFactory.start(getContext(), CallRecordNumberFragment.class);
        }
    }

    public final void openDetailPage() {
        LaunchFactory.start(getContext(), CallRecordDetailFragment.class);
    }

    /**
     * 设置是否记录陌生人。
     */
    public final void toggleStrange() {
        // Same guard as `openNumberPage`: with the service off, the stranger setting cannot
        // change.
        serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
        if (!serviceEnabled) {
            String content = getSkin().getString("cr_record_please_start_switch");
            ToastUtil.show(content);
        } else {
            strangeEnabled = CallRecordSettingsImpl.getInstance().isStrangeEnabled();
            // The checkbox is set to the opposite of the stored value, and that value is then
            // saved, so screen and storage agree even if the checkbox was out of sync.
            if (strangeEnabled) {
                strangeCheckBox.setChecked(false);
                CallRecordSettingsImpl.getInstance().setStrangeEnabled(false);
            } else {
                strangeCheckBox.setChecked(true);
                CallRecordSettingsImpl.getInstance().setStrangeEnabled(true);
            }
        }
    }

    /**
     * 设置是否记录通话
     */
    public final void toggleRelation() {
        serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
        if (!serviceEnabled) {
            String content = getSkin().getString("cr_record_please_start_switch");
            ToastUtil.show(content);
        } else {
            // Reads the current value from storage, not from `relationEnabled`, so repeated
            // toggles follow the saved state.
            relationEnabled = CallRecordSettingsImpl.getInstance().isRelationEnabled();
            if (relationEnabled) {
                relationCheckBox.setChecked(false);
                CallRecordSettingsImpl.getInstance().setRelationEnabled(false);
            } else {
                relationCheckBox.setChecked(true);
                CallRecordSettingsImpl.getInstance().setRelationEnabled(true);
            }
        }
    }

    /**
     * 设置是否开启录音服务。
     */
    public final void toggleService() {
        serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();
        // Turning the service off also clears relation and stranger, both on screen and in
        // storage. Turning it back on does not restore them, so both start unchecked.
        if (serviceEnabled) {
            serviceSwitch.setImageDrawable(getSkin().getDrawable("common_cbx_off"));
            relationCheckBox.setChecked(false);
            strangeCheckBox.setChecked(false);
            CallRecordSettingsImpl.getInstance().setServiceEnabled(false);
            CallRecordSettingsImpl.getInstance().setRelationEnabled(false);
            CallRecordSettingsImpl.getInstance().setStrangeEnabled(false);
        } else {
            serviceSwitch.setImageDrawable(getSkin().getDrawable("common_cbx_on"));
            CallRecordSettingsImpl.getInstance().setServiceEnabled(true);
        }
    }


    /**
     * 显示证据操作偏好设置
     */
    public final void showSaveModePopup() {
        // The popup is anchored to the option label and lists every mode from
        // `RecordFileSaveMode.getRecordFileSaveModes`.
        ListPopupHelper.showListPopup(findView(getSkin().getId("cr_tv_evidence_opt_way")),
                RecordFileSaveMode.getRecordFileSaveModes(),
                new ListPopupHelper.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object t) {
                        applyMode((RecordFileSaveMode) t);
                    }

                    private void applyMode(RecordFileSaveMode mode) {
                        evidenceOptWay.setText(mode.toString());
                        saveMode = mode;
                        // The chosen mode's integer is written straight to preferences under
                        // `record_opt_setting`, after the label and the cached `saveMode` are
                        // updated.
                        CallRecordSettingsImpl.getInstance().prefs.putInt("record_opt_setting", saveMode.getMode());
                    }
                }, -2);
    }


    /**
     * Repeats the checkbox part of `loadSettings`: it finds both checkboxes again and sets them
     * from the stored flags.
     */
    private void refreshCheckBoxes() {
        relationCheckBox = (CheckBox) findView(getSkin().getId("call_record_relation_checkbox"));
        strangeCheckBox = (CheckBox) findView(getSkin().getId("call_record_strange_checkbox"));
        relationEnabled = CallRecordSettingsImpl.getInstance().isRelationEnabled();
        strangeEnabled = CallRecordSettingsImpl.getInstance().isStrangeEnabled();
        if (relationEnabled)
            relationCheckBox.setChecked(true);
        else relationCheckBox.setChecked(false);
        if (strangeEnabled)
            strangeCheckBox.setChecked(true);
        else strangeCheckBox.setChecked(false);
    }

    /**
     * Repeats the switch part of `loadSettings`, picking the on or off drawable from the stored
     * service flag.
     */
    private void refreshServiceSwitch() {
        serviceEnabled = CallRecordSettingsImpl.getInstance().isServiceEnabled();

        serviceSwitch = (ImageView) findView(getSkin().getId("cr_record_service_switch"));
        if (serviceEnabled) {
            serviceSwitch.setImageDrawable(getSkin().getDrawable("common_cbx_on"));
        } else {
            serviceSwitch.setImageDrawable(getSkin().getDrawable("common_cbx_off"));
        }
    }

}
