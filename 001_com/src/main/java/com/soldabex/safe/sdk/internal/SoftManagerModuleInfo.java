/*
 * ModuleInfo subtype adding four boolean flag queries, implemented by SoftManagerEntry.
 */
package com.soldabex.safe.sdk.internal;

public interface SoftManagerModuleInfo extends ModuleInfo {
    boolean isPrimaryFlag();

    boolean isQuaternaryFlag();

    boolean isSecondaryFlag();

    boolean isTertiaryFlag();
}
