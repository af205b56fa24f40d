package com.soldabex.safe.sdk.internal;

import java.io.File;
import java.util.List;

/**
 * Loads the ignore list, newest first, leaving out entries whose file or app is gone.
 */
final class IgnoreLoadTask extends Task<List<ApkTaskEntry>> {

    final IgnoreListPresenter binder;

    IgnoreLoadTask(IgnoreListPresenter binder) {
        this.binder = binder;
    }

    @Override
    public List<ApkTaskEntry> execute() {
        // Newest entries come first. Fields follow the crossed layout used by ignoreItem:
        // isSystem marks an APK file whose path is in appName, and apkPath holds the
        // package name.
        List<ApkTaskEntry> entries = AvIgnoreTable.getInstance().findAllOrdered(" desc");
        // Walks backwards so that remove(i) does not shift indexes that have not been
        // visited yet. Entries whose file or package no longer exists are dropped from the
        // display, but they stay in the table.
        for (int i = entries.size() - 1; i >= 0; i -= 1) {
            ApkTaskEntry item = entries.get(i);
            if (item.isSystem) {
                File apk = new File(item.appName);
                if (apk.exists()) {
                    item.fileInfo = ImageLoader2.forFile(apk);
                } else {
                    entries.remove(i);
                }
            } else {
                if (PackageUtils.isPackageInstalled(SdkEnvironment.getContext(), item.apkPath)) {
                    item.fileInfo = ImageLoader2.forResource(item.apkPath);
                } else {
                    entries.remove(i);
                }
            }
        }
        return entries;
    }
}
