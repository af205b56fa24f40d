/*
 * ModuleInfo subtype adding an isSupported query, implemented by RechargeEntry.
 */
package com.soldabex.safe.sdk.internal;

public interface RechargeModuleInfo extends ModuleInfo {
    boolean isSupported();
}
