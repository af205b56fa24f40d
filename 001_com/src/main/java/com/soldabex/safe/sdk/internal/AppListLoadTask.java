/*
 * Builds the list of apps a virus scan will cover from one of three sources, chosen by the type
 * code: installed packages, .apk files on storage, or running processes. Each source fills a
 * shared list of ProgressItem entries and skips this app's own package and anything in the ignore
 * table. Each source also stops early once the VirusScanController is cancelled. For installed
 * packages and running processes the filled list is handed to the controller's startScanning. Any
 * exception is printed, and the partly filled list is still returned.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.soldabex.safe.common.statfs.FileFilterHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于加载用户安装应用列表.
 *
 */
public final class AppListLoadTask extends Task {
	public final static int TYPE_INSTALLED = 1;
	public final static int TYPE_APK_FILE = 2;
	public final static int TYPE_RUNNING_PROCESS = 3;
	private int scanType;
	/**
	 * Supplies the cancelled flag read between items; ApkFileScanTask reads it through this field
	 * too.
	 */
	VirusScanController callback;
	@Override
	protected final Object execute() {
		return scan();
	}

	public AppListLoadTask(int type, VirusScanController callback) {
		this.scanType = type;
		this.callback = callback;
	}

	private List<VirusAppEntity> scan() {
		ArrayList<VirusAppEntity> list = new ArrayList<VirusAppEntity>();
		try {
			if (TYPE_INSTALLED == scanType) {
				scanInstalledPackages(list);
				callback.startScanning(list);
			} else if (TYPE_APK_FILE == scanType) {
				// Unlike the other two branches, this one does not pass the list to startScanning;
				// the list is only returned from execute.
				scanApkFiles(list);
			} else if (TYPE_RUNNING_PROCESS == scanType) {
				scanRunningProcesses(list);
				callback.startScanning(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	@SuppressLint("ObsoleteSdkInt")
	private void scanRunningProcesses(List<VirusAppEntity> list) {
		List<RunningAppProcessInfo> processes = NoInstanceUtils.getRunningProcesses(SdkEnvironment.getContext());
		Context context = SdkEnvironment.getContext();
		final String ownPackage = context.getPackageName();
		// Cancellation is checked before and after each process, so a cancel stops the loop
		// without another package lookup.
		for (Iterator<RunningAppProcessInfo> iterator = processes.iterator(); iterator.hasNext();) {
			if (callback.cancelled)
				break;
			RunningAppProcessInfo info = iterator.next();
			String processName = info.processName;
			if (ownPackage.equals(processName)) {
				continue;
			}
			// Only processes whose name yields a PackageInfo are kept; for the others the lookup
			// returns null and they are skipped.
			PackageInfo packageInfo = PackageUtils.getPackageInfo(context, processName, PackageManager.GET_SIGNATURES);
			if (null == packageInfo) {
				continue;
			}
			ProgressItem appInfo = new ProgressItem();
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			appInfo.apkPath = applicationInfo.sourceDir;
			appInfo.pkgName = applicationInfo.packageName;
			if (AvIgnoreTable.getInstance().hasPackage(appInfo.pkgName))
				continue;
			appInfo.scanInfo = ImageLoader2.forResource(applicationInfo.packageName);
			appInfo.appName = PackageUtils.getAppLabel(context, applicationInfo);
			appInfo.appVersion = packageInfo.versionName;
			appInfo.type = 1;
			if(EmptyChecks.isEmpty(appInfo.appName))
				appInfo.appName = "Unknown";
			// Above API level 8 the later of the last-update and first-install times is used. For
			// example, install at 1000 and update at 5000 gives 5000. Older levels fall back to
			// the APK file's modification time.
			if(Build.VERSION.SDK_INT > 8) {
				long updateTime = packageInfo.lastUpdateTime;
				long installTime = packageInfo.firstInstallTime;
				appInfo.time = (updateTime > installTime) ? updateTime : installTime;
			}
			else
				appInfo.time = new File(appInfo.apkPath).lastModified();
			list.add(appInfo);
			if (callback.cancelled)
				break;
		}
	}
	@SuppressLint("ObsoleteSdkInt")
	private void scanInstalledPackages(List<VirusAppEntity> list) {
		Context context = SdkEnvironment.getContext();
		// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept; entries
		// without an ApplicationInfo or a process name are dropped below.
		List<PackageInfo> pkgList = PackageUtils.getInstalledPackageList(context, PackageManager.GET_UNINSTALLED_PACKAGES);
		final String ownPackage = SdkEnvironment.getContext().getPackageName();
		for (PackageInfo packageInfo : pkgList) {
			if (ownPackage.equals(packageInfo.packageName)) {
				continue;
			}
			if(AvIgnoreTable.getInstance().hasPackage(packageInfo.packageName)){
				continue;
			}
			if(packageInfo.applicationInfo == null || packageInfo.applicationInfo.processName == null){
				continue;
			}
			ProgressItem appInfo = new ProgressItem();
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			appInfo.appVersion = packageInfo.versionName;
			appInfo.apkPath = applicationInfo.sourceDir;
			appInfo.pkgName = applicationInfo.packageName;

			appInfo.scanInfo = ImageLoader2.forResource(applicationInfo.packageName);
			appInfo.appName = PackageUtils.getAppLabel(context, applicationInfo);
			appInfo.type = 1;
			if(EmptyChecks.isEmpty(appInfo.appName))
				appInfo.appName = "Unknown";
			if(Build.VERSION.SDK_INT > 8) {
				long updateTime = packageInfo.lastUpdateTime;
				long installTime = packageInfo.firstInstallTime;
				appInfo.time = (updateTime > installTime) ? updateTime : installTime;
			}
			else
				appInfo.time = new File(appInfo.apkPath).lastModified();
			list.add(appInfo);
			if (callback.cancelled)
				break;
		}
	}

	private void scanApkFiles(List<VirusAppEntity> list) {
		// Entries reach the list through ApkFileScanTask.processFile as the walk reports files;
		// the argument 3 is passed unchanged.
		FileFilterHelper.scanFiles(3, new ApkFileScanTask(this, list));
	}
	
}
