/*
 * Persists the last sync time for call logs, SMS and contacts in a named preference store. It also
 * copies those values in from the shared preferences file named Settings. Each getter returns 0
 * when no time was stored.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class SyncSettings {

    private static final String PREF_NAME = "PhoneLibSettings";
    /**
     * Shared by every accessor, and created once when the class is initialized.
     */
    private static SafePreferences prefs = SafePreferences.getInstance(PREF_NAME);

    interface SyncKeys {
        static final String KEY_CALL_LOG_SYNC_TIME = "latest_call_log_sync_time";
        static final String KEY_SMS_SYNC_TIME = "latest_sms_sync_time";
        static final String KEY_CONTACTS_SYNC_TIME = "latest_contacts_sync_time";
    }

    public static void setLatestCallLogSyncTime(long sysTime) {
        prefs.putLong(SyncKeys.KEY_CALL_LOG_SYNC_TIME, sysTime);
    }

    public static long getLatestCallLogSyncTime() {
        return prefs.getLong(SyncKeys.KEY_CALL_LOG_SYNC_TIME, 0);
    }

    public static void setLatestSmsSyncTime(long sysTime) {
        prefs.putLong(SyncKeys.KEY_SMS_SYNC_TIME, sysTime);
    }

    public static long getLatestSmsSyncTime() {
        return prefs.getLong(SyncKeys.KEY_SMS_SYNC_TIME, 0);
    }

    public static void setLatestContactsSyncTime(long sysTime) {
        prefs.putLong(SyncKeys.KEY_CONTACTS_SYNC_TIME, sysTime);
    }

    public static long getLatestContactsSyncTime() {
        return prefs.getLong(SyncKeys.KEY_CONTACTS_SYNC_TIME, 0);
    }

    /**
     * Reports settings version 1 to the migrator; a settings reset needs no work here.
     */
    public static final class SettingsSyncListener implements SettingsMigrator.SettingsSyncCallback {

        @Override
        public final int getVersion() {
            return 1;
        }

        @Override
        public final void onSettingsReset() {
        }

        @Override
        public final void migrateLegacySettings() {
            // Reads the Settings file under the same key names and copies each value into the new
            // store, using 0 when a key is absent.
            SharedPreferences preferences = SdkEnvironment.getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
            setLatestCallLogSyncTime(preferences.getLong(SyncKeys.KEY_CALL_LOG_SYNC_TIME, 0));
            setLatestSmsSyncTime(preferences.getLong(SyncKeys.KEY_SMS_SYNC_TIME, 0));
            setLatestContactsSyncTime(preferences.getLong(SyncKeys.KEY_CONTACTS_SYNC_TIME, 0));
        }
    }
}
