/*
 * ModuleInfo subtype adding two option queries, implemented by HeartConnectEntry.
 */
package com.soldabex.safe.sdk.internal;

public interface HeartModuleInfo extends ModuleInfo {
    boolean isFirstOptionEnabled();

    boolean isSecondOptionEnabled();
}
