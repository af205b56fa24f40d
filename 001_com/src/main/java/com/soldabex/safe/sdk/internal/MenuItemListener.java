/*
 * Carries out a result row's swipe-menu actions by action code: 16 ignores the item, 256 deletes
 * or uninstalls it, and 1 reports it. Any other code does nothing. Ignoring, and each successful
 * APK delete, post ANTIVIRUS_DATA_NOTIFY, which ResultEventReceiver uses to remove the row from
 * the page.
 */
package com.soldabex.safe.sdk.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MenuItemListener implements OnResultItemActionListener {
    ScanResultFragment owner;

    MenuItemListener(ScanResultFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemAction(ProgressItem item, int action) {
        if (16 == action) {
            // CODE: 1207
            EventTracker.setLevel(1207);

            // Ignore: the item is stored in AvIgnoreTable along with the current time, then
            // announced.
            ApkTaskEntry entry = new ApkTaskEntry();
            entry.md5 = item.md5;
            entry.appName = item.apkPath;
            entry.isSystem = item.isApkFile;
            entry.apkPath = item.pkgName;
            entry.size = System.currentTimeMillis();

            AvIgnoreTable.getInstance().insert(entry);

            // The first argument is the item's isApkFile flag and the second its APK path or
            // package name. removeItem matches the flag against isApkFile and picks the field to
            // compare the same way.
            EventMessage eventMessage = new EventMessage(
                    EventNames.ANTIVIRUS_DATA_NOTIFY,
                    Boolean.valueOf(item.isApkFile),
                    item.isApkFile ? item.apkPath : item.pkgName);
            MessageDispatcher.InstanceHolder.getInstance().post(eventMessage);

            // notify physical
            if (!item.isApkFile) {
                EventMessage physicalCleanMessage = new EventMessage("physical_clean_result",
                        Integer.valueOf(CheckConst.CheckEventConst.CHECK_STEP_0), item.pkgName);
                MessageDispatcher.InstanceHolder.getInstance()
                        .post(physicalCleanMessage);
            }
        } else if (256 == action) {
            // CODE: 1212
            EventTracker.setLevel(1212);

            ScanResultViewDelegate2 viewDelegate = (ScanResultViewDelegate2) owner.mViewDelegate;
            // refresh device admin state of installed apps
            if (!item.isApkFile) {
                // The admin flag is refreshed only for installed apps; APK files keep their stored
                // flag.
                item.isActivateDeviceAdmin = DeviceAdminUtils.isDeviceAdmin(item.pkgName);
            }

            // Check device administrator
            if (item.isActivateDeviceAdmin) {
                viewDelegate.openDetail(item);
            } else {
                if (item.isApkFile) {
                    // The event is posted only when the delete succeeds, so a failed delete leaves
                    // the row on the page.
                    if (new File(item.apkPath).delete()) {
                        EventMessage eventMessage = new EventMessage(
                                EventNames.ANTIVIRUS_DATA_NOTIFY,
                                Boolean.TRUE,
                                item.apkPath);
                        MessageDispatcher.InstanceHolder.getInstance().post(eventMessage);
                    }
                } else {
                    PackageUtils.uninstallPackage(viewDelegate.getContext(), item.pkgName);
                }
            }
        } else if (1 == action) {
            // CODE: 1206
            EventTracker.setLevel(1206);

            VirusResultPresenter dataBinder = (VirusResultPresenter) owner.mBinder;
            ScanResultViewDelegate2 viewDelegate = (ScanResultViewDelegate2) owner.mViewDelegate;
            // A one-element list lets a single item go through the same reportList call the bottom
            // button uses.
            List<VirusAppEntity> itemList = new ArrayList<>(1);
            itemList.add(item);
            dataBinder.reportList(viewDelegate, itemList);
        }
    }
}
