/*
 * Marker subtype of ModuleInfo with no members; CallWindowEntry implements it.
 */
package com.soldabex.safe.sdk.internal;

public interface FloatingModuleInfo extends ModuleInfo {
}
