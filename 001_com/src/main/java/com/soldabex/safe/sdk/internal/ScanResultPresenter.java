/*
 * Drives the main virus-scan screen. bindView looks up the fragment's widgets, registers a cloud
 * event handler on the EventBus and starts a full scan; its progress flows through
 * ScanProgressListener into a ScanMessageHandler. stopScan uses the stored CleanHandle to cancel
 * that scan, and release undoes what bindView set up. cleanFoundThreats gathers the classified
 * threats and first routes any active device administrator to a report screen. Otherwise it
 * deletes APK files and uninstalls packages, and when module "05" matches it walks the user
 * through suspect-report dialogs one at a time.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldabex.safe.ui.CircleProgressBarForVirus;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScanResultPresenter implements DataBinder {
    public CloudProtectEventHandler scanner;
    /**
     * Handle of the running scan; null before bindView runs and after stopScan.
     */
    public CleanHandle dialog;

    public final void bindView(VirusScanFragment activity, VirusMainFragment fragment) {
        fragment.released = false;
        fragment.actionButton = (Button) fragment.findView(ThemeManager.getSkin().getResId("av_action_btn"));
        fragment.tipsText = (TextView) fragment.findView(ThemeManager.getSkin().getResId("av_tips_tv"));
        fragment.progressCircle = (CircleProgressBarForVirus) fragment.findView(ThemeManager.getSkin().getResId("av_progress_circle"));
        fragment.progressCircle.setMaxProgress(100);
        fragment.topLayout = (RelativeLayout) fragment.findView(ThemeManager.getSkin().getResId("av_top_layout"));
        fragment.progressBar = (ProgressBar) fragment.findView(ThemeManager.getSkin().getResId("av_progress_horizontal"));
        fragment.progressBar.setMax(100);
        final View view = fragment.findView(ThemeManager.getSkin().getResId("main_view"));
        view.post(new MainViewPostRunnable(fragment, view));

        ScanMessageHandler handler = new ScanMessageHandler(activity);
        scanner = new CloudProtectEventHandler(handler);
        EventBus.InstanceHolder.getInstance().register(scanner);
        int scanMode = AvPreferences.getInstance().isScanSdCardEnabled() ? 2 : 1;

        dialog = AntivirusProvider.getAntivirus().scanAll(scanMode, new ScanProgressListener(handler));
    }

    public final void stopScan() {
        // Only an unfinished scan is cancelled, but the handle is dropped either way, so a second
        // call does nothing.
        if (dialog != null && !dialog.isDone()) {
            dialog.cancel();
        }
        dialog = null;
    }

    public final void cleanFoundThreats(VirusMainFragment fragment) {
        ThreatListManager manager = ThreatListManager.getInstance();
        List<VirusAppEntity> virus = manager.getVirusList();
        List<VirusAppEntity> dangerous = manager.getDangerousList();
        List<VirusAppEntity> allItems = new ArrayList<>();
        allItems.addAll(virus);
        allItems.addAll(dangerous);
        // Without module "05", pseudo threats are cleaned along with viruses and dangerous apps
        // and no suspect dialogs follow. With it, pseudo entries are left alone and suspects are
        // offered for reporting after cleaning.
        if (!ModuleFacade.getKeyProvider().matchesPrimaryKey("05")) {
            allItems.addAll(manager.getPseudoList());
            // If a device admin still needs attention, nothing is cleaned now; the launched report
            // screen takes over.
            boolean reported = handleFirstThreat(fragment, allItems);
            if (reported) {
                return;
            }
            cleanFiles(allItems);
            allItems.clear();
            return;
        }
        boolean reported = handleFirstThreat(fragment, allItems);
        if (reported) {
            return;
        }
        cleanFiles(allItems);
        showReportDialog(fragment, manager.getSuspectList());
        allItems.clear();
    }

    /**
     * Deletes APK files and uninstalls installed apps, skipping header rows and apps flagged as
     * active device admins. An event is posted only when the file delete succeeds; uninstall
     * results are not observed here.
     */
    public static void cleanFiles(List<VirusAppEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        for (VirusAppEntity item : entities) {
            if (!item.isHeader) {
                if (item.isApkFile) {
                    if (new File(item.apkPath).delete()) {
                        EventMessage message = new EventMessage(EventNames.ANTIVIRUS_DATA_NOTIFY, Boolean.valueOf(true), item.apkPath);
                        EventBus.InstanceHolder.getInstance().post(message);
                    }
                } else if (!item.isActivateDeviceAdmin) {
                    PackageUtils.uninstallPackage(SdkEnvironment.getContext(), item.pkgName);
                }
            }
        }
    }

    /**
     * Refreshes isActivateDeviceAdmin for installed apps as it scans and launches the report
     * screen for the first admin app the user hasn't opted to skip. For example, with [header,
     * apk, adminApp, otherAdmin], only adminApp is launched and true is returned. It returns false
     * for null, empty or admin-free lists, which lets the caller clean; the refreshed flags are
     * what cleanFiles uses to skip admins.
     */
    public static boolean handleFirstThreat(VirusMainFragment fragment, List<VirusAppEntity> entities) {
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
                        ReportLauncher.launch((Activity) fragment.getContext(), entity);
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Shows one dialog per suspect, taking entries off the front of the list. Each button's action
     * calls this method again with the shortened list, so the next dialog appears only after the
     * user answers. Report uploads the sample and toasts the outcome; the other button uninstalls
     * the app. The list passed in is emptied once every dialog has been answered.
     */
    public void showReportDialog(VirusMainFragment fragment, List<VirusAppEntity> appEntityList) {
        if (!appEntityList.isEmpty()) {
            final VirusAppEntity app = appEntityList.remove(0);
            final List<VirusAppEntity> list = appEntityList;
            final VirusMainFragment mainFragment = fragment;
            View.OnClickListener action = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VirusSampleQueue.getInstance().uploadSample(app.apkPath, app.appName, new ResultCallbackV2<String>() {
                        @Override
                        public void onResult(String v) {
                            showSuccess();
                        }

                        @Override
                        public void onError(Throwable err) {
                            showFailed();
                        }

                        private void showSuccess() {
                            String msg = ThemeManager.getSkin().formatString("av_report_success", app.appName);
                            ToastUtil.ToastManager.getInstance().show(msg);
                        }

                        private void showFailed() {
                            String msg = ThemeManager.getSkin().formatString("av_report_fail", app.appName);
                            ToastUtil.ToastManager.getInstance().show(msg);
                        }
                    });
                    // This runs right after the upload starts, not in its callback, so the next
                    // dialog does not wait for the upload to finish.
                    showReportDialog(mainFragment, list);
                }
            };
            View.OnClickListener cancelAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageUtils.uninstallPackage(mainFragment.getContext(), app.pkgName);
                    showReportDialog(mainFragment, list);
                }
            };
            MaterialDialog dialog = new MaterialDialog(fragment.getContext());
            dialog.setTitle(ThemeManager.getSkin().getStringByName("av_btn_clear"));
            dialog.setMessage(ThemeManager.getSkin().formatString("av_main_report_content", app.appName));
            dialog.setPositiveButton(ThemeManager.getSkin().getStringByName("av_report_ok"), new ReportDialogListener(fragment, dialog, action));
            dialog.setNegativeButton(ThemeManager.getSkin().getStringByName("av_main_report_clear"), new ReportDialogListener(fragment, dialog, cancelAction));
            dialog.show();
        }
    }

    /**
     * Marks the fragment as released and drops its references. It then cancels the scan,
     * unregisters the event handler and clears the shared threat lists; with a null fragment,
     * those last steps still run.
     */
    public final void release(VirusMainFragment fragment) {
        if (fragment != null) {
            fragment.released = true;
            fragment.activity = null;
            fragment.scanningFragment = null;
            fragment.resultFragment = null;
        }
        stopScan();
        if (scanner != null) {
            EventBus.InstanceHolder.getInstance().unregister(scanner);
            scanner = null;
        }
        ThreatListManager.getInstance().clearAll();
    }
}
