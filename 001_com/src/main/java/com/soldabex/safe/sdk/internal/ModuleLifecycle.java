package com.soldabex.safe.sdk.internal;

/**
 * Acts as a lifecycle manager that implements SDK module lifecycle using 3 phases as follows.
 * <p>
 * <b>creating</b> - all SDK modules are created
 * <b>starting</b> - all SDK modules are started
 * <b>stopping</b> - all SDK modules get stopped
 */

public final class ModuleLifecycle {

    public static void startModules() {

        // Throws if setLoader was never called, so no module is created before a loader exists.
        LoaderHolder.getLoader().prepare();

        ModuleRegistry3 registry = ModuleRegistry3.RegistryHolder.getInstance();

        // createAll also sorts the list, so startAll runs in the same priority order.
        registry.createAll();

        registry.startAll();
    }

    public static void stopModules() {
        ModuleRegistry3 registry = ModuleRegistry3.RegistryHolder.getInstance();
        registry.stopAll();
    }
}
