/*
 * Holds one process-wide list of push modules, locked on the list itself, so registration and
 * lookup by id can run from different threads.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public final class ModuleRegistry2 {

    private static final ModuleRegistry2 sInstance = new ModuleRegistry2();

    private final List<PushModule> modules = new ArrayList<>();

    private ModuleRegistry2() {
    }

    private static void register(PushModule module) {
        if (module == null) return;
        ModuleRegistry2 registry = getInstance();
        synchronized (registry.modules) {
            // Duplicates are judged by equals, so registering the same module twice keeps a single
            // entry.
            if (!registry.modules.contains(module)) {
                registry.modules.add(module);
            }
        }
    }

    static PushModule findById(String moduleId) {
        // A null or empty id matches nothing and returns null without taking the lock.
        if (moduleId == null || moduleId.length() == 0) return null;
        ModuleRegistry2 registry = getInstance();
        synchronized (registry.modules) {
            for (PushModule module : registry.modules) {
                // The linear scan returns the first registered module whose id matches, so a later
                // module with the same id is never found.
                if (moduleId.equals(module.getId())) {
                    return module;
                }
            }
        }
        return null;
    }

    private static ModuleRegistry2 getInstance() {
        return sInstance;
    }
}
