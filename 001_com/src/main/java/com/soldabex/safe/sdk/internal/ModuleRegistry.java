/*
 * Reflectively constructs each class listed in ModuleClassRegistry once, in its static
 * initializer, and stores the results by name; the static methods then look entries up by name or
 * list those enabled at call time.
 */
package com.soldabex.safe.sdk.internal;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ModuleRegistry {
    /**
     * Written only during static initialization and read-only afterwards.
     */
    private static final Map<String, ModuleInfo> modulesByName = new HashMap<>();

    static {
        for (Class moduleClass : ModuleClassRegistry.moduleClasses) {
            ModuleInfo moduleInfo;
            try {
                Constructor declaredConstructor = moduleClass.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                moduleInfo = (ModuleInfo) declaredConstructor.newInstance();
            } catch (Exception e) {
                moduleInfo = null;
                e.printStackTrace();
            }
            if (moduleInfo != null) {
                String name = moduleInfo.getName();
                // Empty names are skipped; a repeated name overwrites the earlier entry.
                if (name.length() > 0) {
                    modulesByName.put(name, moduleInfo);
                }
            }
        }
    }

    private ModuleRegistry() {
    }

    /**
     * Unchecked cast; an unknown name returns null.
     */
    public static <T extends ModuleInfo> T getModule(String name) {
        return (T) modulesByName.get(name);
    }

    /**
     * New list each call, in HashMap order; RechargeEntry, whose isEnabled returns false, never
     * appears, though getModule("recharge") still finds it.
     */
    public static List<ModuleInfo> getEnabledModules() {
        List<ModuleInfo> arrayList = new ArrayList<>();
        for (ModuleInfo info : modulesByName.values()) {
            if (info.isEnabled()) {
                arrayList.add(info);
            }
        }
        return arrayList;
    }

    /** The registry of the SDK's modules, under the names part of the SDK reaches it by. */
    public static final class Holder {
        private Holder() {
        }

        public static ModuleRegistry3 getInstance() {
            return ModuleRegistry3.RegistryHolder.getInstance();
        }
    }

    public static final class RegistryHolder {
        private RegistryHolder() {
        }

        public static ModuleRegistry3 getInstance() {
            return ModuleRegistry3.RegistryHolder.getInstance();
        }
    }
}
