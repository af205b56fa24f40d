/*
 * Sets up one result list of the virus scanner and acts on its items. setupResultView binds the
 * list, swipe menu and bottom button for a given data type. The other helpers ignore, delete,
 * uninstall or report single items or whole lists, and post ANTIVIRUS_DATA_NOTIFY events on the
 * EventBus for the changes they make. Reporting checks the network first and asks before uploading
 * over a mobile connection. Cleaning first sends the user to the detail view of any active device
 * administrator.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.dialog.LoadingDialog;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VirusResultPresenter implements DataBinder {

    public static void setupResultView(ScanResultViewDelegate2 resultView, String dataType, List<VirusAppEntity> virusAppEntityList) {
        final SkinProxy proxy = ThemeManager.getSkin();
        resultView.listView = (SwipeMenuListView) resultView.findView(proxy.getResId("av_result_listView"));
        resultView.listView.setOnItemClickListener(resultView.listView);
        resultView.bottomButton = (Button) resultView.findView(proxy.getResId("av_result_bottom_btn"));
        resultView.notifyLayout = resultView.findView(proxy.getResId("av_notify_layout"));
        // The whitelist view has no bottom action. The suspects view relabels the button as
        // one-key report, and other types keep the button's existing text.
        if ("whitelist".equals(dataType)) {
            resultView.bottomButton.setVisibility(View.GONE);
        } else {
            if ("suspects".equals(dataType)) {
                resultView.bottomButton.setText(proxy.getStringByName("av_one_key_report"));
            }
            resultView.bottomButton.setVisibility(View.VISIBLE);
        }
        resultView.adapter = new ScanResultAdapter(resultView.getContext());
        resultView.adapter.items = virusAppEntityList;
        resultView.adapter.notifyDataSetChanged();
        resultView.listView.setAdapter(resultView.adapter);

        // The three titles are resolved once and handed to both the menu creator and the click
        // listener.
        final String reportTitle = proxy.getStringByName("av_result_menu_item_report");
        final String ignoreTitle = proxy.getStringByName("av_result_menu_item_ignore");
        final String deleteTitle = proxy.getStringByName("av_result_menu_item_delete");

        resultView.listView.setMenuCreator(new ResultMenuCreator(resultView, dataType, reportTitle, ignoreTitle, deleteTitle));
        resultView.listView.setOnMenuItemClickListener(new ResultMenuClickListener(resultView, reportTitle, ignoreTitle, deleteTitle));
        boolean isEmpty = EmptyChecks.isEmpty(virusAppEntityList);
        resultView.showContent(isEmpty, dataType);
    }

    /**
     * Stores the entity in the ignore table through an ApkTaskEntry, with fields placed under
     * other names. md5 gets appName, appName gets apkPath, isSystem gets isApkFile, apkPath gets
     * pkgName, and size holds the ignore time in milliseconds. Code that reads the table back sees
     * this same mapping.
     */
    public static void ignoreItem(VirusAppEntity entity) {
        ApkTaskEntry item = new ApkTaskEntry();
        item.md5 = entity.appName;
        item.appName = entity.apkPath;
        item.isSystem = entity.isApkFile;
        item.apkPath = entity.pkgName;
        item.size = System.currentTimeMillis();
        AvIgnoreTable.getInstance().replace(item);
        // The event carries the APK path for files or the package name for apps, with a Boolean
        // telling which it is; installed apps also get a physical_clean_result event.
        EventMessage message = new EventMessage(EventNames.ANTIVIRUS_DATA_NOTIFY, Boolean.valueOf(entity.isApkFile), entity.isApkFile ? entity.apkPath : entity.pkgName);
        EventBus.InstanceHolder.getInstance().post(message);
        if (!entity.isApkFile) {
            EventMessage mm = new EventMessage("physical_clean_result", Integer.valueOf(CheckConst.CheckEventConst.CHECK_STEP_0), entity.pkgName);
            EventBus.InstanceHolder.getInstance().post(mm);
        }
    }

    /**
     * An active device admin opens the detail view instead of being removed. Otherwise an APK file
     * is deleted, with an event posted only if the delete succeeds, or the package is uninstalled.
     * The admin flag is rechecked only for installed apps, so an APK's stored flag is used as is.
     */
    public static void handleItem(ScanResultViewDelegate2 resultView, VirusAppEntity entity) {
        if (!entity.isApkFile) {
            entity.isActivateDeviceAdmin = DeviceAdminUtils.isDeviceAdmin(entity.pkgName);
        }
        if (entity.isActivateDeviceAdmin) {
            resultView.openDetail(entity);
        } else if (entity.isApkFile) {
            if (new File(entity.apkPath).delete()) {
                EventMessage message = new EventMessage(EventNames.ANTIVIRUS_DATA_NOTIFY, Boolean.valueOf(true), entity.apkPath);
                EventBus.InstanceHolder.getInstance().post(message);
            }
        } else {
            PackageUtils.uninstallPackage(resultView.getContext(), entity.pkgName);
        }
    }

    public final void reportSingle(ScanResultViewDelegate2 result, VirusAppEntity entity) {
        List<VirusAppEntity> list = new ArrayList<VirusAppEntity>(1);
        list.add(entity);
        reportList(result, list);
    }

    /**
     * With no network only a message is shown; on a connection that is not mobile, the report
     * starts at once without asking.
     */
    public final void reportList(final ScanResultViewDelegate2 result, final List<VirusAppEntity> list) {
        if (!Network.isAvailable(result.getContext())) {
            result.showMessage(ThemeManager.getSkin().getStringByName("network_is_not_available"));
        } else if (Network.isMobileConnected(result.getContext())) {
            // Continue removes the samples from the queue and starts the report; wait-for-wifi
            // queues them, and the queue is uploaded once wifi connects.
            View.OnClickListener confirmAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VirusSampleQueue.getInstance().removeSamples(list);
                    startReport(result, list);
                }
            };
            View.OnClickListener cancelAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VirusSampleQueue.getInstance().addUniqueSamples(list);
                }
            };
            MaterialDialog dialog = new MaterialDialog(result.getContext());
            dialog.setTitle(ThemeManager.getSkin().getStringByName("av_report_no_wifi_tips_title"));
            dialog.setMessage(ThemeManager.getSkin().getStringByName("av_report_no_wifi_tips_content"));
            dialog.setPositiveButton(ThemeManager.getSkin().getStringByName("av_report_no_wifi_tips_continue"), new ReportDialogListener(result, dialog, confirmAction));
            dialog.setNegativeButton(ThemeManager.getSkin().getStringByName("av_report_no_wifi_tips_wait_wifi"), new ReportDialogListener(result, dialog, cancelAction));
            dialog.show();
        } else {
            startReport(result, list);
        }
    }

    /**
     * Uploads a copy of the list, so later changes to the caller's list don't alter what is sent.
     * The loading dialog is hidden and a message is shown on either outcome. The view's context
     * must be an Activity for the cast to succeed.
     */
    void startReport(final ScanResultViewDelegate2 result, final List<VirusAppEntity> list) {
        result.loadingDialog = LoadingDialog.show((Activity) result.getContext(), ThemeManager.getSkin().getStringByName("av_report_processing"));
        VirusDbUpdater.scanFiles(new ArrayList<VirusAppEntity>(list), new ResultCallbackV2<Void>() {
            @Override
            public void onResult(Void v) {
                showSuccess();
            }

            @Override
            public void onError(Throwable err) {
                showFailed();
            }

            private void showSuccess() {
                result.hideLoading();
                result.showMessage(ThemeManager.getSkin().getStringByName("av_report_success_without_app"));
            }

            private void showFailed() {
                result.hideLoading();
                result.showMessage(ThemeManager.getSkin().getStringByName("av_report_fail_without_app"));
            }
        });
    }

    /**
     * Nothing is cleaned if a device admin still needs attention. Otherwise it walks a copy of the
     * list, deleting APK files and uninstalling non-admin apps, and skips header rows.
     */
    public final void cleanList(ScanResultViewDelegate2 resultView, List<VirusAppEntity> entities) {
        boolean hasAdmin = reportFirstPending(resultView, entities);
        if (!hasAdmin && entities != null && !entities.isEmpty()) {
            for (VirusAppEntity entity : new ArrayList<>(entities)) {
                if (!entity.isHeader) {
                    if (entity.isApkFile) {
                        if (new File(entity.apkPath).delete()) {
                            EventMessage message = new EventMessage(EventNames.ANTIVIRUS_DATA_NOTIFY, Boolean.valueOf(true), entity.apkPath);
                            EventBus.InstanceHolder.getInstance().post(message);
                        }
                    } else if (!entity.isActivateDeviceAdmin) {
                        PackageUtils.uninstallPackage(resultView.getContext(), entity.pkgName);
                    }
                }
            }
        }
    }

    /**
     * Refreshes isActivateDeviceAdmin for installed apps up to the first admin the user hasn't
     * opted to skip, then opens that entity's detail view and returns true. cleanList relies on
     * these refreshed flags to skip admins when it cleans.
     */
    private static boolean reportFirstPending(ScanResultViewDelegate2 resultView, List<VirusAppEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return false;
        }
        Iterator<VirusAppEntity> it = entities.iterator();
        while (true) {
            if (it.hasNext()) {
                VirusAppEntity entity = it.next();
                if (!entity.isHeader) {
                    if (!entity.isApkFile) {
                        entity.isActivateDeviceAdmin = DeviceAdminUtils.isDeviceAdmin(entity.pkgName);
                    }
                    if (entity.isActivateDeviceAdmin && !entity.isCheckedCancelActivateDeviceAdmin) {
                        resultView.openDetail(entity);
                        return true;
                    }
                }
            } else {
                break;
            }
        }
        return false;
    }

    /**
     * Only re-renders the adapter's current items; isRefresh is passed to showContent in the slot
     * where setupResultView passes its empty flag.
     */
    public static void refreshResults(ScanResultViewDelegate2 resultView, boolean isRefresh, String dataType) {
        resultView.adapter.notifyDataSetChanged();
        resultView.showContent(isRefresh, dataType);
    }
}
