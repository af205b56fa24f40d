/*
 * Runs a result page's bottom button. For the "suspects" category it reports every listed item.
 * Otherwise it first looks for an installed app that is an active device admin and opens its
 * detail instead of acting. Only if there is none does it delete each listed APK file and
 * uninstall each installed app that is not a device admin. Each successful file delete posts
 * ANTIVIRUS_DATA_NOTIFY so subscribers can drop the row.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import java.io.File;
import java.util.List;

final class BottomClickListener implements View.OnClickListener {
    final ScanResultFragment owner;

    BottomClickListener(ScanResultFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // CODE: 1205
        EventTracker.setLevel(1205);

        if ("suspects".equals(owner.category)) {
            VirusResultPresenter dataBinder = (VirusResultPresenter) owner.mBinder;
            ScanResultViewDelegate2 viewDelegate = (ScanResultViewDelegate2) owner.mViewDelegate;

            dataBinder.reportList(viewDelegate, owner.items);
        } else {
            VirusResultPresenter dataBinder = (VirusResultPresenter) owner.mBinder;
            ScanResultViewDelegate2 viewDelegate = (ScanResultViewDelegate2) owner.mViewDelegate;
            List<VirusAppEntity> items = owner.items;

            boolean handled = false;
            // Header rows only group the list, so both passes skip them.
            if (items != null && !items.isEmpty()) {
                for (VirusAppEntity item : items) {
                    if (!item.isHeader) {
                        if (!item.isApkFile) {
                            // The admin flag is read again for installed apps because it may have
                            // changed since the scan; APK files keep their stored flag.
                            item.isActivateDeviceAdmin = DeviceAdminUtils.isDeviceAdmin(item.pkgName);
                        }
                        // Only the first admin whose cancel box is unchecked is opened. Setting
                        // handled stops the second pass, so nothing is removed on this tap.
                        if (item.isActivateDeviceAdmin && !item.isCheckedCancelActivateDeviceAdmin) {
                            viewDelegate.openDetail(item);
                            handled = true;
                            break;
                        }
                    }
                }
            }

            // 删除文件并卸载非管理员应用
            if (!handled && items != null && !items.isEmpty()) {
                // An array copy is walked because subscribers of the posted event may remove items
                // from this list while the loop runs.
                for (VirusAppEntity item : items.toArray(new VirusAppEntity[0])) {
                    if (!item.isHeader) {
                        if (item.isApkFile) {
                            if (new File(item.apkPath).delete()) {
                                EventMessage eventMessage = new EventMessage(
                                        EventNames.ANTIVIRUS_DATA_NOTIFY,
                                        Boolean.TRUE,
                                        item.apkPath);
                                MessageDispatcher.InstanceHolder.getInstance()
                                        .post(eventMessage);
                            }
                        } else {
                            if (!item.isActivateDeviceAdmin) {
                                PackageUtils.uninstallPackage(viewDelegate.getContext(), item.pkgName);
                            }
                        }
                    }
                }
            }
        }
    }
}
