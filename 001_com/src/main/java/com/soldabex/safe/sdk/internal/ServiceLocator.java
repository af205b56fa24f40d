package com.soldabex.safe.sdk.internal;

/**
 * Service module giving access to preferences, dialogs, member-entity lookups and requests.
 */
public interface ServiceLocator extends ModuleService {

    PreferenceStore getPreferences();

    DialogLauncher getDialogs();

    HeartEntityLookup getEntityLookup();

    HeartConnectApi getRequestApi();
}
