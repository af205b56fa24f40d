/*
 * Finds the UpdateService registered as "update"; the result is null when none is registered.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Replaceable update service abstraction.
 *
 */
public final class UpdateProvider {

    private static UpdateService getUpdateService() {
        return ServiceRegistry.find("update");
    }
}
