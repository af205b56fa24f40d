/*
 * Converts a preferences file once from plain strings to encrypted strings. migrate reads every
 * entry through a plain SettingsStore, encrypts each non-empty String value with SecretCipher, and
 * writes it back under the same key. It then marks the name as done in a separate encrypted file,
 * data_keeper_compat, so later calls skip the work. Both migrate and isMigrated lock on the class,
 * so migrations run one at a time.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

/**
 * SharedPreferences 兼容
 */
public final class LegacyPreferenceMigrator {

    public static synchronized void migrate(Context context, String name) {
        if (!isMigrated(context, name)) {
            SettingsStore legacy;
            try {
                legacy = new SettingsStore(context, name);
                final Map<String, ?> all = legacy.getAll();
                if (all != null && !all.isEmpty()) {
                    // 将明文字符串值加密后写回原文件
                    final Iterator<? extends Map.Entry<String, ?>> iterator = all.entrySet().iterator();
                    final SecretCipher digest = new SecretCipher();
                    while(iterator.hasNext()) {
                        final Map.Entry<String, ?> entry = iterator.next();
                        final String key = entry.getKey();
                        final Object value = entry.getValue();
                        // Only non-empty strings are converted; ints, booleans, floats, longs and
                        // string sets stay as stored.
                        if (value != null && value instanceof String) {
                            final String data = ((String) value);
                            if (data.length() > 0) {
                                final byte[] decodeBytes = digest.encrypt(data.getBytes());
                                final String decode = ByteCodec.decodeString(decodeBytes, "UTF-8");
                                legacy.putString(key, decode);
                            }
                        }
                    }
                }
            } catch (final Exception ignored) {}
            // 无论是否迁移成功，都记录兼容标记
            markMigrated(name);
        }
    }

    /**
     * Takes its context from SdkEnvironment rather than using the one passed to migrate.
     */
    private static void markMigrated(final String name) {
        // 增加兼容标记
        final Context context = SdkEnvironment.getContext();
        final String table = "data_keeper_compat";
        final SettingsStore legacy = new SettingsStore(context, table, true);
        legacy.putString(name, "TRUE");
    }

    public static synchronized boolean isMigrated(Context context, String name) {
        final String table = "data_keeper_compat";
        final SettingsStore legacy = new SettingsStore(context, table, true);
        // A name that was never marked reads as FALSE, so each new file triggers migration exactly
        // once.
        return "TRUE".equals(legacy.getString(name, "FALSE"));
    }
}
