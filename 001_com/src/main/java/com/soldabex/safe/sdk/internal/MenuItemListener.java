package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.ui.ListPopupHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MenuItemListener implements OnResultItemActionListener, ListPopupHelper.OnItemClickListener<String> {
    ScanResultFragment owner;

    ElectricFenceBinder binder;
    List items;
    boolean enabled;

    MenuItemListener(ScanResultFragment fragment) {
        owner = fragment;
    }

    /**
     * The action is one of 16 (ignore), 256 (delete or uninstall) or 1 (report); any other value
     * does nothing.
     */
    @Override
    public void onItemAction(ApkScanItem item, int action) {
        if (16 == action) {
            // CODE: 1207
            EventTracker.setLevel(1207);

            // The entry's fields are filled with different item fields than their names suggest.
            // Readers of the ignore table depend on this exact mapping, so keep it.
            ApkTaskEntry entry = new ApkTaskEntry();
            entry.md5 = item.md5;
            entry.appName = item.filePath;
            entry.isSystem = item.isApkFile;
            entry.apkPath = item.packageName;
            entry.size = System.currentTimeMillis();

            AvIgnoreTable.getInstance().insert(entry);

            // Posts the same key that removeItem matches on: filePath for APK files, packageName
            // for installed apps.
            EventMessage eventMessage = new EventMessage(
                    EventNames.ANTIVIRUS_DATA_NOTIFY,
                    Boolean.valueOf(item.isApkFile),
                    item.isApkFile ? item.filePath : item.packageName);
            MessageDispatcher.InstanceHolder.getInstance().post(eventMessage);

            // notify physical
            if (!item.isApkFile) {
                EventMessage eventMessage1 = new EventMessage("physical_clean_result",
                        Integer.valueOf(CheckItems.INSTANCE.antivirusType), item.packageName);
                MessageDispatcher.InstanceHolder.getInstance()
                        .post(eventMessage1);
            }
        } else if (256 == action) {
            // CODE: 1212
            EventTracker.setLevel(1212);

            ScanResultViewDelegate2 viewDelegate = (ScanResultViewDelegate2) owner.mViewDelegate;
            // refresh device admin state of installed apps
            if (!item.isApkFile) {
                item.isDeviceAdmin = DeviceAdminUtils.isDeviceAdmin(item.packageName);
            }

            // Check device administrator
            if (item.isDeviceAdmin) {
                // A device admin cannot be uninstalled directly, so the detail view opens instead.
                viewDelegate.openDetail(item);
            } else {
                if (item.isApkFile) {
                    if (new File(item.filePath).delete()) {
                        EventMessage eventMessage = new EventMessage(
                                EventNames.ANTIVIRUS_DATA_NOTIFY,
                                Boolean.TRUE,
                                item.filePath);
                        MessageDispatcher.InstanceHolder.getInstance().post(eventMessage);
                    }
                } else {
                    PackageUtils.uninstallPackage(viewDelegate.getContext(), item.packageName);
                }
            }
        } else if (1 == action) {
            // CODE: 1206
            EventTracker.setLevel(1206);

            VirusResultPresenter dataBinder = (VirusResultPresenter) owner.mBinder;
            ScanResultViewDelegate2 viewDelegate = (ScanResultViewDelegate2) owner.mViewDelegate;
            // Reports a single item by wrapping it in a one-element list for reportList.
            List<ScanResultItem> itemList = new ArrayList<>(1);
            itemList.add(item);
            dataBinder.reportList(viewDelegate, itemList);
        }
    }

    public MenuItemListener(ElectricFenceBinder binder, List items, boolean enabled) {
        this.binder = binder;
        this.items = items;
        this.enabled = enabled;
    }

    @Override
    public void onItemClick(String item) {
        // Items are matched by text at fixed positions: index 0 toggles the fence, index 1 resets
        // it, and any other text does nothing.
        if (((String) items.get(0)).equals(item)) {
            binder.saveFence(!enabled);
        } else if (((String) items.get(1)).equals(item)) {
            binder.resetFence();
        }
    }
}
