/*
 * Handles each .apk file that the file walk started by AppListLoadTask reports. A file becomes a
 * ProgressItem in the shared results list only if the package manager can parse it and the ignore
 * table does not list its path. Cancellation is checked after each add, through the outer task's
 * controller.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.soldabex.safe.common.statfs.FileFilterHelper;

import java.io.File;
import java.util.List;

final class ApkFileScanTask extends FileTask {
	final AppListLoadTask outer;
	final List results;
	ApkFileScanTask(AppListLoadTask outer, List results) {
		this.outer = outer;
		this.results = results;
	}
	@Override
	public final FileFilterHelper.Suffix getSuffix() {
		return FileFilterHelper.Suffix.APK;
	}

	@Override
	public final void processFile(File file) {
		Context context = SdkEnvironment.getContext();
		PackageInfo packageInfo = PackageUtils.getPackageArchiveInfo(context, file.getAbsolutePath(),
				0);
		// Files that cannot be parsed as a package archive are skipped silently.
		if (packageInfo == null) {
			return;
		}
		if(AvIgnoreTable.getInstance().hasApkPath(file.getAbsolutePath()))
			return;

		ProgressItem appInfo = new ProgressItem();
		appInfo.apkPath = file.getAbsolutePath();
		appInfo.time = file.lastModified();
		appInfo.scanInfo = ImageLoader2.forFile(file);
		appInfo.isApkFile = true;
		// Both source directories are set to the archive path before this ApplicationInfo is
		// passed to getAppLabel below.
		ApplicationInfo info = packageInfo.applicationInfo;
        info.publicSourceDir = appInfo.apkPath;
        info.sourceDir = appInfo.apkPath;
		appInfo.pkgName = packageInfo.packageName;
		appInfo.appVersion = packageInfo.versionName;
		appInfo.type = 1;
		String appName = PackageUtils.getAppLabel(context, info);
		if(EmptyChecks.isEmpty(appName))
			appInfo.appName = "Unknown";
		else
			appInfo.appName = appName + "(安装包)";
		results.add(appInfo);
		// Once the controller is cancelled, finish() ends the walk; the current file has already
		// been added by then.
		if (outer.callback.cancelled) {
			finish();
		}
	}
}
