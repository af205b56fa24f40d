package com.soldabex.safe.sdk.internal;

/**
 * Service module giving access to preferences, dialogs, settings and records.
 */
public interface ServiceLocator extends ModuleService {

    PreferenceStore getPreferences();

    DialogLauncher getDialogs();

    HeartEntityLookup getSettings();

    HeartConnectApi getRecords();
}
