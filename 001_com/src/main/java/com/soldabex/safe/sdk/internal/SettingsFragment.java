/*
 * Drives the call-filter settings screen. It finds setting rows by skin id, fills them from the
 * CallFilterConfig singleton, and lets its public methods flip boxes or open dialogs whose choices
 * are written straight back to that config. Every toggle flips its box first and then saves the
 * box's new state, so the saved value always follows what the box shows. initViews must run before
 * any toggle or dialog, because it assigns the box fields those methods use. Some choices act
 * outside the screen as well: call waiting and call reply dial service codes with ACTION_CALL, and
 * log validity posts UI update events.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;
import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.dialog.MaterialDialog;

/**
 * Relies on findView, getSkin and getHostContext from BaseFragment2; every view is looked up by a
 * skin id name, not a generated R id.
 */
public class SettingsFragment extends BaseFragment2 {

	/**
	 * The box fields are public and stay null until initViews assigns them, so they must not be
	 * used before it runs.
	 */
	public SettingCheckBox interceptModeBox;
	public SettingCheckBox blackListBox;
	public SettingCheckBox whiteListBox;
	public SettingCheckBox callMarkBox;
    public SettingCheckBox callFloatBox;
	public SettingCheckBox callSilentBox;
    public SettingCheckBox silentPeriodBox;
	public SettingCheckBox logValidityBox;
    /**
     * This box and the three below are assigned only in bindExclusiveViews, so they stay null when
     * TelecomProtectConfig.strangerEnabled is false; togglePseudoSms, toggleCallWaiting and
     * showIncomeCallBackDialog read them.
     */
    public SettingCheckBox pseudoSmsUploadBox;//伪造短信
    public SettingCheckBox callWaitingBox;//通话等待
    public SettingCheckBox callBlockReplyBox;    //来电回复
    public SettingCheckBox smsKeywordBox;//短信过滤
    public View exclusiveLayout;//0是显示，非0不显示
    /**
     * Set in initViews only when the registry's "ZZX_SMS" module is an SmsFeature; otherwise it
     * keeps its previous value, null on a new fragment.
     */
    public SmsFeature smsFeature;

    /**
     * Resolves thirteen row ids by name from ThemeManager.getSkin() on each call and returns them
     * in a new array. Being static, it needs no fragment instance. The array includes call_missed,
     * which has no box field here.
     */
    public static int[] getViewIds() {
        return new int[]{
                ThemeManager.getSkin().getId("call_float"),
                ThemeManager.getSkin().getId("intercept_model"),
                ThemeManager.getSkin().getId("black_list"),
                ThemeManager.getSkin().getId("white_list"),
                ThemeManager.getSkin().getId("call_mark"),
                ThemeManager.getSkin().getId("call_missed"),
                ThemeManager.getSkin().getId("call_silent"),
                ThemeManager.getSkin().getId("silent_period"),
                ThemeManager.getSkin().getId("log_validity"),
                ThemeManager.getSkin().getId("pseudo_sms_upload"),
                ThemeManager.getSkin().getId("sms_keyword"),
                ThemeManager.getSkin().getId("call_block_reply"),
                ThemeManager.getSkin().getId("call_waiting")
        };
    }

    @Override
	public final int getLayoutId() {
		// The layout is resolved by name through the skin, so the skin decides which layout is
		// used.
		return getSkin().getLayout("tp_setting_fragment");
	}
	
