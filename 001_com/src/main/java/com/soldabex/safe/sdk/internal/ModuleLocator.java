/*
 * Finds a module service by name in the service registry; the result type is inferred at the call
 * site, with no check here.
 */
package com.soldabex.safe.sdk.internal;

public final class ModuleLocator {

    public static <T extends ModuleService> T getModule(String moduleName) {
        return ServiceRegistry.find(moduleName);
    }

    /**
     * True when the registry returns a non-null service for the name.
     */
    private static boolean hasModule(String moduleName) {
        return ServiceRegistry.find(moduleName) != null;
    }

    private ModuleLocator() {
    }
}
