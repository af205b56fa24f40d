/*
 * Marker subtype of ModuleInfo, with no members, for the antivirus entries.
 */
package com.soldabex.safe.sdk.internal;

public interface AntivirusModuleInfo extends ModuleInfo {
}
