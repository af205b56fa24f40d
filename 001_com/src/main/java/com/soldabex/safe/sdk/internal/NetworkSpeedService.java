package com.soldabex.safe.sdk.internal;

/**
 * The network-speed module's service, registered under "network_speed".
 */
public interface NetworkSpeedService extends ModuleService {
}
