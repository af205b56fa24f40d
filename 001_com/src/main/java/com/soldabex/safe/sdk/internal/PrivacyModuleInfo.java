/*
 * Marker subtype of ModuleInfo with no members; AppLockerEntry implements it.
 */
package com.soldabex.safe.sdk.internal;

public interface PrivacyModuleInfo extends ModuleInfo {
}
