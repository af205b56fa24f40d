/*
 * A SharedPreferences backend that stores and returns values unchanged. It follows the same null
 * rule and type branches as the encrypted backend, but has no cipher step.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * 明文数据文件存储
 *
 * 本类的方法均不包含参数检测，如需鲁棒性，请自行检测！
 */
final class PlainPreferenceBackend implements PreferenceBackend {
    private SharedPreferences preferences;

    PlainPreferenceBackend(Context context, String name) {
        // 建议通过单例类创建并使用
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public <T> T get2(String key, T defaultValue) {
        // getAll is used so that a value of any stored type can be returned. Only a missing key
        // yields the default, and because the cast is unchecked a mismatched type fails at the
        // caller, for example a stored Long read through getInt.
        final Map<String, ?> all = this.preferences.getAll();
        final Object data = all.get(key);
        if (data != null) {
            return (T) data;
        } else {
            return defaultValue;
        }
    }

    @Override
    public <T> void put(String key, T value) {
        if (value == null) {
            // 传递null时直接删除key
            this.remove2(key);
        } else {
            final SharedPreferences.Editor editor = this.preferences.edit();
            // A value of any type outside these six branches, such as a Double, matches nothing,
            // so nothing is stored.
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else if (value instanceof String) {
                // value is already a String here, so String.valueOf returns that same string.
                editor.putString(key, String.valueOf(value));
            }
            editor.apply();
        }
    }

    @Override
    public void remove2(String key) {
        this.preferences.edit().remove(key).apply();
    }

    @Override
    public void clear2() {
        this.preferences.edit().clear().apply();
    }

    @Override
    public Map<String, ?> getAll() {
        // Values appear exactly as stored, since nothing is encrypted.
        return this.preferences.getAll();
    }

}
