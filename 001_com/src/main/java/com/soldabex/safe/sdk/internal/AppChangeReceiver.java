/*
 * Keeps per-app notification data in step with package installs and removals. A removal that is
 * not part of an update deletes the package's rows from AppNfDao and NfBoxDao and removes its
 * AppFilterStore entry. A fresh install stores a new AppNfEntity and a filter value, both set from
 * AppListUtil's whitelist. Unless a branch returns early, ACTION_APP_REMOVE is broadcast
 * afterward.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 监听应用的安装与卸载
 */

public final class AppChangeReceiver extends ActionReceiver {
    private String[] actions = new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED};

    @Override
    public final String[] getActions() {
        return actions;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // The data URI carries the package name, so "package:com.a.b" yields "com.a.b".
                String pkgName = intent.getData().getEncodedSchemeSpecificPart();
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false); //判断是覆安装还是卸载
                if (EmptyChecker.isEmpty(pkgName)) {
                    return;
                }
                // EXTRA_REPLACING is true when the removal is the first half of an update, so
                // stored data is kept, though the broadcast below is still sent.
                if (!replacing) {
                    AppNfDao.InstanceHolder.getInstance().deleteByPackName(pkgName);
                    NfBoxDao.InstanceHolder.INSTANCE.deleteByPackName(pkgName); // 删除历任数据
                    AppFilterStore.InstanceHolder.getInstance().removeByPackName(pkgName);
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false); //判断是覆安装还是卸载
                // The added half of an update returns here, so the existing row keeps its fields
                // and no broadcast is sent.
                if (replacing) return;

                String pkgName = intent.getData().getEncodedSchemeSpecificPart();
                AppNfEntity entity = new AppNfEntity();
                // Whitelisted packages get type 0 and others get 1; AppPriorityComparator sorts
                // ascending, so whitelisted apps come first.
                entity.type = AppListUtil.getWhiteListPackages().contains(pkgName) ? 0 : 1;
                entity.packName = pkgName;

                // If the package cannot be found, appName stays unset and the entity is still
                // stored below.
                try {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkgName,
                            PackageManager.GET_ACTIVITIES);
                    entity.appName = PackageUtils.getAppLabel(context, appInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                AppNfDao.InstanceHolder.getInstance().replace(entity);
                // This uses the same mapping as entity.type: 0 for whitelisted packages and 1 for
                // the rest.
                AppFilterStore.InstanceHolder.getInstance().notificationFilterMap.put(pkgName, !AppListUtil.getWhiteListPackages().contains(pkgName) ? 1 : 0);
            }

            context.sendBroadcast(new Intent(NotificationConstants.ACTION_APP_REMOVE));
        }
    }
}
