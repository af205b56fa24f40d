/*
 * ModuleInfo subtype adding alert and sound queries, implemented by NotificationEntry.
 */
package com.soldabex.safe.sdk.internal;

public interface NotificationModuleInfo extends ModuleInfo {
    boolean isAlertEnabled();

    boolean isSoundEnabled();
}