	/**
	 * Makes the exclusive block visible and binds its four boxes. Pseudo SMS and call waiting get
	 * their saved checked state. Call reply shows the name of the saved return sound. The SMS
	 * keyword box gets no state.
	 */
	private void bindExclusiveViews() {
        exclusiveLayout = findView(getSkin().getId("exclusive_layout"));
        exclusiveLayout.setVisibility(View.VISIBLE);

        pseudoSmsUploadBox = (SettingCheckBox) findView(getSkin().getId("pseudo_sms_upload"));
        smsKeywordBox = (SettingCheckBox) findView(getSkin().getId("sms_keyword"));
        pseudoSmsUploadBox.setChecked(CallFilterConfig.Holder.getInstance().isPseudoSmsUploadEnabled());

        callBlockReplyBox = (SettingCheckBox) findView(getSkin().getId("call_block_reply"));
        callWaitingBox = (SettingCheckBox) findView(getSkin().getId("call_waiting"));
        callWaitingBox.setChecked(CallFilterConfig.Holder.getInstance().isCallWaitEnabled());
        callBlockReplyBox.setContentDescription(CallFilterConfig.Holder.getInstance().getReturnSound().getName());

    }

	/**
	 * Order matters: the module lookup comes first, then the optional exclusive views, then the
	 * common boxes, and only then the saved data, because setChecked and setContentDescription
	 * need the boxes already found.
	 */
	public final void initViews() {
        SdkModule module = ModuleRegistry3.RegistryHolder.getInstance().findModule("ZZX_SMS");
        if (module != null && module instanceof SmsFeature) {
            smsFeature = (SmsFeature) module;
        }
        if (TelecomProtectConfig.strangerEnabled) {
            bindExclusiveViews();
        }

		//骚扰拦截模式按钮
        interceptModeBox = (SettingCheckBox)findView(getSkin().getId("intercept_model"));
		//拦截黑名单按钮
		blackListBox = (SettingCheckBox)findView(getSkin().getId("black_list"));
		//拦截白名单按钮
		whiteListBox = (SettingCheckBox)findView(getSkin().getId("white_list"));
		//陌生号码标注按钮
		callMarkBox = (SettingCheckBox)findView(getSkin().getId("call_mark"));
        //来电悬浮窗按钮
        callFloatBox = (SettingCheckBox)findView(getSkin().getId("call_float"));
		//来电静音按钮
		callSilentBox = (SettingCheckBox)findView(getSkin().getId("call_silent"));
        //来电免打扰按钮
        silentPeriodBox = (SettingCheckBox)findView(getSkin().getId("silent_period"));
		//日志有效期按钮
		logValidityBox = (SettingCheckBox)findView(getSkin().getId("log_validity"));

		//初始化数据
        callMarkBox.setChecked(CallFilterConfig.Holder.getInstance().isCallMarkEnabled());
        // Mirrors the saved night silence flag. showSilentPeriodDialog checks the same flag before
        // it opens the time dialog.
        callSilentBox.setChecked(CallFilterConfig.Holder.getInstance().isNightSilenceEnabled());
        // The silent period is stored as two strings, start and end, and shown as "start-end",
        // for example "22:00-07:00". showSilentPeriodDialog writes the same pair and format.
        String data = CallFilterConfig.Holder.getInstance().getNightSilenceStart() + "-" + CallFilterConfig.Holder.getInstance().getNightSilenceEnd();
        silentPeriodBox.setContentDescription(data);
        // Shows the name of the saved log validity. showLogValidityDialog later rewrites this same
        // description from the config.
        logValidityBox.setContentDescription(CallFilterConfig.Holder.getInstance().getLogValidity().getName());
        // The intercept mode row shows the reason text of the saved rule, the same text the mode
        // dialog writes when a rule is picked.
        interceptModeBox.setItemText(CallFilterConfig.Holder.getInstance().getRule().getReason());
	}

    /**
     * Only the box state changes here; nothing is written to CallFilterConfig.
     */
    public final void toggleCallFloat() {
        callFloatBox.setChecked(!callFloatBox.getChecked());
    }

    /**
     * The box flips first and its new state is saved, so an unchecked box becomes checked and
     * setCallMarkEnabled(true) is stored.
     */
    public final void toggleCallMark() {
        callMarkBox.setChecked(!callMarkBox.getChecked());
        CallFilterConfig.Holder.getInstance().setCallMarkEnabled(callMarkBox.getChecked());

    }

