/*
 * Chooses at construction between the encrypted and the plain backend and forwards every call to
 * it unchanged. The choice is fixed for the object's life. A file opened one way and then the
 * other, through two proxies, would hold a mix of encrypted and plain strings.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PreferenceBackendProxy implements PreferenceBackend {
    /**
     * Set once in the constructor and never null afterwards.
     */
    private PreferenceBackend delegate;

    /**
     * When encrypted is true, String and String-set values pass through SecretCipher; other types
     * are stored plainly either way.
     */
    PreferenceBackendProxy(Context context, String name, boolean encrypted) {
        if (encrypted) {
            this.delegate = new EncryptedPreferenceBackend(context, name);
        } else {
            this.delegate = new PlainPreferenceBackend(context, name);
        }
    }

    @Override
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.registerListener(listener);
    }

    @Override
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.unregisterListener(listener);
    }

    @Override
    public <T> T get2(String key, T defaultValue) {
        return this.delegate.get2(key, defaultValue);
    }

    @Override
    public <T> void put(String key, T value) {
        this.delegate.put(key, value);
    }

    @Override
    public void remove2(String key) {
        this.delegate.remove2(key);
    }

    @Override
    public void clear2() {
        this.delegate.clear2();
    }

    @Override
    public Map<String, ?> getAll() {
        return this.delegate.getAll();
    }

}
