/*
 * Registry entry for contacts: enablement comes from DefaultSettings while isAvailable returns
 * true unconditionally, and the module class is resolved by name on each getModuleClass call.
 */
package com.soldabex.safe.sdk.internal;

public class ContactsEntry implements ContactsModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_CONTACTS;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.contactsEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.contactssycn.backup.ContactsBackupSDKModule");
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }
}
