/*
 * Runs a virus scan for a screen and acts on what it finds. bindView finds the views, starts the
 * looping scan-line animation, puts the scanning fragment into the container, registers a command
 * with MessageDispatcher and starts scanAll, keeping the task for stop. cleanFoundThreats merges
 * the lists from ThreatListManager and sends the first active device admin to the report screen.
 * Otherwise it deletes or uninstalls the entries, then may walk the suspects through a report
 * dialog. release undoes bindView and empties the shared threat lists.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Drives the virus scan screen: starts and stops the scan and handles the found threats.
 */
public final class VirusScanPresenter implements DataBinder {
    /**
     * These codes must equal the case labels of the screen handlers. For example, 17 is the
     * progress case and 25 the refresh after a removed entry.
     */
    static final int MSG_PREPARING = 16;
    static final int MSG_PROGRESS = 17;
    static final int MSG_SHOW_RESULT = 18;
    static final int MSG_FINISHED = 19;
    static final int MSG_RESERVED = 20;
    static final int MSG_CLOUD_TIPS = 21;
    static final int MSG_SDCARD_TIPS = 22;
    static final int MSG_ERROR = 23;
    static final int MSG_CLOUD_OPEN_PROMPT = 24;
    static final int MSG_SHOW_CLOUD_RESULT = 25;

    /**
     * Registered in bindView and unregistered in release. Keeping the reference is what lets
     * release remove it.
     */
    public CloudProtectCommand scanListener;

    /**
     * Task returned by scanAll. It is null before bindView and after stop.
     */
    public CleanHandle scanTask;

