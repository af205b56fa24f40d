/*
 * Settings fragment with one SMS-inform checkbox. setup must be called after the layout exists: it
 * finds the checkbox and registers this class as its click listener, and both setSmsInformChecked
 * and onClick use the stored checkbox. Turning the option on takes effect at once through the
 * static updateSetting. Turning it off first shows a confirmation dialog and only changes anything
 * when OK is pressed.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.dialog.MaterialDialog;

public class HeartConnMainSettingViewDelegate extends BaseFragment2 implements View.OnClickListener {

    public HeartConnMainSettingBinder smsInformSetting;
    public SettingCheckBox smsInformCheckBox;

    @Override
    protected final int getLayoutId() {
        return ResourceUtil.getLayoutId("hc_main_setting_layout");
    }

    public final void setup(HeartConnMainSettingBinder smsInformSetting) {
        this.smsInformSetting = smsInformSetting;
        smsInformCheckBox = (SettingCheckBox) findViewByName("hc_setting_sms_inform_cb");
        bindClickListener(this, new String[]{"hc_setting_sms_inform_cb"});
    }

    public final void setSmsInformChecked(boolean smsInformChecked) {
        this.smsInformCheckBox.setChecked(smsInformChecked);
    }

    @Override
    public void onClick(View v) {
        // The state the tap asks for, which is the inverse of what the box shows now; the click
        // alone never flips the box.
        final boolean checked = !smsInformCheckBox.getChecked();
        if (checked) {
            HeartConnMainSettingBinder.updateSetting(true);
            smsInformCheckBox.setChecked(true);
        } else {
            final MaterialDialog dialog = new MaterialDialog(getContext());
            dialog.setMessage(ResourceUtil.getStringId("hc_main_setting_sms_inform_change_reconfirm"));
            // Only this OK handler unchecks the box and saves false, so if the dialog closes any
            // other way, both the box and the setting stay on.
            dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smsInformCheckBox.setChecked(false);
                    HeartConnMainSettingBinder.updateSetting(false);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
