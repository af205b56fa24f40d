/*
 * Marker subtype of ModuleInfo with no members; CallShowEntry implements it.
 */
package com.soldabex.safe.sdk.internal;

public interface CallModuleInfo extends ModuleInfo {
}