    public final void bindView(final VirusScanFragment2 fragment,
            final VirusScanFragment3 delegate, final int scanPath) {
        delegate.apkLogoView = (ImageView) delegate.findView(ThemeManager.getSkin().getResId("scaning_apk_logo"));
        delegate.progressText = (TextView) delegate.findView(ThemeManager.getSkin().getResId("upprogress_text"));
        delegate.scanLineView = (ImageView) delegate.findView(ThemeManager.getSkin().getResId("virus_scanning_line"));
        delegate.actionButton = (Button) delegate.findView(ThemeManager.getSkin().getResId("av_action_btn"));
        delegate.progressLayout = (FrameLayout) delegate.findView(ThemeManager.getSkin().getResId("scanning_progress"));
        delegate.finishedLayout = (LinearLayout) delegate.findView(ThemeManager.getSkin().getResId("scan_finished_layout"));
        delegate.dangerLayout = (FrameLayout) delegate.findView(ThemeManager.getSkin().getResId("scan_finish_show_danger"));
        delegate.normalLayout = (FrameLayout) delegate.findView(ThemeManager.getSkin().getResId("scan_finish_show_normal"));

        String SkinPackageName = ThemeManager.getSkin().getPackageName();
        String SDKPackgeName = SdkEnvironment.getContext().getPackageName();
        // The SDK's own skin moves the scan line vertically, any other skin horizontally across the screen
        if (SkinPackageName.equals(SDKPackgeName)) {
            final DisplayMetrics dm = new DisplayMetrics();
            float density = dm.density;
            // The line travels from 4 times the skin's animation dimension to minus that amount.
            // For example, a dimension of 10 moves it from Y 40 to Y -40 every 800 ms, restarting
            // at the start point on each repeat.
            float filltoY = (float) (ThemeManager.getSkin().getDimension("animation") * 4.0);
            delegate.scanAnimation = new TranslateAnimation(
                    0, 0, filltoY, -filltoY);
            delegate.scanAnimation.setDuration(800);
            delegate.scanAnimation.setFillAfter(true);
            delegate.scanAnimation.setFillBefore(true);
            delegate.scanAnimation.setRepeatCount(Animation.INFINITE);
        } else {
            final DisplayMetrics dm = new DisplayMetrics();
            delegate.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int w = dm.widthPixels;
            int width = ThemeManager.getSkin().getDrawable("security_scan_scaning_line")
                    .getIntrinsicWidth();
            // Starting one line width left of the screen and ending one width past its right edge
            // lets the line leave the screen fully. On a 1080 px screen with a 40 px line it runs
            // from -40 to 1120, and REVERSE mode brings it back.
            delegate.scanAnimation = new TranslateAnimation(-width, w + width, 0, 0);
            delegate.scanAnimation.setDuration(1000);
            delegate.scanAnimation.setRepeatCount(Animation.INFINITE);
            delegate.scanAnimation.setRepeatMode(Animation.REVERSE);
        }
        delegate.scanLineView.startAnimation(delegate.scanAnimation);

        // A scanning fragment already held by the manager is put back under the same tag rather
        // than created again. Only a newly created one is stored in scanFragment.
        FragmentManager fragmentManager = delegate.activity.getSupportFragmentManager();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("VirusMainScanningFragment");
        if (fragmentByTag != null) {
            fragmentManager.beginTransaction()
                    .replace(ThemeManager.getSkin().getResId("av_container"), fragmentByTag,
                            "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        } else {
            delegate.scanFragment = VirusScanningFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(ThemeManager.getSkin().getResId("av_container"), delegate.scanFragment,
                            "VirusMainScanningFragment")
                    .commitAllowingStateLoss();
        }

        // The command and the progress listener share one handler, so scan messages and removal
        // refreshes arrive at the same screen.
        ScanMessageHandler2 messageHandler = new ScanMessageHandler2(fragment);
        scanListener = new CloudProtectCommand(messageHandler);
        MessageDispatcher.Holder.getInstance().register(scanListener);

        // scanPath goes unchanged to scanAll, and the returned task is kept so stop and release
        // can cancel it.
        scanTask = AntivirusProvider.getAntivirus().scanAll(scanPath,
                new ScanProgressListener2(messageHandler));
    }

    /**
     * Cancels only a task that is not done and always drops the reference, so a second call, or a
     * call before bindView, does nothing.
     */
    public final void stop() {
        if (scanTask != null) {
            if (!scanTask.isDone()) {
                scanTask.cancel();
            }
        }
        scanTask = null;
    }

    /**
     * Removes the found viruses and dangerous apps; device admins are shown to the user first.
     */
    public final void cleanFoundThreats(VirusScanFragment3 fragment) {
        ThreatListManager threatManger = ThreatListManager.getInstance();
        List<VirusAppEntity> virusList = threatManger.getVirusList();
        List<VirusAppEntity> dangerousList = threatManger.getDangerousList();
        List<VirusAppEntity> list = new ArrayList<>();
        list.addAll(virusList);
        list.addAll(dangerousList);
        // If the primary key does not match "01", pseudo entries join the list and no suspect
        // dialog follows. If it matches, suspects are offered for report after the removal.
        if (!ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            list.addAll(threatManger.getPseudoList());
            // A pending device admin stops the whole clean, so this call removes nothing while the
            // report screen is open.
            if (showNextWarning(fragment, list)) {
                return;
            }
            removeThreats(list);
        } else {
            if (showNextWarning(fragment, list)) {
                return;
            }
            removeThreats(list);
            showReportDialog(fragment, threatManger.getSuspectList());
        }
        // The merged list is a separate ArrayList, so clearing it leaves the manager's virus,
        // dangerous and pseudo lists as they were.
        list.clear();
    }

    /**
     * Deletes apk files and uninstalls installed apps of the given list, skipping active device admins.
     */
    public static void removeThreats(List<VirusAppEntity> list) {
        // A null or empty list does nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (VirusAppEntity virus : list) {
            if (virus.isHeader) {
                continue;
            }
            if (virus.isApkFile) {
                // Only a successful delete posts ANTIVIRUS_DATA_NOTIFY with true and the path.
                // CloudProtectEventHandler turns that event into an entry removal and refresh
                // message 25.
                boolean delete = new File(virus.apkPath).delete();
                if (delete) {
                    EventMessage event = new EventMessage(EventNames.ANTIVIRUS_DATA_NOTIFY, true, virus.apkPath);
                    MessageDispatcher.Holder.getInstance().post(event);
                }
                continue;
            } else if (virus.isActivateDeviceAdmin) {
                continue;
            } else {
                PackageUtils.uninstallPackage(SdkEnvironment.getContext(), virus.pkgName);
            }
        }
    }

