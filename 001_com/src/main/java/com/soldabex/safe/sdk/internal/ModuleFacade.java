/*
 * Static entry point that hands out one shared FeatureSwitches and one shared KeyProvider and
 * forwards module lookups to ModuleRegistry, whose reflective setup runs on the first such lookup.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

public final class ModuleFacade {
    /**
     * Two-digit codes compared against the key provider's primary key; CellularEntry checks
     * CODE_01.
     */
    public static final String CODE_00 = "00";
    public static final String CODE_01 = "01";
    public static final String CODE_04 = "04";
    public static final String CODE_05 = "05";
    public static final String CODE_06 = "06";

    private static final FeatureSwitches featureSwitches = new DefaultFeatureSwitches();

    private static final KeyProvider keyProvider = new DefaultKeyProvider();

    public static FeatureSwitches getFeatureSwitches() {
        return featureSwitches;
    }

    public static KeyProvider getKeyProvider() {
        return keyProvider;
    }

    public static <T extends ModuleInfo> T getModule(String name) {
        return ModuleRegistry.getModule(name);
    }

    public static List<ModuleInfo> getEnabledModules() {
        return ModuleRegistry.getEnabledModules();
    }
}
