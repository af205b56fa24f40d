/*
 * Base of the services fetched from ServiceRegistry: each reports a status flag and a name.
 */
package com.soldabex.safe.sdk.internal;

public interface ModuleService {

    StatusFlag getStatus();

    String getName();
}
