/*
 * ModuleInfo subtype adding an isAvailable query, implemented by PhoneDataEntry.
 */
package com.soldabex.safe.sdk.internal;

public interface PhoneDataModuleInfo extends ModuleInfo {
    boolean isAvailable();
}
