/*
 * Fetches the software manager service from ServiceRegistry under "software_manager".
 */
package com.soldabex.safe.sdk.internal;

public final class SoftwareManagerProvider {
    private SoftwareManagerProvider() {
    }

    private static SoftwareManagerService getSoftwareManagerService(){
        return (SoftwareManagerService) ServiceRegistry.find("software_manager");
    }
}
