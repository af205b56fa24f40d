/*
 * ModuleInfo subtype adding an isAvailable query, implemented by ContactsEntry.
 */
package com.soldabex.safe.sdk.internal;

public interface ContactsModuleInfo extends ModuleInfo {
    boolean isAvailable();
}
