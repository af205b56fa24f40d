/*
 * Fetches the network speed service from ServiceRegistry under "network_speed" and casts it to its
 * interface.
 */
package com.soldabex.safe.sdk.internal;

public final class NetworkSpeedProvider {

    private static NetworkSpeedService getNetworkSpeedService(){
        return (NetworkSpeedService) ServiceRegistry.find("network_speed");
    }
}
