/*
 * Exposes migration and its status for one preferences tag by delegating to
 * LegacyPreferenceMigrator.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;

/**
 * Utility helper for migrating and querying preference data.
 */
public final class StorageHelper
{

    /**
     * Migrates the preferences stored under the given {@code tag}.
     *
     * @param context The context to use to access the Shared Preferences
     * @param tag     The tag to use for accessing the type specific SharedPreferences
     */
    public static synchronized void migrate(Context context, String tag)
    {
        // Both methods lock the class monitor, so through this helper an isMigrated check never
        // overlaps a migration that is still running.
        LegacyPreferenceMigrator.migrate(context, tag);
    }

    /**
     * Returns whether the preferences stored under the given {@code tag} have been migrated.
     *
     * @param context The application context.
     * @param tag     The type tag of the preferences to check migration state for.
     */
    public static synchronized boolean isMigrated(Context context, String tag)
    {
        return LegacyPreferenceMigrator.isMigrated(context, tag);
    }

}
