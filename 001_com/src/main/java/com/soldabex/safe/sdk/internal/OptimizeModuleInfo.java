/*
 * Marker subtype of ModuleInfo with no members; OptimizeEntry implements it.
 */
package com.soldabex.safe.sdk.internal;

public interface OptimizeModuleInfo extends ModuleInfo {
}
