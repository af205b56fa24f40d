/*
 * Singleton over the tcprotect_helper settings store, holding bookkeeping flags such as whether
 * legacy preferences were migrated, the pseudo state and a base switch time. The instance is
 * created on first access to Holder, which opens the store in the private constructor.
 */
package com.soldabex.safe.sdk.internal;

public final class TcProtectHelper {

    private TcProtectHelper() {
        helperPrefs = SettingsStore.getInstance("tcprotect_helper");
    }

    /**
     * The holder defers construction until getInstance first touches Holder, relying on JVM class
     * initialization being lazy and thread-safe.
     */
    public static final class Holder {

        private Holder() {
        }

        public static TcProtectHelper getInstance() {
            return INSTANCE;
        }

        private static TcProtectHelper INSTANCE = new TcProtectHelper();

    }

    public static TcProtectHelper getInstance() {
        return Holder.getInstance();
    }

    /**
     * Public so LegacyPrefsMigrator can read and write SHARED_PREFS_COMPATIBLE_KEY directly; that
     * is the same key isSharedPrefsCompatible uses, so both paths see the same flag.
     */
    public SettingsStore helperPrefs;

    public static final String SHARED_PREFS_COMPATIBLE_KEY = "sharedPreferences_compatible";

    public static final String TPSAFE_COMPATIBLE_KEY = "tpsafe_compatible";

    private static final String STRANGER_SMS_RULE_KEY = "stranger_sms_rule";

    public static final String PSEUDO_STATE_KEY = "pseudo_state";

    public static final String BASE_SWITCH_TIME_KEY = "base_switch_time";

    public static final String SWINDLE_CALL_KEY = "swindle_call";

    public final boolean isSharedPrefsCompatible() {
        return helperPrefs.getBoolean(SHARED_PREFS_COMPATIBLE_KEY, false);
    }

    public final void setSharedPrefsCompatible(boolean compatible) {
        helperPrefs.putBoolean(SHARED_PREFS_COMPATIBLE_KEY, compatible);
    }

    private boolean isTpsafeCompatible() {
        return helperPrefs.getBoolean(TPSAFE_COMPATIBLE_KEY, false);
    }

    private void setTpsafeCompatible(boolean compatible) {
        helperPrefs.putBoolean(TPSAFE_COMPATIBLE_KEY, compatible);
    }

    public final boolean isPseudoState() {
        return helperPrefs.getBoolean(PSEUDO_STATE_KEY, false);
    }

    public final void setPseudoState(boolean pseudo) {
        helperPrefs.putBoolean(PSEUDO_STATE_KEY, pseudo);
    }

    private long getBaseSwitchTime() {
        // Returns 0 when no switch time was stored.
        return helperPrefs.getLong(BASE_SWITCH_TIME_KEY, 0L);
    }

    private void setBaseSwitchTime(long timeOffset) {
        helperPrefs.putLong(BASE_SWITCH_TIME_KEY, timeOffset);
    }
}
