package com.soldabex.safe.sdk.internal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.soldabex.safe.common.exception.GuardObtainPkgInfoException;

import java.io.File;

/**
 * Starts the scans behind the RequestHandler calls and returns a VirusScanController as the handle
 * for each one. sendDelayed loads installed packages, and also apk files on storage when the scan
 * type is 2. sendTagged puts one package at the head of the VirusScanner queue. send scans running
 * processes. Each call casts its listener to a concrete type and rejects null.
 */
public final class VirusScanProvider implements RequestHandler {
	@Override
	public final CleanHandle sendDelayed(int scanType, TaskListener l) {
		AvPreferences.getInstance();
		// When the clear-cache preference is on, the scanned-table cache is dropped so every app
		// is scanned again, and the preference is reset.
		if(AvPreferences.prefs.getBoolean("virus_clear_cache", false)){
			AvScannedTable.getInstance().deleteAll();
			AvPreferences.getInstance().setDbUpdated(false);
		}
		// Passing another listener type fails here with ClassCastException; null gets through the
		// cast and is then rejected by the check below.
		ScanListener scanCallback = (ScanListener) l;
		Preconditions.checkArgumentWithMessage(!EmptyChecks.isNull(scanCallback), "callback can't be null!");
		VirusScanController controller = new VirusScanController(scanType, scanCallback);
		// The listener is told the scan type before any loader task starts.
		scanCallback.onStateChanged(scanType);
		controller.scanTask = new AppListLoadTask(AppListLoadTask.TYPE_INSTALLED, controller);
		TaskManager.getDefault().executeImmediately(controller.scanTask);
		// Type 2 also starts a loader for apk files with a ScanControllerCallback attached; this
		// loader does not call startScanning itself.
		if (2 == scanType) {
			controller.secondScanTask = new AppListLoadTask(AppListLoadTask.TYPE_APK_FILE, controller);
			controller.secondScanTask.setCallback(new ScanControllerCallback(controller));
			TaskManager.getDefault().executeImmediately(controller.secondScanTask);
		}
		return controller;
	}

	@Override
	public final CleanHandle sendTagged(String id, TaskListener callback) {
		ScanListener2 scanCallback = (ScanListener2) callback;
		Preconditions.checkArgumentWithMessage(!EmptyChecks.isNull(scanCallback), "callback can't be null!");
		ScanListener base = new PackageScanCallback(scanCallback);
		VirusScanController controller = new VirusScanController(-1, base);
		PackageInfo packageInfo = PackageUtils.getPackageInfo(SdkEnvironment.getContext(), id, PackageManager.GET_SIGNATURES);
		// If the package is missing or has no ApplicationInfo, error code 3 goes to the callback
		// and the controller is still returned.
		if (null != packageInfo && null != packageInfo.applicationInfo) {
			VirusAppEntity appInfo = new VirusAppEntity();
			appInfo.apkPath = packageInfo.applicationInfo.sourceDir;
			appInfo.pkgName = id;
			appInfo.appName = PackageUtils.getAppLabel(SdkEnvironment.getContext(),
					packageInfo.applicationInfo);
			if(EmptyChecks.isEmpty(appInfo.appName))
				appInfo.appName = "Unknown";
			// Above FROYO the first-install time is used, whereas AppListLoadTask takes the later
			// of the install and update times.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
				appInfo.time = packageInfo.firstInstallTime;
			else
				appInfo.time = new File(appInfo.apkPath).lastModified();
			ApkAnalysisTask task = new ApkAnalysisTask(true, appInfo);
			CloudKillCallback notifier = new CloudKillCallback(controller, base);
			// The counter is sized to 1, matching the single analysis task queued here.
			notifier.countGate = new ProgressCounter(1);
			task.setCallback(notifier);
			VirusScanner analyser = VirusScanner.getInstance();
			// Put at the head of the queue so the single-package analysis runs before any work
			// already waiting. The stopped flag is cleared before start so the scanner does not
			// stay halted.
			analyser.tasks.add(0, task);
			analyser.upToDate = false;
			VirusScanner.getInstance().start(true);
		} else
			base.onError(3,
					new GuardObtainPkgInfoException(id).getMessage());
		return controller;
	}

	@Override
	public final CleanHandle send(TaskListener t) {
		ScanCallback scanCallback = (ScanCallback) t;
		Preconditions.checkArgumentWithMessage(!EmptyChecks.isNull(scanCallback), "callback can't be null!");
		ScanListener base = new AntivirusScanCallback(scanCallback);
		// Like sendTagged, this call passes -1 as the controller's scan type.
		VirusScanController controller = new VirusScanController(-1, base);
		base.onStateChanged(-1);
		controller.scanTask = new AppListLoadTask(AppListLoadTask.TYPE_RUNNING_PROCESS, controller);
		TaskManager.getDefault().executeImmediately(controller.scanTask);
		return controller;
	}

	@Override
	public final void cancelAll() {
	}
}
