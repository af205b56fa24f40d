/*
 * Process-wide singleton that connects the call-filter settings to the rest of the SDK.
 * syncLegacyPreferences registers the upgrade listener and copies values from the harass.xml
 * preferences into CallFilterConfig, guarded by a flag in the helper preferences. It then
 * registers a migration callback with Database. openPage maps an integer page id to a
 * LaunchFactory start, and uses the page-creator classes when a Bundle has to reach the target
 * fragment. The nested holder class creates the instance lazily on the first getInstance call.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;
import com.soldabex.safe.config.DbConfig;
import com.soldabex.safe.ui.activity.LaunchFactory;

import java.io.File;

public final class HarassSettingsManager {
    /**
     * Holder idiom: the JVM initialises this class, and so creates the single instance, only on
     * the first getInstance call, and its class-initialisation rules yield one instance even when
     * first calls are concurrent.
     */
    public static final class SingletonHolder {
        private static final HarassSettingsManager instance = new HarassSettingsManager();

        public static HarassSettingsManager getInstance() {
            return instance;
        }

        private SingletonHolder() {
        }
    }

    /**
     * Private, so callers reach the instance only through getInstance.
     */
    private HarassSettingsManager() {
    }

    public static HarassSettingsManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void syncLegacyPreferences() {
        UpgradeRegistry.getInstance().register(tcProtectListener);
        // The copy runs only when auto-clean is enabled and the compatibility flag is not yet set.
        // The flag defaults to false, so the first call copies the values, and once the flag is
        // written later calls skip the copy.
        if (TelecomProtectConfig.autoCleanEnabled && !TcProtectHelper.Holder.getInstance().helperPrefs.getBoolean("sharedPreferences_compatible", false)) {
            SharedPreferences localSp = SdkEnvironment.getContext().getSharedPreferences("app_settings.xml", Context.MODE_PRIVATE);
            SharedPreferences harassSp = SdkEnvironment.getContext().getSharedPreferences("harass.xml", Context.MODE_PRIVATE);
            if (harassSp != null) {
                boolean markStranger = harassSp.getBoolean("setting_mark_stranger", true);
                CallFilterConfig.Holder.getInstance().setCallMarkEnabled(markStranger);
                boolean callNightSilenceStatus = harassSp.getBoolean("setting_call_night_silence", false);
                CallFilterConfig.Holder.getInstance().setNightSilenceEnabled(callNightSilenceStatus);
                // Defaults apply when a key was never written, e.g. a missing start time becomes
                // 22:00 and a missing stop time becomes 07:00.
                String callNightSilenceStart = harassSp.getString("setting_call_night_start", "22:00");
                CallFilterConfig.Holder.getInstance().setNightSilenceStart(callNightSilenceStart);
                String callNightSilenceStop = harassSp.getString("setting_call_night_stop", "07:00");
                CallFilterConfig.Holder.getInstance().setNightSilenceEnd(callNightSilenceStop);
                // Stored as an int index and turned back into the enum through
                // ReturnSound.getItem; the log validity below is handled the same way with
                // LogValidity.getItem.
                int item = harassSp.getInt("setting_reply_sound_index", 0);
                CallFilterConfig.Holder.getInstance().setReturnSound(ICallFilterConfig.ReturnSound.getItem(item));
                boolean isSpamSms = harassSp.getBoolean("setting_call_waiting", false);
                CallFilterConfig.Holder.getInstance().setCallWaitEnabled(isSpamSms);
                int logValidityType = harassSp.getInt("setting_log_keep", 0);
                CallFilterConfig.Holder.getInstance().setLogValidity(ITcProtectConfig.LogValidity.getItem(logValidityType));
            }
            // The flag is written whether or not harassSp produced any values, and before the old
            // file is removed, so the copy is not repeated on the next call.
            TcProtectHelper.Holder.getInstance().helperPrefs.putBoolean("sharedPreferences_compatible", true);
            // Builds the path from the package name under that app's shared_prefs directory and
            // deletes the file only if it exists.
            File spFile = new File("/data/data/" + SdkEnvironment.getContext().getPackageName().toString() + "/shared_prefs", "harass.xml.xml");
            if (spFile.exists()) {
                spFile.delete();
            }
        }
        // Registered on every call, not only when the copy above ran.
        Database.getInstance().register(new EmptySmsCallback());
    }

    public static void removeSmsCallbacks() {
        Database.getInstance().unregister(new EmptySmsCallback());
    }

    /**
     * Dispatches on pageId, and ids not listed here start nothing. Page 1134 opens
     * ProtectTabsFragment directly when params is null and otherwise goes through
     * ProtectTabsPageCreator so the bundle reaches the fragment. Pages 1135 and 1137 always go
     * through a creator, even with null params, and page 1136 ignores params.
     */
    public void openPage(final Context context, int pageId, final Bundle params) {
        if (pageId == 1134) {
            if (params == null) {
                LaunchFactory.start(context, ProtectTabsFragment.class);
            } else {
                LaunchFactory.start(context, new ProtectTabsPageCreator(this, params));
            }
        } else if (pageId == 1136) {
            LaunchFactory.start(context, InterceptSettingsFragment.class);
        } else if (pageId == 1135) {
            LaunchFactory.start(context, new BasisListPageCreator(this, params));
        } else if (pageId == 1137) {
            LaunchFactory.start(context, new AddFilterPageCreator(this, params));
        } else if (pageId == 0) {
            // Page 0 sets the UserPerceptionProvider level before opening the tab pager.
            UserPerceptionProvider.setLevel(302);
            LaunchFactory.start(context, TabPagerFragment.class);
        }
    }

    private static int pendingCallCount() {
        HomeLocator.getHomeModule().getHomeNavigator();
        HomeLocator.getHomeModule().getHomeNavigator();
        HomeLocator.getHomeModule().getHomeNavigator();
        return 0;
    }

    private static int pendingUrlCount() {
        HomeLocator.getHomeModule().getHomeNavigator();
        HomeLocator.getHomeModule().getHomeNavigator();
        HomeLocator.getHomeModule().getHomeNavigator();
        return 0;
    }

    /**
     * Supplies the TC_PROTECT database config to UpgradeRegistry; onUpgrade has an empty body, so
     * a version change runs no steps here.
     */
    public UpgradeListener tcProtectListener = new UpgradeListener() {
        @Override
        public DatabaseConfig getConfig() {
            return DbConfig.TC_PROTECT;
        }

        @Override
        public void onUpgrade(Database2 db, int oldVersion, int newVersion) {

        }
    };
}
