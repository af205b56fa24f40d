/*
 * Exercises the SettingsStore named t1 across a migration. The first run writes one value of each
 * type, migrates and logs test4; later runs find t1 already migrated and only log test4 as read
 * back.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;

public final class PersistenceTest
{
    private static void testPersistence(Context context)
    {
        if (StorageHelper.isMigrated(context, "t1"))
        {
            LogUtils2.log("Persistent", "test4:", SettingsStore.getInstance("t1").getString("test4",
                    ""));
        }
        else
        {
            SettingsStore store = SettingsStore.getInstance("t1");
            store.putInt("test1", 1);
            store.putLong("test2", 1L);
            store.putFloat("test3", 1.099f);
            store.putString("test4", "test string");
            store.putBoolean("test5", true);
            store.putBoolean("test6", false);
            store.putLong("test7", 1234567890L);
            store.putInt("test8", 1234567890);
            // Runs after all the writes so they are included, and makes isMigrated return true on
            // the next call.
            StorageHelper.migrate(context, "t1");
            LogUtils2.log("Persistent", "test4:", SettingsStore.getInstance("t1").getString("test4",
                    ""));
        }
    }
}
