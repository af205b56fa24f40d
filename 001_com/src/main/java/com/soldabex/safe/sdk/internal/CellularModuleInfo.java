/*
 * ModuleInfo subtype adding an isSupported query, implemented by CellularEntry.
 */
package com.soldabex.safe.sdk.internal;

public interface CellularModuleInfo extends ModuleInfo {
    boolean isSupported();
}
