package com.soldabex.safe.sdk.internal;

import java.util.HashMap;
import java.util.Iterator;

/**
 * In-process registry of {@link ModuleService} instances, looked up by name.
 * <p>
 * All accessors are static; this class cannot be instantiated.
 */

public final class ServiceRegistry {

    // Keyed by the fully-qualified class name of the registered service.
    private static final HashMap<String, ModuleService> services = new HashMap<>(8);

    /**
     * Private so the class is only ever used through its static methods.
     */
    private ServiceRegistry() {
    }

    /**
     * Register a service. A service is registered at most once, keyed by its
     * class name; a null instance is silently ignored.
     */
    public static void register(ModuleService service) {
        // A null service is dropped here, so the map never holds a null value.
        if (service == null) return;
        final String key = service.getClass().getName();
        // The first instance of a class wins; registering another instance of the same class
        // leaves the original in place.
        if (!services.containsKey(key)) {
            services.put(key, service);
        }
    }

    /**
     * Look up a registered service by its logical {@link ModuleService#getName()}.
     *
     * @return the first matching service, or null if none matches or the name
     *         is null or empty
     */
    public static <T extends ModuleService> T find(String serviceName) {
        // Null and empty names return null before any service is asked for its name.
        if (serviceName == null || serviceName.length() == 0) return null;

        ModuleService target = null;
        // The search matches getName(), not the class-name key, so it walks every entry. HashMap
        // order is unspecified, so if two services share a name, either may be returned.
        for (ModuleService s : services.values()) {
            if (serviceName.equals(s.getName())) {
                target = s;
                break;
            }
        }

        // Unchecked cast. A caller asking for the wrong type only fails when it uses the result.
        return (T) target;
    }
}
