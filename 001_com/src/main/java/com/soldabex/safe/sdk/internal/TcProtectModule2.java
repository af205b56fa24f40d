/*
 * SDK module that wires up the telecom protection features. onCreate registers the module service;
 * onStart adds the blacklist and whitelist migrators to the database, initializes call filtering,
 * sets up SMS filtering according to TelecomProtectConfig, registers the risky link handlers and a
 * settings listener, and copies old harassment settings once. onStop tears the same groups down in
 * the same order, and launch maps an intent's launch_flag extra to a page.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;
import com.soldabex.safe.ui.activity.LaunchFactory;

import java.io.File;

/**
 *
 * 综合安全模块
 *
 */
public class TcProtectModule2 implements SdkModule {

    @Override
    public final String getName() {
        return "TcProtect";
    }

    @Override
    public final void onCreate() {
        // Only the service is registered at creation; listeners and database entries are set up in
        // onStart and removed in onStop.
        ServiceRegistry.register(TcProtectModule.SingletonHolder.instance);
    }

    @Override
    public final void onStart() {

        // 黑名单迁移
        FilterMigrationState migrationState = FilterMigrationState.SingletonHolder.getInstance();
        // These fields are set here and read back in onStop so the same objects are removed.
        migrationState.blackMigration = new LegacyFilterMigration(FilterListConst.Type.Black);
        Database.getInstance().add(migrationState.blackMigration);

        // 白名单迁移
        migrationState.whiteMigration = new LegacyFilterMigration(FilterListConst.Type.White);
        Database.getInstance().add(migrationState.whiteMigration);

        // 来电拦截
        CallFilterState callFilterState = CallFilterState.SingletonHolder.getInstance();
        // init also copies callFilterMode into CallFilterChain.FilterMode, which fixes which
        // filter each call chain uses from here on.
        callFilterState.init();

        // 短信拦截
        SdkManager smsFilterState = SdkManager.SdkManagerHolder.getInstance();
        // The SMS listener, both table migrators and the phone state listener are stored on the
        // SdkManager singleton so onStop can remove those exact objects.
        smsFilterState.eventListener = new DefaultSmsListener();
        SmsSiftListenerHub.SingletonHolder.getInstance().onItemChanged(smsFilterState.eventListener);
        smsFilterState.smsReceiver = new SpamTableMigrator();
        Database.getInstance().add(smsFilterState.smsReceiver);
        smsFilterState.callReceiver = new KeywordMigration();
        Database.getInstance().add(smsFilterState.callReceiver);
        // The phone state listener is registered in every mode; onStop unregisters it.
        smsFilterState.telephonyManager = (TelephonyManager) SdkEnvironment.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        smsFilterState.telephonyManager.listen(CellLocationListener.getInstance(), 16);
        // SMS filter startup runs on TaskExecutor rather than on the calling thread, and only when
        // smsEnabled is set.
        if (TelecomProtectConfig.smsEnabled) {
            SmsFilterStartTask task = new SmsFilterStartTask(smsFilterState);
            TaskExecutor.getInstance().execute(task);
        }
        // protectMode 1 copies three config values into SmsHandlerChain's switches and registers a
        // receive handler with MessageDispatcher; mode 2 only sets SmsRuleDispatcher's switch from
        // logEnabled; any other value does neither.
        if (TelecomProtectConfig.protectMode == 1) {
            SmsHandlerChain.SmsFilterConfig.setBlacklistEnabled(TelecomProtectConfig.logEnabled);
            SmsHandlerChain.SmsFilterConfig.setSmsFilterEnabled(TelecomProtectConfig.blockEnabled);
            SmsHandlerChain.SmsFilterConfig.setPseudoMode(TelecomProtectConfig.interval);
            smsFilterState.cellReceiver = new SmsReceiveEventHandler();
            MessageDispatcher.SingletonHolder.getInstance().register(smsFilterState.cellReceiver);
        } else if (TelecomProtectConfig.protectMode == 2) {
            SmsRuleDispatcher.Switches.setEnabled(TelecomProtectConfig.logEnabled);
        }

        // 风险链接提示
        RiskUrlState state = RiskUrlState.SingletonHolder.getInstance();
        state.followHandler = new FollowPhoneMessageHandler();
        PushManager2.Holder.INSTANCE.addHandler(state.followHandler);
        state.riskListener = new RiskUrlWarningListener();
        RiskUrlNotifier.InstanceHolder.getInstance().onItemChanged(state.riskListener);

        HarassSettingsManager settingsManager = HarassSettingsManager.SingletonHolder.getInstance();
        UpgradeRegistry.getInstance().register(settingsManager.tcProtectListener);

        // 旧版骚扰拦截设置的兼容迁移，只执行一次
        if (TelecomProtectConfig.autoCleanEnabled
                && !TcProtectHelper.Holder.getInstance().helperPrefs.getBoolean("sharedPreferences_compatible", false)) {
            SdkEnvironment.getContext().getSharedPreferences("app_settings.xml", Context.MODE_PRIVATE);
            SharedPreferences harassPreferences = SdkEnvironment.getContext().getSharedPreferences("harass.xml", Context.MODE_PRIVATE);
            if (harassPreferences != null) {
                // Each old key is read with a default for when it is absent, e.g. a missing night
                // start becomes 22:00 and a missing stop 07:00; the reply sound and log keep
                // indexes go through getItem to become config items.
                boolean markStranger = harassPreferences.getBoolean("setting_mark_stranger", true);
                CallFilterConfig.Holder.getInstance().setCallMarkEnabled(markStranger);
                boolean nightSilence = harassPreferences.getBoolean("setting_call_night_silence", false);
                CallFilterConfig.Holder.getInstance().setNightSilenceEnabled(nightSilence);
                String nightStart = harassPreferences.getString("setting_call_night_start", "22:00");
                CallFilterConfig.Holder.getInstance().setNightSilenceStart(nightStart);
                String nightStop = harassPreferences.getString("setting_call_night_stop", "07:00");
                CallFilterConfig.Holder.getInstance().setNightSilenceEnd(nightStop);
                int replySoundIndex = harassPreferences.getInt("setting_reply_sound_index", 0);
                CallFilterConfig.Holder.getInstance().setReturnSound(ICallFilterConfig.ReturnSound.getItem(replySoundIndex));
                boolean callWaiting = harassPreferences.getBoolean("setting_call_waiting", false);
                CallFilterConfig.Holder.getInstance().setCallWaitEnabled(callWaiting);
                int logKeep = harassPreferences.getInt("setting_log_keep", 0);
                CallFilterConfig.Holder.getInstance().setLogValidity(ITcProtectConfig.LogValidity.getItem(logKeep));
            }
            TcProtectHelper.Holder.getInstance().helperPrefs.putBoolean("sharedPreferences_compatible", true);
            // The old file is deleted by path under the app's shared_prefs directory; its name
            // ends in a doubled .xml because getSharedPreferences appends .xml to the given name
            // harass.xml.
            File file = new File("/data/data/" + SdkEnvironment.getContext().getPackageName().toString() + "/shared_prefs",
                    "harass.xml.xml");
            if (file.exists()) {
                file.delete();
            }
        }

        Database.getInstance().add(new EmptySmsCallback());
    }

