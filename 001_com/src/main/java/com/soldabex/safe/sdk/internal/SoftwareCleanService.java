package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Operations on installed apps; most results come back through callbacks.
 */
public interface SoftwareCleanService extends ModuleService {

    void getSpamTypes(ResultCallback2<List<SpamType>> callback);

    void notifyChange(Object data);

    List<AppInfo> getRunningApps();

    boolean isExpired(long time);

    void cleanApp(AppInfo appInfo , ResultCallback2<List<AppInfo>> callback);

    List<AppInfo> apps();

    void scanApps(List<AppInfo> list , ResultCallback2<List<AppInfo>> callback);

    void scanApp(AppInfo appInfo , ResultCallback2<List<AppInfo>> callback);

    void cleanApps(List<AppInfo> apps ,ResultCallback2<List<AppInfo>> callback);

    boolean isInstalled(String packageName);

    void removePackage(String packageName);

    ProcessInfo getProcess(String packageName);

    void release();

    /**
     * payload is marked NonNull; the callback gets the string result.
     */
    void runCommand(String command, String contactId, String notifyId, String extra, final StringListener callback, @NonNull Object payload);
}
