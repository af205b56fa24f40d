/*
 * A facade over a PreferenceBackendProxy with typed getters and setters. getInstance caches one
 * encrypted store per file name. On the first request for a name, it runs LegacyPreferenceMigrator
 * so that older plain strings are encrypted before the encrypted backend reads them. Direct
 * construction bypasses both the cache and migration, and defaults to plain storage.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences内存代理
 *
 *
 */
public class SettingsStore {
    /**
     * Guarded by synchronizing on the map itself. Entries are never removed, so each name keeps
     * one store for the life of the process.
     */
    private static final Map<String, SettingsStore> instances = new LinkedHashMap<>(8);

    /**
     * 单例获取当前SharedPreferences引用
     * @param name SharedPreferences文件名称
     * @return <b>非空</b> 名称无效时返回已清空的"error_data"实例
     */
    public static SettingsStore getInstance(String name) {
        // A name containing a path separator is refused, since getSharedPreferences rejects such
        // names. Each invalid call builds a fresh plain error_data store and clears it, so nothing
        // written there survives the next invalid call.
        if (name == null || name.length() == 0
                || name.contains(File.separator)) {
            // 鲁棒性
            final SettingsStore errorStore = new SettingsStore(SdkEnvironment.getContext(),
                    "error_data", false);
            errorStore.delegate.clear2();
            return errorStore;
        }
        SettingsStore store;
        synchronized (SettingsStore.instances) {
            store = SettingsStore.instances.get(name);
            // Migration runs while the map lock is held, so getInstance calls for other names wait
            // until it finishes.
            if (store == null) {
                final Context context = SdkEnvironment.getContext();
                // 执行数据兼容
                LegacyPreferenceMigrator.migrate(context, name);
                // 加密创建SettingsStore实例
                store = new SettingsStore(context, name, true);
                SettingsStore.instances.put(name, store);
            }
        }
        return store;
    }

    /**
     * Public and non-final, so callers can reach the backend directly and can also replace it.
     */
    public PreferenceBackendProxy delegate;

    public SettingsStore(Context context, String name) {
        this(context, name, false);
    }

    /**
     * 创建<b>{@code SharedPreferences}</b>代理对象
     * @param context <b>{@code Context}</b>，<b>非空</b>
     * @param name <b>{@code SharedPreferences}</b>文件名称
     * @param encrypted 存储的数据是否加密
     */
    public SettingsStore(Context context, String name, boolean encrypted) {
        this.delegate = new PreferenceBackendProxy(context, name, encrypted);
    }

    public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.registerListener(listener);
    }

    public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.unregisterListener(listener);
    }

    public final String getString(String key, String defaultValue) {
        // The primitive getters below box their default. Unboxing the result throws
        // ClassCastException if the key holds another type, for example getInt on a stored Long.
        return this.delegate.get2(key, defaultValue);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.delegate.get2(key, defaultValue);
    }

    public final float getFloat(String key, float defaultValue) {
        return this.delegate.get2(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return this.delegate.get2(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return this.delegate.get2(key, defaultValue);
    }

    private Set<String> getStringSet(String key, Set<String> defaultValue) {
        return this.delegate.get2(key, defaultValue);
    }

    public final void putString(String key, String value) {
        // A null value removes the key, through the backend's put.
        this.delegate.put(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        this.delegate.put(key, value);
    }

    public final void putFloat(String key, float value) {
        this.delegate.put(key, value);
    }

    public final void putInt(String key,  int value) {
        this.delegate.put(key, value);
    }

    public final void putLong(String key, long value) {
        this.delegate.put(key, value);
    }

    private void putStringSet(String key, Set<String> value) {
        this.delegate.put(key, value);
    }

    public final void remove(String key) {
        this.delegate.remove2(key);
    }

    public final void clear() {
        this.delegate.clear2();
    }

    public final Map<String, ?> getAll() {
        // In encrypted stores, strings appear as stored, still encrypted.
        return this.delegate.getAll();
    }
}
