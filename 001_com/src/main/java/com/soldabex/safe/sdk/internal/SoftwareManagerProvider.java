package com.soldabex.safe.sdk.internal;

public final class SoftwareManagerProvider {
    private SoftwareManagerProvider() {
    }

    /**
     * Returns null when "software_manager" is not registered.
     */
    private static SoftwareManagerService getSoftwareManagerService(){
        return (SoftwareManagerService) ModuleRegistry.find("software_manager");
    }
}
