package com.soldabex.safe.sdk.internal;

/**
 * Service module giving access to preferences, dialogs, member-entity lookups and records.
 */
public interface ServiceLocator extends ModuleService {

    PreferenceStore getPreferences();

    DialogLauncher getDialogs();

    HeartEntityLookup getEntityLookup();

    HeartConnectApi getRecords();
}
