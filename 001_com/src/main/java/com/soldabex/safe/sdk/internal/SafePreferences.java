package com.soldabex.safe.sdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's encrypted preference file of a name, as SettingsStore.getInstance gives it (same
 * backend, same migration of old data).
 */
public final class SafePreferences extends SettingsStore {

    private static final Map<String, SafePreferences> instances = new HashMap<>(8);

    private SafePreferences(SettingsStore store, String name) {
        super(SdkEnvironment.getContext(), name, false);
        this.delegate = store.delegate;
    }

    public static SafePreferences getInstance(String name) {
        synchronized (instances) {
            SafePreferences prefs = instances.get(name);
            if (prefs == null) {
                SettingsStore store = SettingsStore.getInstance(name);
                prefs = new SafePreferences(store, name);
                if (store == SettingsStore.getInstance(name)) {
                    instances.put(name, prefs);
                }
            }
            return prefs;
        }
    }
}
