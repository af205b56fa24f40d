/*
 * Handles two broadcast actions: scanning a package and updating the virus database. A scan action
 * records the package in AvScannedTable, then starts an asynchronous scan, and the scan's verdict
 * flag picks the notification text and its tap action. A database update stores the update time,
 * and for result code 1 it posts a success notification through the main handler. The static
 * requestCode counter is shared by all three PendingIntent builders, so each notification gets its
 * own request code.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.Html;

import com.soldabex.safe.module.antivirus.presenter.VirusNotifyActivity;
import com.soldabex.safe.theme.skin.SkinProxy;

/**
 * 恶意程序推送
 */
public final class VirusNotifyReceiver extends IntentHandler {

    /**
     * handleIntent tells the actions apart by index, with 0 for the database update and 1 for the
     * scan, so reordering this array swaps their behaviour.
     */
    private static final String[] actions = new String[]{
            "antivirus_update_virus_db",
            "antivirus_scan_package",
    };

    /**
     * Written on each scan intent but read only when the asynchronous scan result arrives, so it
     * holds the value from the most recent intent this instance handled.
     */
    String replacedPackageFlag;	// 应用安装标志,是否覆盖安装

    @Override
    public final String[] getActions() {
        return actions;
    }

    @Override
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (actions[1].equals(action)) {
            String packageName = intent.getStringExtra("package_name");
            //扫描应用是否为覆盖安装的应用
            replacedPackageFlag = intent.getStringExtra("package_name_is_replaced");

            // A missing or empty package name means nothing is recorded or scanned.
            if (!EmptyChecker.isEmpty(packageName)) {
                VirusAppEntity insertRecord = new VirusAppEntity();
                insertRecord.pkgName = packageName;
                // A record holding only the package name is stored before the scan starts.
                AvScannedTable.getInstance().replace(insertRecord);
                AntivirusProvider.getAntivirus().scanPackage(packageName, new ScanListener2() {
                    @Override
                    public void onResult(VirusAppEntity re) {
                        showVirusNotification(re);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
            }
        } else if (actions[0].equals(action)) {
            updateVirusDb();
        }
    }

    /**
     * Codes 0 and 1 both store the current time as the last update. Only code 1 also shows the
     * success notification, posted to the main thread. Other codes and onError do nothing.
     */
    private void updateVirusDb() {
        VirusDbManager.updateDb(new VirusDbListener() {
            @Override
            public void onResult(int code) {
                switch (code) {
                    case 0:
                        AvPreferences.getInstance().setLastUpdateTime(System.currentTimeMillis());
                        break;
                    case 1:
                        AvPreferences.getInstance().setLastUpdateTime(System.currentTimeMillis());
                        SdkEnvironment.instance.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDbUpdateNotification();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Runs the same scan-and-notify callback as the scan action but skips recording the package in
     * AvScannedTable first.
     */
    private void scanPackage(String packageName) {
        AntivirusProvider.getAntivirus().scanPackage(packageName,
                new ScanListener2() {
                    @Override
                    public void onResult(VirusAppEntity re) {
                        showVirusNotification(re);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Maps the verdict flag: 1 or 4 gives the virus text, 3 gives the pseudo text, 5 gives the
     * suspect text only when the primary key matches "01", and 0 or 2 gives the normal text. Any
     * other flag leaves content null, so no notification is shown.
     */
    private void showVirusNotification(VirusAppEntity re) {
        String content = null;
        PendingIntent pendingIntent = null;
        SkinProxy skin = ThemeManager.getDefaultSkin();
        if (re.flag == 4 || re.flag == 1) {
            content = skin.formatString("av_virus", "<font color='red'>" + re.appName + "</font>");
            // buildVirusIntent also starts VirusNotifyActivity at once, so a virus verdict opens
            // the screen as well as posting the notification.
            pendingIntent = buildVirusIntent(content, re.pkgName, re.appName, false);
        } else if (re.flag == 2 || re.flag == 0) {
            //应用覆盖安装则不推送无毒通知
            if(EmptyChecker.isEmpty(replacedPackageFlag) || !replacedPackageFlag.
                    equals(Intent.ACTION_PACKAGE_REPLACED)){
                content = skin.formatString("av_normal", re.appName);
                // Tapping sends a cancel broadcast whose tag and id match the notify(pkgName,
                // 1001) call below.
                Intent deleteIntent = new Intent("notification_cancel");
                deleteIntent.putExtra("tag", re.pkgName);
                deleteIntent.putExtra("id", 1001);
                // The counter is reset to 1 on reaching Integer.MAX_VALUE so that the
                // post-increment never wraps to a negative value; for example, MAX_VALUE becomes
                // 1, 1 is used, and 2 is stored.
                if (requestCode == Integer.MAX_VALUE) {
                    requestCode = 1;
                }
                pendingIntent = PendingIntent.getBroadcast(SdkEnvironment.getContext(),
                        requestCode++, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                return;
            }
        } else if (re.flag == 3) {
            content = skin.formatString("av_pseudo", "<font color='red'>" + re.appName + "</font>");
            pendingIntent = buildVirusIntent(content, re.pkgName, re.appName, false);
        } else if (re.flag == 5 && ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            content = skin.formatString("av_suspect", "<font color='red'>" + re.appName + "</font>");
            pendingIntent = buildVirusIntent(content, re.pkgName, re.appName, true);
        }
        if (content == null || pendingIntent == null) {
            return;
        }

        // Html.fromHtml renders the font tags, so the app name appears in red.
        Notification notification = NotificationHelper2.createNotification(
                skin.getResourceId(SkinProxy.R2.mipmap, "common_ic_logo"),
                skin.getStringByName("common_warn_title"), Html.fromHtml(content),
                pendingIntent);
        // The tag is the package name and the id is fixed, so a newer result for the same package
        // replaces its earlier notification.
        NotificationHelper2.notify(re.pkgName, 1001, notification);
    }

    /**
     * Uses id 1002 with no tag, so each success notice replaces the previous one. Tapping sends a
     * cancel broadcast carrying that id.
     */
    private static void showDbUpdateNotification() {
        Intent deleteIntent = new Intent("notification_cancel");
        deleteIntent.putExtra("id", 1002);
        if (requestCode == Integer.MAX_VALUE) {
            requestCode = 1;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(SdkEnvironment.getContext(),
                requestCode++, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        SkinProxy skin = ThemeManager.getDefaultSkin();
        Notification notification = NotificationHelper2.createNotification(
                skin.getResourceId(SkinProxy.R2.mipmap, "common_ic_logo"),
                skin.getStringByName("av_setting_update_db_tips"),
                skin.getStringByName("av_setting_update_library_success"),
                pendingIntent);
        // This plain assignment replaces any flags that createNotification set, leaving only
        // auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationHelper2.notify(null, 1002, notification);
    }

    /**
     * Starts the warning activity immediately with the extras, then returns a PendingIntent for
     * the same intent so that tapping the notification reopens it. isPrivacySoft is true only for
     * the suspect verdict.
     */
    static PendingIntent buildVirusIntent(String content, String pkgName, String appName, boolean isPrivacySoft) {
        Intent intent = new Intent(SdkEnvironment.getContext(), VirusNotifyActivity.class);
        intent.putExtra("extra_content", content);
        intent.putExtra("extra_pkg_name", pkgName);
        intent.putExtra("extra_app_name", appName);
        intent.putExtra("extra_report", isPrivacySoft);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (requestCode == Integer.MAX_VALUE) {
            requestCode = 1;
        }
        SdkEnvironment.getContext().startActivity(intent);
        return PendingIntent.getActivity(SdkEnvironment.getContext(),
                requestCode ++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Shared counter that gives each PendingIntent a different request code, so
     * FLAG_UPDATE_CURRENT does not overwrite the extras of another pending notification.
     */
    static int requestCode = 1;

}
