/*
 * Copies call-filter settings once from the legacy harass.xml SharedPreferences into
 * CallFilterConfig, guarded by the sharedPreferences_compatible flag in TcProtectHelper's store.
 * When the flag is unset, each legacy value is read with a default for missing keys and written
 * through the matching setter, the flag is then set, and a legacy file in the app's shared_prefs
 * directory is deleted if present. Later calls see the flag and return without work.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;

import java.io.File;

public final class LegacyPrefsMigrator {
    public static void migrateLegacyPrefs() {
        if (!TcProtectHelper.Holder.getInstance().helperPrefs.getBoolean(TcProtectHelper.SHARED_PREFS_COMPATIBLE_KEY, false)) {
            SdkEnvironment.getContext().getSharedPreferences("app_settings.xml", Context.MODE_PRIVATE);
            SharedPreferences prefs = SdkEnvironment.getContext().getSharedPreferences("harass.xml", Context.MODE_PRIVATE);
            if (prefs != null) {
                CallFilterConfig.Holder.getInstance().setCallMarkEnabled(prefs.getBoolean("setting_mark_stranger", true));
                CallFilterConfig.Holder.getInstance().setNightSilenceEnabled(prefs.getBoolean("setting_call_night_silence", false));
                CallFilterConfig.Holder.getInstance().setNightSilenceStart(prefs.getString("setting_call_night_start", "22:00"));
                CallFilterConfig.Holder.getInstance().setNightSilenceEnd(prefs.getString("setting_call_night_stop", "07:00"));
                // Legacy indexes are stored as ints and converted through each enum's getItem
                // before saving; missing keys give 0.
                CallFilterConfig.Holder.getInstance().setReturnSound(ICallFilterConfig.ReturnSound.getItem(prefs.getInt("setting_reply_sound_index", 0)));
                CallFilterConfig.Holder.getInstance().setCallWaitEnabled(prefs.getBoolean("setting_call_waiting", false));
                CallFilterConfig.Holder.getInstance().setLogValidity(ITcProtectConfig.LogValidity.getItem(prefs.getInt("setting_log_keep", 0)));
            }
            // The flag is set before the file delete, so a failed delete does not make the copy
            // run again.
            TcProtectHelper.Holder.getInstance().helperPrefs.putBoolean(TcProtectHelper.SHARED_PREFS_COMPATIBLE_KEY, true);
            File legacyPrefsFile = new File("/data/data/" + SdkEnvironment.getContext().getPackageName().toString() + "/shared_prefs", "harass.xml.xml");
            if (legacyPrefsFile.exists()) {
                legacyPrefsFile.delete();
            }
        }
    }
}
