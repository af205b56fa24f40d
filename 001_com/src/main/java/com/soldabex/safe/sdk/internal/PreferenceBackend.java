/*
 * The common contract for preference storage backends: typed put where null deletes the key, get2
 * with a default for missing keys, removal, clearing, a raw snapshot of all values, and change
 * listeners.
 */
package com.soldabex.safe.sdk.internal;

import android.content.SharedPreferences;

import java.util.Map;

interface PreferenceBackend {

    void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    <T> void put(final String key, T value);

    <T> T get2(final String key, T defaultValue);

    void remove2(String key);

    void clear2();

    Map<String, ?> getAll();

}