    /**
     * Opens the report screen for the first app that is still an active device admin.
     *
     * @return true if such an app was found
     */
    public static boolean showNextWarning(VirusScanFragment3 fragment, List<VirusAppEntity> list) {
        // The admin flag is computed again for installed apps on each call, so an app that lost
        // its admin rights since the scan no longer blocks. Apk files keep their stored flag.
        if (list != null && !list.isEmpty()) {
            for (VirusAppEntity values : list) {
                if (values.isHeader) {
                    continue;
                }
                if (!values.isApkFile) {
                    values.isActivateDeviceAdmin = DeviceAdminUtils
                            .isDeviceAdmin(values.pkgName);
                }
                // Admins with isCheckedCancelActivateDeviceAdmin set are passed over, and only the
                // first other admin opens the report screen. For example, in header, apk,
                // adminApp, the adminApp stops the loop and true is returned.
                if (values.isActivateDeviceAdmin && !values.isCheckedCancelActivateDeviceAdmin) {
                    ReportLauncher.launch((Activity) fragment.getContext(), values);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for each suspect app in turn whether to report or to uninstall it.
     */
    public void showReportDialog(final VirusScanFragment3 fragment,
            final List<VirusAppEntity> list) {
        // Each button click takes the next suspect off the list and calls this method again. The
        // list is used up in place, one dialog at a time, and an empty list ends the chain.
        if (!list.isEmpty()) {
            final VirusAppEntity item = list.remove(0);
            View.OnClickListener okListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upload reports through its own toasts, and the next dialog opens at once
                    // without waiting for the upload result.
                    VirusSampleQueue.getInstance().uploadSample(item.apkPath,
                            item.appName, new ResultCallbackV2<String>() {
                                @Override
                                public void onResult(String content) {
                                    showSuccessToast();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    String errStr = ThemeManager.getSkin()
                                            .formatString("av_report_fail", new Object[]{item.appName});
                                    ToastUtil.show(errStr);
                                }

                                private void showSuccessToast() {
                                    String okStr = ThemeManager.getSkin()
                                            .formatString("av_report_success", new Object[]{item.appName});
                                    ToastUtil.show(okStr);
                                }
                            });
                    showReportDialog(fragment, list);
                }
            };
            View.OnClickListener clearListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageUtils.uninstallPackage(fragment.getContext(), item.pkgName);
                    // The uninstall is only started; the next suspect's dialog follows right away.
                    showReportDialog(fragment, list);
                }
            };

            MaterialDialog dialog = new MaterialDialog(fragment.getContext());
            String title = ThemeManager.getSkin().getString("av_btn_clear");
            String messgae = ThemeManager.getSkin().formatString("av_main_report_content", new Object[]{item.appName});
            String okTitle = ThemeManager.getSkin().getString("av_report_ok");
            String clearTitle = ThemeManager.getSkin().getString("av_main_report_clear");
            dialog.setTitle(title);
            dialog.setMessage(messgae);
            dialog.setPositiveButton(okTitle, new ReportDialogListener(fragment, dialog, okListener));
            dialog.setNegativeButton(clearTitle, new ReportDialogListener(fragment, dialog, clearListener));
            dialog.show();
        }
    }

    /**
     * Marks the fragment destroyed and drops its activity and child fragment references before
     * stopping the scan. It then unregisters the command and empties the shared threat lists.
     */
    public final void release(VirusScanFragment3 fragment) {
        if (fragment != null) {
            fragment.destroyed = true;
            fragment.activity = null;
            fragment.scanFragment = null;
            fragment.resultFragment = null;
        }
        stop();
        if (scanListener != null) {
            MessageDispatcher.Holder.getInstance().unregister(scanListener);
            scanListener = null;
        }
        // Emptying the singleton means a later screen starts without threats left from this scan.
        ThreatListManager.getInstance().clearAll();
    }

    /**
     * @return the current time formatted as yyyy-MM-dd HH:mm:ss
     */
    public static String currentTimestamp() {
        // A new formatter is made on each call in the default locale and time zone, since
        // SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowdate = new Date();
        return format.format(nowdate);
    }

    private static void noop() {
    }
}
