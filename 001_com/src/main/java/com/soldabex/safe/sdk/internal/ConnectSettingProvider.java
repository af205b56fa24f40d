/*
 * Resolves the label to show for a phone number: a stored per-number setting first, then the
 * contact display name, then the number itself.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

/**
 * 获取联系人对应设置
 */
public final class ConnectSettingProvider {

    private static final String TAG = "ConnectSettingProvider";

    private static final SafePreferences cache = SafePreferences.getInstance(TAG);

    private static final PhoneDataService.ContactSource phoneDataStore =
            ((PhoneDataService) ServiceRegistry.find("PhoneData")).getContactSource();

    private static final String groupKey = "group";

    public static String getConnectSetting(String number) {
        String setting = cache.getString(number, "");
        if (TextUtils.isEmpty(setting)) {
            // When no value is stored and the key provider matches "01", the number itself is
            // returned. Otherwise the display name is used, unless it equals the fixed escaped
            // text, which also falls back to the number.
            if (!ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
                String contact = phoneDataStore.getDisplayName(number, false);
                if (!contact.equals("\u964c\u751f\u53f7\u7801")) {
                    setting = contact;
                } else {
                    setting = number;
                }
            } else {
                setting = number;
            }
        }

        return setting;
    }

}
