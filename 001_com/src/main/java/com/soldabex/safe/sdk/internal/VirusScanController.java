/*
 * Drives a virus scan. It starts background tasks that load the apps to check, turns each app into
 * an ApkAnalysisTask queued on the shared VirusScanner, and passes progress and results to the
 * caller through a CloudKillCallback. createController loads installed apps and, in mode 2, starts
 * a second load; scanPackage puts one package at the head of the queue; scanAll loads running
 * processes. The finished flag links the two loads. cancel stops both tasks and the scanner and
 * drops the listener and notifier.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.soldabex.safe.common.exception.GuardObtainPkgInfoException;
import com.soldabex.safe.common.task.TaskStatus;

import java.io.File;
import java.util.List;

/**
 * 病毒扫描控制器，负责启动和停止病毒库扫描，并把回调结果分发给调用方.
 */
public final class VirusScanController implements CleanHandle {

    /**
     * Mode 2 selects the combined scan with a second load. scanPackage and scanAll use -1.
     */
    private int mode;

    private ScanListener callback;

    private CloudKillCallback notifier;

    /**
     * Volatile, so a cancel made on another thread is seen by the checks in startScanning and
     * submitScans.
     */
    volatile boolean cancelled;

    /* package-private */ AppListLoadTask scanTask;

    /* package-private */ AppListLoadTask secondScanTask;

    /**
     * Set only by onTaskFinished. ScanControllerCallback submits the second load's results only
     * once this is true.
     */
    boolean finished;

    VirusScanController(int mode, ScanListener callback) {
        this.mode = mode;
        this.callback = callback;
        // The notifier is created once, and startScanning and submitScans replace its countGate
        // for each batch.
        notifier = new CloudKillCallback(this, callback);
    }

    @Override
    public final void cancel() {
        // Set first, so code that checks the flag stops queuing work while the tasks are being
        // cancelled.
        cancelled = true;
        if (scanTask != null && scanTask.getStatus() != TaskStatus.FINISHED) {
            scanTask.cancel(true);
        }
        if (secondScanTask != null && secondScanTask.getStatus() != TaskStatus.FINISHED) {
            secondScanTask.cancel(true);
        }
        scanTask = null;
        secondScanTask = null;
        VirusScanner.getInstance().stop();
        if (callback != null) {
            // The listener gets onCancel once. Clearing it and the notifier makes a second cancel
            // skip both.
            callback.onCancel();
            callback = null;
        }
        if (notifier != null) {
            notifier.cancel();
            notifier = null;
        }
    }

    @Override
    public final boolean isDone() {
        // Done means neither load task is pending and the scanner reports upToDate; a task that
        // was never created counts as finished.
        if ((scanTask == null || scanTask.getStatus() == TaskStatus.FINISHED)
                && (secondScanTask == null || secondScanTask.getStatus() == TaskStatus.FINISHED)
                && VirusScanner.getInstance().upToDate) {
            return true;
        }
        return false;
    }

    protected final boolean isCancelled() {
        return cancelled;
    }

    private void startLoad() {
        scanTask = new AppListLoadTask(AppListLoadTask.TYPE_INSTALLED, this);
        TaskManager.getDefault().execute(scanTask);
    }

    private void startScan() {
        scanTask = new AppListLoadTask(AppListLoadTask.TYPE_RUNNING_PROCESS, this);
        TaskManager.getDefault().execute(scanTask);
    }

