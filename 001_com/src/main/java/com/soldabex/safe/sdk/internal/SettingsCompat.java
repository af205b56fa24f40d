/*
 * Runs Database.migrate at most once per app version and records completion as a boolean in the
 * Settings store.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Internal Settings Management utility for backwards compatibility handling.
 */
public final class SettingsCompat
{

    /**
     * Runs the compatibility step once per version.
     */
    public static void migrate()
    {
        if (!SettingsCompat.isMigrated())
        {
            Database database = Database.getInstance();
            database.migrate();
            // Marked only after migrate returns, so a migration that throws leaves the flag unset
            // and runs again next time.
            markMigrated();
        }
    }

    /**
     * Whether the compatibility step has already run for this version.
     */
    private static boolean isMigrated()
    {
        // The flag name embeds the version name: for a version name X it is settings_X_compat, so
        // any new version name starts unmarked.
        return SettingsStore.getInstance("Settings").getBoolean("settings_" + PackageUtils
                .getVersionName() + "_compat", false);
    }

    /**
     * Marks the compatibility step as done for this version.
     */
    private static void markMigrated()
    {
        SettingsStore.getInstance("Settings").putBoolean("settings_" + PackageUtils
                .getVersionName() + "_compat", true);
    }

}
