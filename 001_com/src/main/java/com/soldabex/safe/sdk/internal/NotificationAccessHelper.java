/*
 * Checks whether this app has notification-listener access and opens the system screen that grants
 * it, using the context from SdkEnvironment. Both working methods are static, and getInstance
 * lazily creates one shared instance on its first call.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

public final class NotificationAccessHelper {
    private static NotificationAccessHelper instance = null;

    public static NotificationAccessHelper getInstance(){
        if(null == instance){
            instance = new NotificationAccessHelper();
        }
        return instance;
    }

    /*
     * 用于检查是否已开通通知使用权限
     */
    public static boolean isNotificationListenerEnabled() {
        boolean isEnabled = false;
        String pkgName = SdkEnvironment.getContext().getPackageName();
        // The setting holds flattened component names joined by colons, such as "a.b/.S1:c.d/.S2";
        // for package "c.d" the second entry matches and the method returns true.
        final String flat = Settings.Secure.getString(SdkEnvironment.getContext().getContentResolver(), NotificationConstants.ENABLED_LISTENERS_SETTING);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                // Entries that do not parse give null and are skipped, and a null or empty setting
                // leaves the result false.
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return isEnabled;
    }

    /**
     * 打开notification listener 设置页
     */
    public static void openNotificationListenerSettings() {
        // This opens the system screen where the user grants notification-listener access.
        Intent i = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        SdkEnvironment.getContext().startActivity(i);
    }
}