    /**
     * 当应用加载且扫描完毕时调用.
     */
    final void onTaskFinished() {
        try {
            // Expects secondScanTask to exist. If it is null, the exception is caught and printed,
            // and finished is still set below.
            switch (secondScanTask.getStatus()) {
                case FINISHED:
                    // If the second load has already finished, its results are submitted here;
                    // otherwise ScanControllerCallback submits them once finished is true.
                    List<VirusAppEntity> scanResult = (List<VirusAppEntity>) secondScanTask.get();
                    if (scanResult != null) {
                        submitScans(scanResult);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finished = true;
    }

    /**
     * 把定义的扫描任务给进行注册，同时启动扫描.
     *
     * @param scanResult 扫描结果的list.
     */
    final void startScanning(List<VirusAppEntity> scanResult) {
        if (!cancelled) {
            // Mode 2 reserves 1–90 for this first batch, and submitScans later counts the second
            // batch from 90. With 10 apps, 5 finished gives 1 + 5*89/10 = 45. Other modes use
            // 1–100.
            if (mode == 2) {
                notifier.countGate = new ProgressCounter(1, scanResult.size(), 90);
                notifier.cloudMode = true;
            } else {
                notifier.countGate = new ProgressCounter(scanResult.size());
                notifier.cloudMode = false;
            }
            // An empty list still lets the notifier finish without any task.
            if (scanResult.isEmpty()) {
                notifier.finishIfReady();
            } else {
                for (VirusAppEntity appEntity : scanResult) {
                    ApkAnalysisTask task = new ApkAnalysisTask(appEntity);
                    task.setCallback(notifier);
                    VirusScanner.getInstance().addTask(task);
                }
                // Checked again because cancel may run while tasks are being added.
                if (!cancelled) {
                    VirusScanner.getInstance().start(false);
                }

            }
        }
    }

    /**
     * 注册扫描任务并且开始执行.
     *
     * @param scanResult 扫描结果的list.
     */
    void submitScans(List<VirusAppEntity> scanResult) {
        if (!cancelled) {
            if (scanResult.isEmpty()) {
                notifier.finishIfReady();
            } else {
                // Replaces the previous counter, so progress for this batch runs from 90 to 100;
                // with 4 apps the first result gives 90 + 10/4 = 92.
                notifier.countGate = new ProgressCounter(90, scanResult.size());
                for (VirusAppEntity appEntity : scanResult) {
                    ApkAnalysisTask task = new ApkAnalysisTask(appEntity);
                    task.setCallback(notifier);
                    VirusScanner.getInstance().addTask(task);
                }
                if (!cancelled) {
                    VirusScanner.getInstance().start(false);
                }

            }
        }
    }

    /**
     * 启动病毒及应用扫描.
     *
     * @param mode     扫描模式
     * @param callback 回调函数，在扫描过程中返回进度，报告，扫描结束等回调
     */
    static VirusScanController createController(int mode, final ScanListener callback) {
        // A null callback is rejected before any task starts.
        Preconditions.checkArgumentWithMessage(!EmptyChecker.isNull(callback), "callback can't be null!");
        VirusScanController controller = new VirusScanController(mode, callback);
        // The listener receives the mode as its first state change.
        callback.onStateChanged(mode);
        controller.startLoad();
        if (mode == 2) {
            controller.secondScanTask = new AppListLoadTask(AppListLoadTask.TYPE_APK_FILE, controller);
            controller.secondScanTask.setCallback(new ScanControllerCallback(controller));
            TaskManager.getDefault().execute(controller.secondScanTask);
        }
        return controller;
    }

    /**
     * 扫描指定的应用是否存在病毒.
     *
     * @param packageName 被扫描指定的应用包名.
     * @param callback    回调函数,用来返回扫描的结果.
     * @return 扫描控制器.
     */
    @SuppressLint("ObsoleteSdkInt")
    static VirusScanController scanPackage(String packageName, ScanListener2 callback) {
        Preconditions.checkArgumentWithMessage(!EmptyChecker.isNull(callback), "callback can't be null!");
        final ScanListener delegate = new PackageScanCallback(callback);
        // The mode is -1, so none of the mode 2 branches apply. The controller mainly serves as
        // the handle returned to the caller.
        VirusScanController controller = new VirusScanController(-1, delegate);
        PackageInfo packageInfo = PackageUtils.getPackageInfo(SdkEnvironment.getContext(),
                packageName,
                PackageManager.GET_SIGNATURES);
        // A missing package is reported through the delegate as error 3, which reaches the
        // caller's onError.
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            delegate.onError(3,
                    new GuardObtainPkgInfoException(packageName).getMessage());
        } else {
            VirusAppEntity appEntity = new VirusAppEntity();
            appEntity.apkPath = packageInfo.applicationInfo.sourceDir;
            appEntity.pkgName = packageName;
            appEntity.appName = PackageUtils.getAppLabel(SdkEnvironment.getContext(),
                    packageInfo.applicationInfo);
            if (EmptyChecker.isEmpty(appEntity.appName)) {
                appEntity.appName = "Unknown";
            }
            // firstInstallTime is read only above FROYO; on older systems the APK file's
            // modification time is used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                appEntity.time = packageInfo.firstInstallTime;
            } else {
                appEntity.time = (new File(appEntity.apkPath)).lastModified();
            }
            ApkAnalysisTask task = new ApkAnalysisTask(true, appEntity);
            CloudKillCallback notifier = new CloudKillCallback(controller, delegate);
            // A total of 1 takes progress from base 1 straight to 100 on the single result, since
            // 1 + 1*99/1 = 100.
            notifier.countGate = new ProgressCounter(1);
            task.setCallback(notifier);
            // 插到队列最前面优先扫描
            VirusScanner scanner = VirusScanner.getInstance();
            // The task goes directly into the scanner's list at index 0, ahead of queued work.
            // upToDate, which isDone reads, is cleared before the scanner starts.
            scanner.tasks.add(0, task);
            scanner.upToDate = false;
            VirusScanner.getInstance().start(true);
        }
        return controller;
    }

    /**
     * 扫描外存中的所有应用程序是否含有病毒.
     *
     * @param callback 结果回调.
     * @return 扫描控制器.
     */
    static CleanHandle scanAll(ScanCallback callback) {
        Preconditions.checkArgumentWithMessage(!EmptyChecker.isNull(callback), "callback can't be null!");
        ScanListener delegate = new AntivirusScanCallback(callback);
        VirusScanController controller = new VirusScanController(-1, delegate);
        // -1 is sent as the state, the same as this controller's mode.
        delegate.onStateChanged(-1);
        // Loads the running-process app list rather than the installed apps.
        controller.startScan();
        // The caller receives the controller only as a CleanHandle.
        return controller;
    }

}
