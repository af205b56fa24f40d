/*
 * Looks up push modules by id in the shared registry. Each lookup is reduced to a typed module, an
 * enabled flag or a value string.
 */
package com.soldabex.safe.sdk.internal;

public final class ModuleLookup {

    private static <T extends PushModule> T findModule(String moduleId) {
        PushModule module = ModuleRegistry2.findById(moduleId);
        return module == null ? null : (T) module;
    }

    private static boolean isModuleEnabled(String moduleId) {
        PushModule module = ModuleRegistry2.findById(moduleId);
        // An id with no registered module counts as disabled rather than failing.
        return module != null && module.isEnabled();
    }

    private static String getModuleValue(String moduleId) {
        PushModule module = ModuleRegistry2.findById(moduleId);
        // Returns an empty string, never null, when no module has this id.
        return module != null ? module.getValue() : "";
    }
}
