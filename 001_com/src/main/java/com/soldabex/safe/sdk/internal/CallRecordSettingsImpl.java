/*
 * Process-wide singleton that stores the call record switches, the save mode and the last
 * clean-check time in the SafePreferences store named by CallRecordConst.TAG. Each setter writes
 * one key and its getter reads the same key, falling back to the matching DefaultSettings value
 * when nothing has been stored yet.
 */
package com.soldabex.safe.sdk.internal;

/**
 * The type Call record SafeSettings impl.
 */
public final class CallRecordSettingsImpl implements SafeSettings {

    /**
     * Created eagerly at class load, so getInstance never returns null and every caller shares the
     * same prefs.
     */
    private static final CallRecordSettingsImpl INSTANCE = new CallRecordSettingsImpl();
    public final SafePreferences prefs;

    private CallRecordSettingsImpl() {
        prefs = SafePreferences.getInstance(CallRecordConst.TAG);
    }

    public static CallRecordSettingsImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Sets enbale.
     *
     * @param enable the enbale
     */
    @Override
    public void setServiceEnabled(boolean enable) {
        prefs.putBoolean(CallRecordConst.KEY_CALL_RECORD_ENABLE, enable);
    }

    @Override
    public boolean isServiceEnabled() {
        // The default applies only until the key is first written; after that the stored value is
        // returned even if it equals the default.
        return prefs.getBoolean(CallRecordConst.KEY_CALL_RECORD_ENABLE, DefaultSettings.CALL_RECORD_ENABLED);
    }

    /**
     * Sets enbale.
     *
     * @param enable the enbale
     */
    @Override
    public void setRelationEnabled(boolean enable) {
        prefs.putBoolean(CallRecordConst.KEY_CONTACT_RECORD_ENABLE, enable);
    }

    @Override
    public boolean isRelationEnabled() {
        return prefs.getBoolean(CallRecordConst.KEY_CONTACT_RECORD_ENABLE, DefaultSettings.CONTACT_RECORD_ENABLED);
    }

    /**
     * Sets record enbale.
     *
     * @param enable the enbale
     */
    @Override
    public void setStrangeEnabled(boolean enable) {
        prefs.putBoolean(CallRecordConst.KEY_STRANGE_RECORD_ENABLE, enable);
    }

    @Override
    public boolean isStrangeEnabled() {
        return prefs.getBoolean(CallRecordConst.KEY_STRANGE_RECORD_ENABLE, DefaultSettings.STRANGE_RECORD_ENABLED);
    }

    /**
     * Sets check save setting.
     *
     * @param operation the perform operation
     */
    @Override
    public void setSaveModeValue(int operation) {
        prefs.putInt(CallRecordConst.KEY_RECORD_OPT_SETTING, operation);
    }

    @Override
    public int getSaveModeValue() {
        // Stored as a plain int with no range check, so whatever value the setter receives is read
        // back as is.
        return prefs.getInt(CallRecordConst.KEY_RECORD_OPT_SETTING, DefaultSettings.RECORD_OPT_SETTING);
    }

    @Override
    public long getLastCleanCheckTime() {
        // 0 is returned when no clean-check time has been saved yet.
        return prefs.getLong(CallRecordConst.KEY_RECORD_CLEAN_CHECK_DATE, 0L);
    }

    @Override
    public void setLastCleanCheckTime(long timestamp) {
        prefs.putLong(CallRecordConst.KEY_RECORD_CLEAN_CHECK_DATE, timestamp);
    }

    @Override
    public void reset() {
    }

    @Override
    public String getName() {
        return CachePathProvider.getCachePath();
    }

}
