/*
 * A SharedPreferences backend that encrypts String values, and each element of String sets,
 * through SecretCipher. Ints, booleans, floats and longs are written as plain typed values. Reads
 * take the raw value from getAll, decrypt strings and string sets, and return other types
 * unchanged. The default is returned only when the key is absent. Empty strings and empty or null
 * sets skip the cipher on both paths, so stored empty values read back as empty.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class EncryptedPreferenceBackend implements PreferenceBackend {
    private SharedPreferences preferences;
    private SecretCipher cipher;

    EncryptedPreferenceBackend(final Context context, final String name) {
        // 建议通过单例类创建并使用
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.cipher = new SecretCipher();
    }

    @Override
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private String encrypt(String string) {
        if (string == null || string.length() == 0) {
            // 为减少内存复制现此进行值类型检测并作出处理
            return string;
        }
        // The string is encoded to bytes with the platform default charset and encrypted, and
        // ByteCodec turns the result into a stored string using UTF-8. decrypt mirrors these
        // steps, so both methods must keep the same charset handling or stored values will not
        // read back.
        final byte[] encodeBytes = this.cipher.encrypt(string.getBytes());
        return ByteCodec.decodeString(encodeBytes, "UTF-8");
    }

    private String decrypt(String string) {
        if (string == null || string.length() == 0) {
            // 为减少内存复制现此进行值类型检测并作出处理
            return string;
        }
        final byte[] decodeBytes = this.cipher.decrypt(string.getBytes());
        return ByteCodec.decodeString(decodeBytes, "UTF-8");
    }

    private Set<String> encryptSet(final Set<String> strings) {
        if (strings == null || strings.size() == 0) {
            // 为减少内存复制现此进行值类型检测并作出处理
            return strings;
        }
        // A new set is built, so the caller's set is left unchanged.
        final Set<String> set = new HashSet<>(strings.size());
        for (final String string : strings) {
            set.add(this.encrypt(string));
        }
        return set;
    }

    private Set<String> decryptSet(Set<String> strings) {
        if (strings == null || strings.size() == 0) {
            // 为减少内存复制现此进行值类型检测并作出处理
            return strings;
        }
        final Set<String> set = new HashSet<>(strings.size());
        for (final String string : strings) {
            set.add(this.decrypt(string));
        }
        return set;
    }

    @Override
    public <T> T get2(String key, T defaultValue) {
        final Map<String, ?> all = this.preferences.getAll();
        Object data = all.get(key);
        // Only a missing key yields the default. The cast to T is unchecked, so a stored type that
        // differs from T fails at the caller with ClassCastException, for example getInt on a key
        // that holds a String.
        if (data == null) {
            data = defaultValue;
        } else if (data instanceof String) {
            data = this.decrypt((String) data);
        } else if (data instanceof Set) {
            data = this.decryptSet((Set<String>) data);
        }
        return (T) data;
    }

    @Override
    public <T> void put(String key, T value) {
        if (value == null) {
            // 传递null时直接删除key
            this.remove2(key);
        } else {
            final SharedPreferences.Editor editor = this.preferences.edit();
            // A value of any type outside these six branches, such as a Double, matches nothing,
            // so apply commits an empty edit and nothing is stored.
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, this.encryptSet((Set<String>) value));
            } else if (value instanceof String) {
                editor.putString(key, this.encrypt(((String) value)));
            }
            // apply updates the in-memory map at once and writes to disk asynchronously, so a get2
            // that follows already sees the new value.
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
        // Values are raw as stored, so strings and set elements here are still encrypted.
        return this.preferences.getAll();
    }

}
