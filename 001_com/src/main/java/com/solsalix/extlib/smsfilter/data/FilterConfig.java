package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The filter library's settings: filter mode (0 smart, 1 black list only, 2 white list only),
 * whether the filter service is on, the last tab, the signed-in user and the last sync time.
 */
public class FilterConfig {
    public static final String KEY_MODE = "fmode";
    public static final String KEY_SERVICE = "fservice";

    private static FilterConfig instance;
    private final SharedPreferences prefs;
    /** The host app's preferences: its sign-in stores the phone number there. */
    private final SharedPreferences hostPrefs;

    public static synchronized FilterConfig getInstance(Context context) {
        if (instance == null) {
            instance = new FilterConfig(context.getApplicationContext());
        }
        return instance;
    }

    private FilterConfig(Context context) {
        prefs = context.getSharedPreferences("smsfilter_config", Context.MODE_PRIVATE);
        hostPrefs = context.getSharedPreferences("wo_preferences", Context.MODE_PRIVATE);
    }

    public int getFilterMode() {
        return prefs.getInt(KEY_MODE, 0);
    }

    public void setFilterMode(int mode) {
        prefs.edit().putInt(KEY_MODE, mode).apply();
    }

    public boolean isFilterServiceEnabled() {
        return prefs.getBoolean(KEY_SERVICE, false);
    }

    public void setFilterServiceEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_SERVICE, enabled).apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public int getLastTab() {
        return prefs.getInt("last_tab", 0);
    }

    public void setLastTab(int tab) {
        prefs.edit().putInt("last_tab", tab).apply();
    }

    /** The user id set here, else the phone number the host app signed in with ("" when signed out). */
    public String getUserId() {
        return prefs.getString("user_id", hostPrefs.getString("phone_number", ""));
    }

    public void setUserId(String userId) {
        prefs.edit().putString("user_id", userId).apply();
    }

    public long getLastSyncTime() {
        return prefs.getLong("last_sync", 0);
    }

    public void setLastSyncTime(long time) {
        prefs.edit().putLong("last_sync", time).apply();
    }
}
