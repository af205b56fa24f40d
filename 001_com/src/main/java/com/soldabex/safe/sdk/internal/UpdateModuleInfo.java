/*
 * Marker subtype of ModuleInfo with no members; UpdateEntry implements it.
 */
package com.soldabex.safe.sdk.internal;

public interface UpdateModuleInfo extends ModuleInfo {
}
