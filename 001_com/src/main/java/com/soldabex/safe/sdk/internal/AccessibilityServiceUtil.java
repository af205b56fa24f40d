/*
 * Reports whether this app's accessibility service is active. Each check first asks
 * isAccessibilityEnabled, which reads the system accessibility settings for a "package/class"
 * entry naming the service. Only if that fails does it scan the running services for a
 * ProxyAccessibilityService instance inside the current process. The Context comes from
 * SdkEnvironment, so that must be ready before either check is called.
 */
package com.soldabex.safe.sdk.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.soldabex.safe.plugin.ProxyAccessibilityService;

import java.util.List;

/**
 * 无障碍辅助服务工具类
 */
public final class AccessibilityServiceUtil {
    private static final String TAG = "AccessibilityServiceUti";

    /**
     * 判断应用的无障碍功能服务是否正在运行
     *
     * @return {@code true} 该无障碍功能服务正在运行，否则false
     */
    @SuppressWarnings("unused")
    private static boolean isServiceRunning() {
        // The canonical name is what the settings entry is matched against after the package
        // prefix, while the fallback scan below compares getName instead.
        String className = ProxyAccessibilityService.class.getCanonicalName();
        Context context = SdkEnvironment.getContext();
        // A settings match returns at once and skips the more costly scan of running services.
        if (isAccessibilityEnabled(context, className)) return true;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service rather than a capped count.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningService : runningServices) {
            // Restricting to myPid keeps only services hosted in this very process.
            if (android.os.Process.myPid() == runningService.pid) {
                if (ProxyAccessibilityService.class.getName().equals(runningService.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断应用的无障碍功能服务{@code svcName}是否正在运行
     *
     * @param svcName 指定的无障碍功能服务名称
     * @return {@code true} 该无障碍功能服务正在运行，否则false
     */
    @SuppressWarnings("unused")
    private static boolean isServiceRunningByName(String svcName) {
        // svcName is used only for the settings check here; the fallback scan that follows is the
        // same one as in isServiceRunning.
        Context context = SdkEnvironment.getContext();
        if (isAccessibilityEnabled(context, svcName)) return true;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningService : runningServices) {
            if (android.os.Process.myPid() == runningService.pid) {
                if (ProxyAccessibilityService.class.getName().equals(runningService.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断指定的服务{@code serviceName}是否已在系统中启用为无障碍功能服务。
     *
     * @param context     上下文
     * @param serviceName 服务名称
     * @return {@code true} 该服务已启用为系统无障碍功能服务，否则false
     */
    private static boolean isAccessibilityEnabled(Context context, String serviceName) {
        // Settings entries have the form package/class, so for package com.example and service
        // com.example.MySvc the string searched for is "com.example/com.example.MySvc".
        String service = context.getPackageName() + "/" + serviceName;
        // Stays 0 when the global switch setting is missing, which sends the method to the
        // disabled branch and a false result.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED
            );
            Logger2.debug(TAG, "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Logger2.error(TAG, "Error finding setting, default accessibility is not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        // The per-service list is consulted only when the global accessibility switch reads
        // exactly 1.
        if (accessibilityEnabled == 1) {
            Logger2.debug(TAG, "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            );
            // A null list means no service is enabled, so the method falls through to false.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                // Entries are joined by colons; each one is compared case-insensitively and the
                // first match returns true.
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    Logger2.debug(TAG, "-------------- > accessibilityService :: " + accessibilityService
                    );
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Logger2.debug(TAG, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Logger2.debug(TAG, "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }
}
