package com.soldabex.safe.sdk.internal;

/**
 * Moves a module's settings from the SDK's old preference files into its own, once per settings
 * version: the version done last is kept in the "SettingsVersions" preferences under the
 * callback's class name.
 */
public final class SettingsMigrator {

    private static final String PREF_NAME = "SettingsVersions";

    private SettingsMigrator() {
    }

    /**
     * A module's settings migration, run by {@link Database#migrate()} after the module
     * registers it.
     */
    public interface SettingsSyncCallback extends Database.Migration {
        /** Version of the module's settings; a higher one than the last run migrates again. */
        int getVersion();

        /** Called when a migration failed, so the module can fall back to its defaults. */
        void onSettingsReset();

        /** Copies the settings from the old place. */
        void migrateLegacySettings();

        @Override
        default void migrate() {
            SettingsMigrator.migrate(this);
        }

        @Override
        default void rollback() {
            onSettingsReset();
        }
    }

    static void migrate(SettingsSyncCallback callback) {
        SafePreferences prefs = SafePreferences.getInstance(PREF_NAME);
        String key = callback.getClass().getName();
        if (prefs.getInt(key, 0) < callback.getVersion()) {
            callback.migrateLegacySettings();
            prefs.putInt(key, callback.getVersion());
        }
    }
}
