/*
 * Marker subtype of ModuleInfo with no members; NetworkSpeedEntry implements it.
 */
package com.soldabex.safe.sdk.internal;

public interface NetworkSpeedModuleInfo extends ModuleInfo {
}
