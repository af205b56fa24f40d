/*
 * Looks up the home module in the service registry under the key home.
 */
package com.soldabex.safe.sdk.internal;

public final class HomeLocator {

    public static HomeModule getHomeModule() {
        return ServiceRegistry.find(ModuleNames.HOME);
    }

}