    public static void doNothing() {

    }

    /**
     * Same flip-then-save order as call mark. Once this is off, showSilentPeriodDialog only shows
     * a toast.
     */
    public final void toggleCallSilent() {
        callSilentBox.setChecked(!callSilentBox.getChecked());
        CallFilterConfig.Holder.getInstance().setNightSilenceEnabled(callSilentBox.getChecked());
    }

    /**
     * 打开过滤名单
     */
    public final void openFilterList(FilterListConst.Type type) {
        // Passes the list type to the "TcProtect" module as its name under
        // "filter_list_const_type", inside a bundle carried under "launch_bundle" together with
        // launch flag 1135. The registry launches it with the host context.
        Bundle bundle = new Bundle();
        bundle.putString("filter_list_const_type", type.getName());
        Intent intent = new Intent();
        intent.putExtra("launch_flag", 1135);
        intent.putExtra("launch_bundle", bundle);
        ModuleRegistry3.RegistryHolder.getInstance().launchModule(getHostContext(), "TcProtect", intent);
    }

    /**
     * 显示对话框选择规则
     */
    public final void showInterceptModeDialog(final Context context) {
        // Each radio button stands for one Rule.Common. Checking one saves the rule at once and
        // closes the dialog; there is no confirm button.
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(getSkin().getString("sms_sdk_filter_model"));
        
        RadioGroup radioGroup = (RadioGroup) ThemeManager.getSkin().getInflater().inflate(getSkin().getLayout("smssdk_intercept_mode_radiogroup"), null);
        // The saved rule must be a Rule.Common for this cast to succeed. The switch then
        // pre-checks the button of that rule.
        Rule.Common rule = (Rule.Common) CallFilterConfig.Holder.getInstance().getRule();
        switch (rule) {
            case SMART:
                radioGroup.check(getSkin().getId("rb_smart"));
                break;
            case BLACK:
                radioGroup.check(getSkin().getId("rb_black"));
                break;
            case ALL:
                radioGroup.check(getSkin().getId("rb_all"));
                break;
            case CONTACT:
                radioGroup.check(getSkin().getId("rb_contact"));
                break;
            case WHITE:
                radioGroup.check(getSkin().getId("rb_white"));
                break;
            // Any other constant pre-checks the smart button.
            default:
                radioGroup.check(getSkin().getId("rb_smart"));
                break;
        }

        dialog.setContentView(radioGroup);
        
        // For the checked id, sets the row text to that rule's reason and saves the rule. An id
        // that matches no button changes nothing but still closes the dialog.
        RadioGroup.OnCheckedChangeListener li = new RadioGroup.OnCheckedChangeListener() {
            int selectedMode;
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == getSkin().getId("rb_smart")) {
                    interceptModeBox.setItemText(Rule.Common.SMART.getReason());
                    CallFilterConfig.Holder.getInstance().setRule(Rule.Common.SMART);
                    selectedMode = 1;

                } else if (checkedId == getSkin().getId("rb_black")) {
                    interceptModeBox.setItemText(Rule.Common.BLACK.getReason());
                    CallFilterConfig.Holder.getInstance().setRule(Rule.Common.BLACK);
                    selectedMode = 2;

                } else if (checkedId == getSkin().getId("rb_all")) {
                    interceptModeBox.setItemText(Rule.Common.ALL.getReason());
                    CallFilterConfig.Holder.getInstance().setRule(Rule.Common.ALL);
                    selectedMode = 4;

                } else if (checkedId == getSkin().getId("rb_contact")) {
                    interceptModeBox.setItemText(Rule.Common.CONTACT.getReason());
                    CallFilterConfig.Holder.getInstance().setRule(Rule.Common.CONTACT);
                    selectedMode = 5;

                } else if (checkedId == getSkin().getId("rb_white")) {
                    interceptModeBox.setItemText(Rule.Common.WHITE.getReason());
                    CallFilterConfig.Holder.getInstance().setRule(Rule.Common.WHITE);
                    selectedMode = 6;

                }

                int cur = TelecomProtectConfig.protectMode;
                dialog.dismiss();
            }
        };

        // The listener is attached only after the initial check above, so pre-selecting the saved
        // rule does not fire it and rewrite the config.
        radioGroup.setOnCheckedChangeListener(li);
        // The close button dismisses without touching the rule. Its label is a literal, not a skin
        // string.
        dialog.setNegativeButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //静音时段弹窗，设置时间
    public final void showSilentPeriodDialog(final Context context) {
        // The time dialog opens only while night silence is on. Otherwise the user only gets a
        // toast.
        if (!CallFilterConfig.Holder.getInstance().isNightSilenceEnabled()) {
            Toast.makeText(context, getSkin().getString("tp_filter_silence_time_picker_no_allowed_toast"), Toast.LENGTH_SHORT).show();
        } else {
            // Start and end are read once when the dialog opens and put into the two text views.
            // The picker dialogs below edit only those texts, and nothing is stored until the
            // positive button.
            final String startTime = CallFilterConfig.Holder.getInstance().getNightSilenceStart();
            final String endTime = CallFilterConfig.Holder.getInstance().getNightSilenceEnd();
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(getSkin().getString("tp_filter_silence_time_quantum_title"));
            final View timeQuantumView = ThemeManager.getSkin().getInflater().inflate(getSkin().getLayout("filter_silence_time_quantum_layout"), null);
            dialog.setContentView(timeQuantumView);
            final TextView startView = (TextView) timeQuantumView.findViewById(getSkin().getId("tv_silence_start_time"));
            startView.setText(startTime);
            startView.setOnClickListener(new View.OnClickListener() {
                // setHour, setMinute, getHour and getMinute exist on TimePicker only from API 23,
                // so the pickers use the current-hour and current-minute methods of every level.
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {
                    final MaterialDialog d = new MaterialDialog(context);
                    // The current text must hold a colon between hour and minute. For example
                    // "22:00" splits into "22" and "00", which gives hour 22 and minute 0.
                    final String[] values = startView.getText().toString().split(":");
                    final TimePicker picker = new TimePicker(context);
                    picker.setCurrentHour(Integer.valueOf(values[0]));
                    picker.setCurrentMinute(Integer.valueOf(values[1]));
                    picker.setIs24HourView(true);
                    d.setContentView(picker);
                    d.setTitle(getSkin().getString("tp_filter_silence_time_picker_title"));
                    d.setPositiveButton(getSkin().getString("common_material_dialog_button_positive"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int h = picker.getCurrentHour();
                            int m = picker.getCurrentMinute();
                            // Pads both parts to two digits: hour 7 and minute 5 become "07:05",
                            // the same form the config holds.
                            String startTime = String.format("%02d", h) + ":" + String.format("%02d", m);
                            startView.setText(startTime);
                            // Only the start text changes here; the config is untouched until the
                            // outer dialog is confirmed.
                            d.dismiss();
                        }
                    });
                    d.setNegativeButton(getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                    d.show();
                }
            });

            // The end time works exactly like the start time, with its own picker dialog and text
            // view.
            final TextView endView = (TextView) timeQuantumView.findViewById(getSkin().getId("tv_silence_end_time"));
            endView.setText(endTime);
            endView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {
                    final MaterialDialog d = new MaterialDialog(context);
                    final String[] values = endView.getText().toString().split(":");
                    final TimePicker picker = new TimePicker(context);
                    picker.setCurrentHour(Integer.valueOf(values[0]));
                    picker.setCurrentMinute(Integer.valueOf(values[1]));
                    picker.setIs24HourView(true);
                    d.setContentView(picker);
                    d.setTitle(getSkin().getString("tp_filter_silence_time_picker_title"));
                    d.setPositiveButton(getSkin().getString("common_material_dialog_button_positive"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int h = picker.getCurrentHour();
                            int m = picker.getCurrentMinute();
                            String endTime = String.format("%02d", h) + ":" + String.format("%02d", m);
                            endView.setText(endTime);
                            d.dismiss();
                        }
                    });
                    d.setNegativeButton(getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                    d.show();
                }
            });

            // Writes both texts to the config, then reads them back to build the "start-end" row
            // description, the same form initViews uses.
            dialog.setPositiveButton(getSkin().getString("common_material_dialog_button_positive"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallFilterConfig.Holder.getInstance().setNightSilenceStart(startView.getText().toString());
                    CallFilterConfig.Holder.getInstance().setNightSilenceEnd(endView.getText().toString());
                    String data = CallFilterConfig.Holder.getInstance().getNightSilenceStart() + "-" + CallFilterConfig.Holder.getInstance().getNightSilenceEnd();
                    silentPeriodBox.setContentDescription(data);
                    dialog.dismiss();
                }
            });

            // Cancelling discards any times picked since the dialog opened, because they lived
            // only in the two text views.
            dialog.setNegativeButton(getSkin().getString("common_material_dialog_button_negative"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Flip-then-save, like the other toggles. The box exists only after bindExclusiveViews has
     * run.
     */
    public final void togglePseudoSms() {
        pseudoSmsUploadBox.setChecked(!pseudoSmsUploadBox.getChecked());
        CallFilterConfig.Holder.getInstance().setPseudoSmsUploadEnabled(pseudoSmsUploadBox.getChecked());

    }

    /**
     * Static, so it needs only the given activity; LaunchFactory starts KeywordFragment in it.
     */
    public static void launchKeywordFragment(Activity activity) {
        LaunchFactory.start(activity, KeywordFragment.class);
    }

    /**
     * 日志有效期设置
     */
	public final void showLogValidityDialog(final Context context) {
		// Works like the intercept mode dialog: checking a button saves the choice at once and
		// closes the dialog.
		final MaterialDialog dialog = new MaterialDialog(context);
		dialog.setTitle(getSkin().getString("tp_main_intercept_log_validity_title"));
		RadioGroup radioGroup = (RadioGroup) ThemeManager.getSkin().getInflater().inflate(getSkin().getLayout("common_log_validity_radiogroup"), null);
		ITcProtectConfig.LogValidity logValidity = CallFilterConfig.Holder.getInstance().getLogValidity();
		switch (logValidity) {
		case TWO_MONTH:
			radioGroup.check(getSkin().getId("rb_two_month"));
			break;
		case SIX_MONTH:
			radioGroup.check(getSkin().getId("rb_six_month"));
			break;
		case PERPETUAL:
			radioGroup.check(getSkin().getId("rb_perpetual"));
			break;
		// Any other value leaves no button pre-checked.
		default:
			break;
		}
		dialog.setContentView(radioGroup);
		
		RadioGroup.OnCheckedChangeListener li = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // TWO_MONTH is the fallback when the checked id matches none of the three buttons.
                ITcProtectConfig.LogValidity logValidity = ITcProtectConfig.LogValidity.TWO_MONTH;
                if (checkedId == getSkin().getId("rb_two_month")) {
                    logValidity = ITcProtectConfig.LogValidity.TWO_MONTH;
                } else if (checkedId == getSkin().getId("rb_six_month")) {
                    logValidity = ITcProtectConfig.LogValidity.SIX_MONTH;
                } else if (checkedId == getSkin().getId("rb_perpetual")) {
                    logValidity = ITcProtectConfig.LogValidity.PERPETUAL;
                }
                // The value is saved first, and the row description is then re-read from the
                // config so it shows what was stored.
                CallFilterConfig.Holder.getInstance().setLogValidity(logValidity);
                logValidityBox.setContentDescription(CallFilterConfig.Holder.getInstance().getLogValidity().getName());

                // Two events are posted so that both the call log screen and the spam SMS log
                // screen refresh for the new validity, call log first.
                EventMessage eventMessage = new EventMessage("update_call_log_ui");
                EventBus.InstanceHolder.getInstance().post(eventMessage);
                EventMessage event = new EventMessage("update_spam_sms_log_ui");
                EventBus.InstanceHolder.getInstance().post(event);
                dialog.dismiss();
            }
        };
		// Attached after the initial check, for the same reason as in the intercept mode dialog.
		radioGroup.setOnCheckedChangeListener(li);
        dialog.setNegativeButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		dialog.show();
	}

    /**
     * Without a SIM card it only shows a long toast, and the box and the config stay unchanged.
     */
    public final void toggleCallWaiting(Context context) {
        if (!DeviceIdentifiers.hasSimCard(context)) {
            Toast.makeText(context, getSkin().getString("harass_setting_call_srv_no_sim"), Toast.LENGTH_LONG).show();
        } else {
            callWaitingBox.setChecked(!callWaitingBox.getChecked());
            // The box state is saved, and the code to dial (*43# on, #43# off) follows it.
            CallFilterConfig.Holder.getInstance().setCallWaitEnabled(callWaitingBox.getChecked());
            // ACTION_CALL dials directly, which on Android needs the CALL_PHONE permission. In the
            // tel URIs below, '#' is written as %23 because a raw '#' would start a URI fragment.
            Intent intent = new Intent(Intent.ACTION_CALL);
            if (CallFilterConfig.Holder.getInstance().isCallWaitEnabled()) {
                intent.setData(Uri.parse("tel:*43%23"));
            } else {
                intent.setData(Uri.parse("tel:%2343%23"));
            }
            context.startActivity(intent);
        }
    }

    // 来电回复的弹窗。
    public final void showIncomeCallBackDialog(final Context context) {
        // Selecting a reply sound dials the matching service code, updates the row and saves the
        // choice, then closes the dialog.
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(getSkin().getString("tp_filter_income_call_back_title"));
        RadioGroup radioGroup = (RadioGroup) ThemeManager.getSkin().getInflater().inflate(getSkin().getLayout("filter_income_call_back_sound_radiobutton"), null);
        ICallFilterConfig.ReturnSound returnSound = CallFilterConfig.Holder.getInstance().getReturnSound();
        switch (returnSound) {
            case BUSY_TONE:
                radioGroup.check(getSkin().getId("rb_busy_tone"));
                break;
            case VACANT_NUMBER:
                radioGroup.check(getSkin().getId("rb_vacant_number"));
                break;
            case SHUTDOWN:
                radioGroup.check(getSkin().getId("rb_shutdown"));
                break;
            case HALT_PHONE:
                radioGroup.check(getSkin().getId("rb_halt_phone"));
                break;
            // Any other value leaves no button pre-checked.
            default:
        }

        dialog.setContentView(radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The defaults here, busy tone text and BUSY_TONE, are kept when the checked id
                // matches no button; in that case no data is set on the intent.
                Intent intent = new Intent(Intent.ACTION_CALL);
                String content = getSkin().getString("tp_filter_income_call_back_busy_tone");
                ICallFilterConfig.ReturnSound returnSound = ICallFilterConfig.ReturnSound.BUSY_TONE;
                // The operator name picks one of two code forms for each choice: one when it
                // equals "CTCC", the other for any other name, including null, because the
                // comparison is made on the literal.
                String net = DeviceIdentifiers.getOperatorName(context);
                if (checkedId == getSkin().getId("rb_busy_tone")) {
                    if ("CTCC".equals(net)) {
                        intent.setData(Uri.parse("tel:*900"));
                    } else {
                        intent.setData(Uri.parse("tel:%23%2367%23"));
                    }
                    content = getSkin().getString("tp_filter_income_call_back_busy_tone");
                    returnSound = ICallFilterConfig.ReturnSound.BUSY_TONE;
                } else if (checkedId == getSkin().getId("rb_vacant_number")) {
                    if ("CTCC".equals(net)) {
                        intent.setData(Uri.parse("tel:*9013800000000"));
                    } else {
                        intent.setData(Uri.parse("tel:**67*13800000000%23"));
                    }
                    content = getSkin().getString("tp_filter_income_call_back_vacant_number");
                    returnSound = ICallFilterConfig.ReturnSound.VACANT_NUMBER;
                } else if (checkedId == getSkin().getId("rb_shutdown")) {
                    if ("CTCC".equals(net)) {
                        intent.setData(Uri.parse("tel:*9013800000001"));
                    } else {
                        intent.setData(Uri.parse("tel:**67*13800000001%23"));
                    }
                    content = getSkin().getString("tp_filter_income_call_back_shutdown");
                    returnSound = ICallFilterConfig.ReturnSound.SHUTDOWN;
                } else if (checkedId == getSkin().getId("rb_halt_phone")) {
                    if ("CTCC".equals(net)) {
                        intent.setData(Uri.parse("tel:*9013800000002"));
                    } else {
                        intent.setData(Uri.parse("tel:**67*13800000002%23"));
                    }
                    content = getSkin().getString("tp_filter_income_call_back_halt_phone");
                    returnSound = ICallFilterConfig.ReturnSound.HALT_PHONE;
                }
                // Dials first, then sets the row text from a skin string, saves the sound and
                // dismisses. In contrast, bindExclusiveViews shows the saved sound's name.
                context.startActivity(intent);
                callBlockReplyBox.setContentDescription(content);
                CallFilterConfig.Holder.getInstance().setReturnSound(returnSound);
                dialog.dismiss();
            }
        });

        // Unlike the other dialogs here, the close label comes from the skin.
        dialog.setNegativeButton(getSkin().getString("common_material_dialog_button_close"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Hour and minute the silence time pickers open at: the last time picked. */
    public static int mHour = 22;
    /**
     * Static, so it is shared by every instance of this fragment. TimePickListener.onTimeSet
     * writes it together with mHour.
     */
    public static int mMinute = 0;

    /** Shows the picked time ("H:mm") on the start or end text of the silence period dialog. */
    public final class TimePickListener implements android.app.TimePickerDialog.OnTimeSetListener {
        private final boolean isStart;
        private final TextView timeView;

        public TimePickListener(boolean isStart, TextView timeView) {
            this.isStart = isStart;
            this.timeView = timeView;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;
            // Stores the picked time in the static fields, then shows it with the hour unpadded.
            // Hour 7 and minute 5 give "7:05", whereas the inline pickers write "07:05". Locale.US
            // keeps the digits ASCII.
            timeView.setText(String.format(java.util.Locale.US, "%d:%02d", hourOfDay, minute));
        }
    }

    /** Stores the silence period shown in the dialog and closes it. */
    public final class DlgPosiListener implements View.OnClickListener {
        private final TextView startView;
        private final TextView endView;
        private final MaterialDialog dialog;

        public DlgPosiListener(TextView startView, TextView endView, MaterialDialog dialog) {
            this.startView = startView;
            this.endView = endView;
            this.dialog = dialog;
        }

        /**
         * Does the same work as the inline positive button of showSilentPeriodDialog, but builds
         * the description from the two texts instead of re-reading the config.
         */
        @Override
        public void onClick(View v) {
            String start = startView.getText().toString();
            String end = endView.getText().toString();
            CallFilterConfig.Holder.getInstance().setNightSilenceStart(start);
            CallFilterConfig.Holder.getInstance().setNightSilenceEnd(end);
            silentPeriodBox.setContentDescription(start + "-" + end);
            dialog.dismiss();
        }
    }

    /** Closes the dialog. */
    public final class DlgCancelListener implements View.OnClickListener {
        private final MaterialDialog dialog;

        public DlgCancelListener(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
