/*
 * Marker subtype of ModuleInfo with no members of its own.
 */
package com.soldabex.safe.sdk.internal;

public interface ReportModuleInfo extends ModuleInfo {
}
