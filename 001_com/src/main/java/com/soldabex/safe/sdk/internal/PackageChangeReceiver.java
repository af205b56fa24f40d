/*
 * Reacts to package install, update and removal broadcasts and to connectivity changes. When
 * install monitoring is on, new and updated packages go to CommonService for scanning unless they
 * are ignored, are the host's own package or are whitelisted. A removed package triggers a data
 * notification and cancels its notification. On Wi-Fi with automatic database updates enabled,
 * queued samples are uploaded and a database update is requested.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.soldabex.safe.common.service.CommonService;
import com.soldabex.safe.common.utils.Network;

import java.util.Collections;
import java.util.List;

/**
 * This class use to handle package changing action:adding and removing
 */
public final class PackageChangeReceiver extends ActionReceiver {
    private static final List<String> whitelist = Collections.singletonList(
            "com.ydsjws.mobile.phonesteal");

    /**
     * getActions returns these, and onReceive has a branch for each one; any other action is
     * ignored.
     */
    private String[] actions = {
            Intent.ACTION_PACKAGE_ADDED,
            Intent.ACTION_PACKAGE_REPLACED,
            Intent.ACTION_PACKAGE_REMOVED,
            ConnectivityManager.CONNECTIVITY_ACTION
    };

    @Override
    public final String[] getActions() {
        return actions;
    }

    /**
     * @param context ctx
     * @param intent  action
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.info("Antivirus", "action:" + action);
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                // For package: data URIs, the scheme-specific part is the package name.
                String pkgName = data.getEncodedSchemeSpecificPart();
                if (!EmptyChecks.isEmpty(pkgName)) {
                    // A removal that is part of an update carries EXTRA_REPLACING. It is skipped
                    // here because the update arrives afterwards as ACTION_PACKAGE_REPLACED.
                    if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        EventMessage msg = new EventMessage(EventNames.ANTIVIRUS_DATA_NOTIFY, Boolean.valueOf(false), pkgName);
                        MessageDispatcher.InstanceHolder.getInstance().post(msg);

                        Intent cancelIntent = new Intent("notification_cancel");
                        cancelIntent.putExtra("tag", pkgName);
                        // The notification to cancel is identified by the package name as its tag
                        // and 1001 as its id.
                        cancelIntent.putExtra("id", 1001);
                        context.sendBroadcast(cancelIntent);
                    }
                }
            }

        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // This check runs on every connectivity broadcast; if auto-update is disabled or the
            // connection is not Wi-Fi, nothing happens.
            if (AvPreferences.getInstance().isDbAutoUpdateEnabled() && Network.isWifiConnected(context)) {
                VirusSampleQueue queue = VirusSampleQueue.getInstance();
                if (!EmptyChecks.isEmpty(queue.pendingSamples))
                    queue.uploadSamples();

                Intent service = new Intent(context, CommonService.class);
                service.setAction("antivirus_update_virus_db");
                context.startService(service);
            }

        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // replacing
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                return;

            // Fresh installs are scanned only when install monitoring is on. The replacing ADDED
            // broadcast was already dropped above, so an update is scanned once, through
            // ACTION_PACKAGE_REPLACED.
            if (!AvPreferences.getInstance().isAppInstallMonitoringEnabled())
                return;

            Uri data = intent.getData();
            if (data != null) {
                String pkgName = data.getEncodedSchemeSpecificPart();
                if (!EmptyChecks.isEmpty(pkgName))
                    scanPackage(context, pkgName, action);
            }

        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            if (!AvPreferences.getInstance().isAppInstallMonitoringEnabled())
                return;

            Uri data = intent.getData();
            if (data != null) {
                String pkgName = data.getEncodedSchemeSpecificPart();
                if (!EmptyChecks.isEmpty(pkgName))
                    scanPackage(context, pkgName, action);
            }
        }
    }

    /**
     * Drops packages that must not be scanned and asks CommonService to scan the rest. The checks
     * can run in any order, because any match simply returns.
     */
    private static void scanPackage(Context context, String packageName, String action) {
        // check in ignore list
        if (AvIgnoreTable.getInstance().hasPackage(packageName))
            return;

        // skip our own package
        if (packageName.equals(context.getPackageName()))
            return;

        if (whitelist.contains(packageName))
            return;

        // use CommonService
        Intent service = new Intent(context, CommonService.class);
        service.setAction("antivirus_scan_package");
        service.putExtra("package_name", packageName);
        // The extra holds the triggering action string itself, ACTION_PACKAGE_ADDED or
        // ACTION_PACKAGE_REPLACED, not a boolean.
        service.putExtra("package_name_is_replaced", action);
        context.startService(service);
    }

    /**
     * Reports the largest possible int as this receiver's priority.
     */
    @Override
    public final int getPriority() {
        return Integer.MAX_VALUE;
    }
}