    @Override
    public final void onStop() {

        // 黑名单迁移
        FilterMigrationState migrationState = FilterMigrationState.SingletonHolder.getInstance();
        // Removes the objects stored in onStart, then nulls the fields.
        Database.getInstance().remove(migrationState.blackMigration);
        migrationState.blackMigration = null;

        // 白名单迁移
        Database.getInstance().remove(migrationState.whiteMigration);
        migrationState.whiteMigration = null;

        // 来电拦截
        CallFilterState callFilterState = CallFilterState.SingletonHolder.getInstance();
        // release expects init to have run, so onStop relies on a prior onStart.
        callFilterState.release();

        // 短信拦截
        SdkManager smsFilterState = SdkManager.SdkManagerHolder.getInstance();
        // The event handler is removed only in protectMode 1, matching its registration in
        // onStart; the phone listener and the SMS table observers, registered in every mode, are
        // always removed.
        if (TelecomProtectConfig.protectMode == 1) {
            MessageDispatcher.SingletonHolder.getInstance().unregister(smsFilterState.cellReceiver);
            smsFilterState.cellReceiver = null;
        }
        // The null check lets onStop run when onStart never reached the telephony setup.
        if (smsFilterState.telephonyManager != null) {
            smsFilterState.telephonyManager.listen(CellLocationListener.getInstance(), 0);
        }
        Database.getInstance().remove(smsFilterState.smsReceiver);
        smsFilterState.smsReceiver = null;
        Database.getInstance().remove(smsFilterState.callReceiver);
        smsFilterState.callReceiver = null;
        // Assumes onStart has run; eventListener is read without a null check.
        SmsSiftListenerHub.SingletonHolder.getInstance().onItemRemoved(smsFilterState.eventListener.getKey());
        smsFilterState.eventListener = null;

        // 风险链接提示
        RiskUrlState state = RiskUrlState.SingletonHolder.getInstance();
        PushManager2.Holder.INSTANCE.removeHandler(state.followHandler);
        state.followHandler = null;
        HarassSettingsManager.SingletonHolder.getInstance();
        Database.getInstance().remove(new EmptySmsCallback());
    }

    @Override
    public final void launch(Context context, @NonNull Intent intent) {

        HarassSettingsManager settingsManager = HarassSettingsManager.SingletonHolder.getInstance();

        // launch_flag picks the page: 1134 the tab page, 1136 intercept settings, 1135 the basis
        // list, 1137 the add filter page, 0 the tab pager after setting the perception level; a
        // missing extra reads as -1 and, like any other value, opens nothing.
        int launchFlag = intent.getIntExtra("launch_flag", -1);
        Bundle bundle = intent.getBundleExtra("launch_bundle");
        // With no bundle the tab page opens; with a bundle the tab page opens with it.
        if (launchFlag == 1134) {
            if (bundle == null) {
                LaunchFactory.start(context, ProtectTabsFragment.class);
            } else {
	            LaunchFactory.start(context, new ProtectTabsPageCreator(settingsManager, bundle));
            }
            return;
        }

        if (launchFlag == 1136) {
            LaunchFactory.start(context, InterceptSettingsFragment.class);
            return;
        }

        if (launchFlag == 1135) {
            // The bundle may be null here and is handed to the page creator as it is.
            LaunchFactory.start(context, new BasisListPageCreator(settingsManager, bundle));
            return;
        }

	    // The 1137 branch has no return, but the flag cannot also equal 0, so only one page opens.
	    if (launchFlag == 1137) {
		    LaunchFactory.start(context, new AddFilterPageCreator(settingsManager, bundle));
	    }

        if (launchFlag == 0) {
            UserPerceptionProvider.setLevel(302);
            LaunchFactory.start(context, TabPagerFragment.class);
        }
    }
}
