/*
 * Drives the intercept-settings screen: onViewCreated locates each setting row through skin id
 * lookups, stores the rows on the SettingsFragment view delegate and fills them from the
 * CallFilterConfig singleton, and bindEventListener then routes clicks on every id from
 * SettingsFragment.getViewIds into one listener. That listener tells rows apart by comparing the
 * clicked view id with skin id resources, then either flips a checkbox and persists the new state,
 * opens a radio-group dialog whose selection is saved immediately, or launches another screen. The
 * click handlers use the box fields assigned in onViewCreated, and the stranger-only rows are
 * assigned only when TelecomProtectConfig.strangerEnabled is true.
 */
package com.soldabex.safe.sdk.internal;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;
import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.dialog.MaterialDialog;

public class InterceptSettingsFragment extends MainFragment {

    @Override
    protected Class<SettingsFragment> getViewDelegateClass() {
        return SettingsFragment.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new EmptyDataBinder();
    }

    @Override
    public String toolbarTitle() {
        // The title text comes from the delegate's skin rather than from Android resources.
        return ((SettingsFragment) mViewDelegate).getSkin().getString("protect_setting_title");
    }

    @Override
    public Drawable getContentViewBackground() {
        // The skin background applies only when the harassEnabled flag is set; otherwise the
        // superclass background is kept.
        return TelecomProtectConfig.harassEnabled ? ThemeManager.getSkin().getDrawable("common_layout_bg") : super.getContentViewBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The local variable shadows the inherited field with a typed view of the same delegate
        // object, avoiding a cast on every access below.
        SettingsFragment mViewDelegate = (SettingsFragment) this.mViewDelegate;
        // The module is adopted only if it is an SmsFeature; any other result, including null,
        // leaves smsFeature untouched.
        SdkModule module = ModuleRegistry.Holder.getInstance().findModule("ZZX_SMS");
        if (module != null && module instanceof SmsFeature) {
            mViewDelegate.smsFeature = (SmsFeature) module;
        }

        // The exclusive block is made visible and its four boxes bound only under this flag; when
        // it is off, those fields are not assigned here.
        if (TelecomProtectConfig.strangerEnabled) {
            mViewDelegate.exclusiveLayout = mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("exclusive_layout"));
            mViewDelegate.exclusiveLayout.setVisibility(View.VISIBLE);
            mViewDelegate.pseudoSmsUploadBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("pseudo_sms_upload"));
            mViewDelegate.smsKeywordBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("sms_keyword"));
            mViewDelegate.pseudoSmsUploadBox.setChecked(CallFilterConfig.Holder.getInstance().isPseudoSmsUploadEnabled());
            mViewDelegate.callBlockReplyBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("call_block_reply"));
            mViewDelegate.callWaitingBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("call_waiting"));
            mViewDelegate.callWaitingBox.setChecked(CallFilterConfig.Holder.getInstance().isCallWaitEnabled());
            // Content descriptions carry the current value shown on a row, here the reply sound's
            // name.
            mViewDelegate.callBlockReplyBox.setContentDescription(CallFilterConfig.Holder.getInstance().getReturnSound().getName());
        }
        // These rows are bound in both modes, unlike the flag-gated ones above.
        mViewDelegate.interceptModeBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("intercept_model"));
        mViewDelegate.blackListBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("black_list"));
        mViewDelegate.whiteListBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("white_list"));
        mViewDelegate.callMarkBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("call_mark"));
        mViewDelegate.callSilentBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("call_silent"));
        mViewDelegate.silentPeriodBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("silent_period"));
        mViewDelegate.logValidityBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("log_validity"));
        mViewDelegate.callFloatBox = (SettingCheckBox) mViewDelegate.findView(mViewDelegate.getSkin().getIdRes("call_float"));

        // Each box starts from the stored value, so the screen mirrors the persisted configuration
        // every time the view is created.
        mViewDelegate.callMarkBox.setChecked(CallFilterConfig.Holder.getInstance().isCallMarkEnabled());
        mViewDelegate.callSilentBox.setChecked(CallFilterConfig.Holder.getInstance().isNightSilenceEnabled());
        // Shown as start-end, for example 22:00-7:00 when neither time was ever set.
        mViewDelegate.silentPeriodBox.setContentDescription(CallFilterConfig.Holder.getInstance().getNightSilenceStart() + "-" + CallFilterConfig.Holder.getInstance().getNightSilenceEnd());
        mViewDelegate.logValidityBox.setContentDescription(CallFilterConfig.Holder.getInstance().getLogValidity().getName());
        mViewDelegate.interceptModeBox.setItemText(CallFilterConfig.Holder.getInstance().getRule().getReason());
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        ((SettingsFragment) mViewDelegate).bindClick(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SettingsFragment ui;
                int viewId = v.getId();
                // Ids are resolved through ThemeManager.getSkin on each click, so the comparison
                // uses whichever skin that call returns.
                if (viewId == ThemeManager.getSkin().getIdRes("intercept_model")) {
                    ui = (SettingsFragment) mViewDelegate;
                    FragmentActivity activity = getActivity();
                    final MaterialDialog dialog = new MaterialDialog(activity);
                    dialog.setTitle(ui.getSkin().getString("sms_sdk_filter_model"));
                    RadioGroup radio = (RadioGroup) ThemeManager.getSkin().getInflater().inflate(ui.getSkin().getLayoutId("smssdk_intercept_mode_radiogroup"), null);
                    // The radio button matching the stored rule is pre-checked; the rule is cast
                    // to Rule.Common, and any value without its own case checks rb_smart.
                    Rule rule = CallFilterConfig.Holder.getInstance().getRule();
                    switch ((Rule.Common) rule) {
                        case SMART:
                            radio.check(ui.getSkin().getIdRes("rb_smart"));
                            break;
                        case BLACK:
                            radio.check(ui.getSkin().getIdRes("rb_black"));
                            break;
                        case ALL:
                            radio.check(ui.getSkin().getIdRes("rb_all"));
                            break;
                        case CONTACT:
                            radio.check(ui.getSkin().getIdRes("rb_contact"));
                            break;
                        case WHITE:
                            radio.check(ui.getSkin().getIdRes("rb_white"));
                            break;
                        default:
                            radio.check(ui.getSkin().getIdRes("rb_smart"));
                            break;
                    }
                    dialog.setContentView(radio);
                    // Picking an option saves the rule and closes the dialog at once, with no
                    // confirm step; an id that matches none of the five leaves the rule unchanged
                    // but still dismisses.
                    radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedid) {
                            if (checkedid == ui.getSkin().getIdRes("rb_smart")) {
                                CallFilterConfig.Holder.getInstance().setRule(Rule.Common.SMART);
                            } else if (checkedid == ui.getSkin().getIdRes("rb_black")) {
                                CallFilterConfig.Holder.getInstance().setRule(Rule.Common.BLACK);
                            } else if (checkedid == ui.getSkin().getIdRes("rb_white")) {
                                CallFilterConfig.Holder.getInstance().setRule(Rule.Common.WHITE);
                            } else if (checkedid == ui.getSkin().getIdRes("rb_all")) {
                                CallFilterConfig.Holder.getInstance().setRule(Rule.Common.ALL);
                            } else if (checkedid == ui.getSkin().getIdRes("rb_contact")) {
                                CallFilterConfig.Holder.getInstance().setRule(Rule.Common.CONTACT);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("关闭", ui.new DlgCancelListener(dialog));
                    dialog.show();
                } else if (viewId == ThemeManager.getSkin().getIdRes("call_float")) {
                    ui = (SettingsFragment) mViewDelegate;
                    // This row only flips the on-screen box; no configuration setter is called in
                    // this branch.
                    ui.callFloatBox.setChecked(!ui.callFloatBox.getChecked());
                } else if (viewId == ThemeManager.getSkin().getIdRes("black_list")) {
                    ((SettingsFragment) mViewDelegate).openFilterList(FilterListConst.Type.Black);
                } else if (viewId == ThemeManager.getSkin().getIdRes("white_list")) {
                    ((SettingsFragment) mViewDelegate).openFilterList(FilterListConst.Type.White);
                } else if (viewId == ThemeManager.getSkin().getIdRes("call_mark")) {
                    ui = (SettingsFragment) mViewDelegate;
                    // setChecked runs before the setter so getChecked already returns the flipped
                    // value that gets persisted; for example, a checked box becomes unchecked and
                    // false is stored.
                    ui.callMarkBox.setChecked(ui.callMarkBox.getChecked() ? false : true);
                    CallFilterConfig.Holder.getInstance().setCallMarkEnabled(ui.callMarkBox.getChecked());
                } else if (viewId == ThemeManager.getSkin().getIdRes("call_missed")) {
                    // missed-call entry has no action here
                } else if (viewId == ThemeManager.getSkin().getIdRes("call_silent")) {
                    ui = (SettingsFragment) mViewDelegate;
                    // Same flip-then-persist order as the call-mark row; this flag also gates the
                    // silent-period dialog below.
                    ui.callSilentBox.setChecked(ui.callSilentBox.getChecked() ? false : true);
                    CallFilterConfig.Holder.getInstance().setNightSilenceEnabled(ui.callSilentBox.getChecked());
                } else if (viewId == ThemeManager.getSkin().getIdRes("silent_period")) {
                    ui = (SettingsFragment) mViewDelegate;
                    final FragmentActivity activity = getActivity();
                    // The time range can only be edited while night silence is on; otherwise a
                    // toast is shown and no dialog opens.
                    if (!CallFilterConfig.Holder.getInstance().isNightSilenceEnabled()) {
                        Toast.makeText(activity, ui.getSkin().getString("tp_filter_silence_time_picker_no_allowed_toast"), Toast.LENGTH_SHORT).show();
                    } else {
                        // The stored strings seed the two text views, but the pickers below start
                        // from SettingsFragment.mHour and mMinute rather than from these strings.
                        String start = CallFilterConfig.Holder.getInstance().getNightSilenceStart();
                        String end = CallFilterConfig.Holder.getInstance().getNightSilenceEnd();
                        final MaterialDialog dialog = new MaterialDialog(activity);
                        dialog.setTitle(ui.getSkin().getString("tp_filter_silence_time_quantum_title"));
                        // The layout is inflated through the skin's inflater with no parent, then
                        // becomes the dialog's content.
                        View dialogView = ThemeManager.getSkin().getInflater().inflate(ui.getSkin().getLayoutId("filter_silence_time_quantum_layout"), null);
                        dialog.setContentView(dialogView);
                        final TextView tvStart = (TextView) dialogView.findViewById(ui.getSkin().getIdRes("tv_silence_start_time"));
                        tvStart.setText(start);
                        tvStart.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The picker opens in 24-hour mode; the listener's boolean marks
                                // which end is being edited, true for start and false for end, and
                                // it is given the matching text view.
                                new TimePickerDialog(activity, ui.new TimePickListener(true, tvStart),
                                        SettingsFragment.mHour, SettingsFragment.mMinute, true).show();
                            }
                        });
                        final TextView tvEnd = (TextView) dialogView.findViewById(ui.getSkin().getIdRes("tv_silence_end_time"));
                        tvEnd.setText(end);
                        tvEnd.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                new TimePickerDialog(activity, ui.new TimePickListener(false, tvEnd),
                                        SettingsFragment.mHour, SettingsFragment.mMinute, true).show();
                            }
                        });
                        // This method writes no times itself; the positive listener is handed both
                        // text views and the dialog.
                        dialog.setPositiveButton(ui.getSkin().getString("common_material_dialog_button_positive"),
                                ui.new DlgPosiListener(tvStart, tvEnd, dialog));
                        dialog.setNegativeButton(ui.getSkin().getString("common_material_dialog_button_negative"), ui.new DlgCancelListener(dialog));
                        dialog.show();
                    }
                } else if (viewId == ThemeManager.getSkin().getIdRes("log_validity")) {
                    ui = (SettingsFragment) mViewDelegate;
                    FragmentActivity activity = getActivity();
                    // The log-validity dialog follows the mode dialog's pattern: pre-check from
                    // storage, then save on selection.
                    final MaterialDialog dialog = new MaterialDialog(activity);
                    dialog.setTitle(ui.getSkin().getString("tp_main_intercept_log_validity_title"));
                    RadioGroup radio = (RadioGroup) ThemeManager.getSkin().
                            getInflater().inflate(ui.getSkin().getLayoutId("common_log_validity_radiogroup"), null);
                    // The switch has no default, so a validity outside these three cases leaves no
                    // button pre-checked.
                    ITcProtectConfig.LogValidity valid = CallFilterConfig.Holder.getInstance().getLogValidity();
                    switch (valid) {
                        case TWO_MONTH:
                            radio.check(ui.getSkin().getIdRes("rb_two_month"));
                            break;
                        case SIX_MONTH:
                            radio.check(ui.getSkin().getIdRes("rb_six_month"));
                            break;
                        case PERPETUAL:
                            radio.check(ui.getSkin().getIdRes("rb_perpetual"));
                            break;
                    }
                    dialog.setContentView(radio);
                    // As with the mode dialog, a choice is saved and the dialog closed
                    // immediately.
                    radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedid) {
                            if (checkedid == ui.getSkin().getIdRes("rb_two_month")) {
                                CallFilterConfig.Holder.getInstance().setLogValidity(ITcProtectConfig.LogValidity.TWO_MONTH);
                            } else if (checkedid == ui.getSkin().getIdRes("rb_six_month")) {
                                CallFilterConfig.Holder.getInstance().setLogValidity(ITcProtectConfig.LogValidity.SIX_MONTH);
                            } else if (checkedid == ui.getSkin().getIdRes("rb_perpetual")) {
                                CallFilterConfig.Holder.getInstance().setLogValidity(ITcProtectConfig.LogValidity.PERPETUAL);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("关闭", ui.new DlgCancelListener(dialog));
                    dialog.show();
                } else if (viewId == ThemeManager.getSkin().getIdRes("pseudo_sms_upload")) {
                    ui = (SettingsFragment) mViewDelegate;
                    ui.pseudoSmsUploadBox.setChecked(ui.pseudoSmsUploadBox.getChecked() ? false : true);
                    CallFilterConfig.Holder.getInstance().setPseudoSmsUploadEnabled(ui.pseudoSmsUploadBox.getChecked());
                } else if (viewId == ThemeManager.getSkin().getIdRes("sms_keyword")) {
                    // The keyword row opens a separate screen through a static helper, with no
                    // local state change.
                    SettingsFragment.launchKeywordFragment(getActivity());
                } else if (viewId == ThemeManager.getSkin().getIdRes("call_block_reply")) {
                    ui = (SettingsFragment) mViewDelegate;
                    FragmentActivity activity = getActivity();
                    final MaterialDialog dialog = new MaterialDialog(activity);
                    dialog.setTitle(ui.getSkin().getString("tp_filter_income_call_back_title"));
                    RadioGroup radio = (RadioGroup) ThemeManager.getSkin().getInflater()
                            .inflate(ui.getSkin().getLayoutId("filter_income_call_back_sound_radiobutton"), null);
                    ICallFilterConfig.ReturnSound sound = CallFilterConfig.Holder.getInstance().getReturnSound();
                    // Only four sounds have buttons; any other stored sound leaves the group
                    // unchecked.
                    switch (sound) {
                        case BUSY_TONE:
                            radio.check(ui.getSkin().getIdRes("rb_busy_tone"));
                            break;
                        case VACANT_NUMBER:
                            radio.check(ui.getSkin().getIdRes("rb_vacant_number"));
                            break;
                        case SHUTDOWN:
                            radio.check(ui.getSkin().getIdRes("rb_shutdown"));
                            break;
                        case HALT_PHONE:
                            radio.check(ui.getSkin().getIdRes("rb_halt_phone"));
                            break;
                    }
                    dialog.setContentView(radio);
                    radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedid) {
                            // Each id maps to one sound; an unmatched id saves nothing but still
                            // refreshes the description and dismisses.
                            if (checkedid == ui.getSkin().getIdRes("rb_busy_tone")) {
                                CallFilterConfig.Holder.getInstance().setReturnSound(ICallFilterConfig.ReturnSound.BUSY_TONE);
                            } else if (checkedid == ui.getSkin().getIdRes("rb_vacant_number")) {
                                CallFilterConfig.Holder.getInstance().setReturnSound(ICallFilterConfig.ReturnSound.VACANT_NUMBER);
                            } else if (checkedid == ui.getSkin().getIdRes("rb_shutdown")) {
                                CallFilterConfig.Holder.getInstance().setReturnSound(ICallFilterConfig.ReturnSound.SHUTDOWN);
                            } else if (checkedid == ui.getSkin().getIdRes("rb_halt_phone")) {
                                CallFilterConfig.Holder.getInstance().setReturnSound(ICallFilterConfig.ReturnSound.HALT_PHONE);
                            }
                            // The row's description is refreshed from the stored value after
                            // saving, so it shows what was actually persisted.
                            ui.callBlockReplyBox.setContentDescription(CallFilterConfig.Holder.getInstance().getReturnSound().getName() + "");
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(ui.getSkin().getString("common_material_dialog_button_close"), ui.new DlgCancelListener(dialog));
                    dialog.show();
                } else if (viewId == ThemeManager.getSkin().getIdRes("call_waiting")) {
                    ui = (SettingsFragment) mViewDelegate;
                    Context context = getActivity();
                    // Without a SIM the row is left unchanged and a long toast is shown, so
                    // neither the flag nor any dialed code changes.
                    boolean ready = DeviceIdentifiers.hasSimCard(context);
                    if (!ready) {
                        Toast.makeText(context, ui.getSkin().getString("harass_setting_call_srv_no_sim"), Toast.LENGTH_LONG).show();
                    } else {
                        // The flag is flipped and saved first, then read back to pick which code
                        // to dial, so the dialed code follows the new stored state.
                        ui.callWaitingBox.setChecked(ui.callWaitingBox.getChecked() ? false : true);
                        CallFilterConfig.Holder.getInstance().setCallWaitEnabled(ui.callWaitingBox.getChecked());
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which on Android requires the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        if (CallFilterConfig.Holder.getInstance().isCallWaitEnabled()) {
                            // %23 is the percent-encoded '#'; a literal '#' would be read by
                            // Uri.parse as the start of a URI fragment.
                            intent.setData(Uri.parse("tel:" + "*43%23"));
                        } else {
                            intent.setData(Uri.parse("tel:" + "%2343%23"));
                        }
                        context.startActivity(intent);
                    }
                }
            }
        }, SettingsFragment.getViewIds());
    }

    private static EmptyDataBinder newDataBinder() {
        return new EmptyDataBinder();
    }
}
