/*
 * Supplies the scan task and the delete task for APK files, through a single shared instance. The
 * scan task visits files through FileFilterHelper with the APK suffix and parses each archive with
 * PackageManager. It compares each parsed archive with any installed package of the same name and
 * adds a result to the ScanApkCallback's list. The delete task later reads the ApkCleanCallback's
 * list, deletes each listed path and clears the list. Both tasks check cancellation between files
 * and stop early once it is set.
 */
package com.soldabex.safe.sdk.internal;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.soldabex.safe.common.statfs.FileFilterHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

final class ApkCleanTaskFactory extends OptimizeTaskBuilder {
	@Override
	final CleanTaskRunner.DeleteTaskBase createTaskModel(CleanCallback request) {
		return new DeleteApkFilesTask(request);
	}

	@Override
	final ScanTaskRunner.ScanTaskBase createTaskModel(CleanTaskCallback request) {
		return new ScanApkFilesTask(request);
	}

	/**
	 * Built eagerly; the private constructor keeps this the only instance, and getInstance hands
	 * it out.
	 */
	private static ApkCleanTaskFactory instance = new ApkCleanTaskFactory();

	private ApkCleanTaskFactory() {
	}


	/**
	 *
	 * @param path APK file path
	 * @return APK information or null if it cannot be parsed
     */
	private static ScanResult.ContactScanResult parseApkInfo(final String path) {
		ScanResult.ContactScanResult ret = null;
		if (path != null) {
			final PackageManager pm = SdkEnvironment.getContext().getPackageManager();
			PackageInfo packageInfo = null;
			try {
				// Any exception from parsing is swallowed, so an unreadable archive leaves
				// packageInfo null and the method returns null; the scan then turns that into a
				// broken entry.
				packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			} catch (Exception e) {}

			if (packageInfo != null) {
				// point the application info at the archive so its label can be loaded
				final ApplicationInfo appInfo = packageInfo.applicationInfo;
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;

				ret = new ScanResult.ContactScanResult();
				ret.label = pm.getApplicationLabel(appInfo).toString();
				ret.packageName = appInfo.packageName;
				ret.versionName = packageInfo.versionName;
				ret.versionCode = packageInfo.versionCode;
			}
		}

		return ret;
	}

	/**
	 * Looks up an installed package with the archive's package name; getPackageInfo throws when
	 * none is installed, which reaches the catch and appends the not-installed suffix. For
	 * example, archive versionCode 5 against installed 7 sets installed and upToDate; against
	 * installed 3 only the label suffix changes and both flags keep their previous values.
	 */
	private static void checkInstalled(ScanResult.ContactScanResult item) {
		final PackageManager pm = SdkEnvironment.getContext().getPackageManager();
		try {
			final PackageInfo packageInfo = pm.getPackageInfo(item.packageName, 0);
			if (packageInfo.versionCode >= item.versionCode) {
				item.installed = true;
				item.label += "(已安装)";
				item.upToDate = true;
			} else {
				item.label += "(新版本)";
			}
		} catch (Exception ex) {
			item.label += "(未安装)";
		}
	}


	static final class ScanApkFilesTask extends ScanTaskRunner.ScanTaskBase implements FileFilter {

		@Override
		public final Void execute() {
			return scanApkFiles();
		}

		@Override
		public final boolean accept(File pathname) {
			// Directories are accepted so the walk can descend into them; files pass only with a
			// name ending in ".apk", and the match is case-sensitive.
			return pathname.isDirectory() || pathname.getName().endsWith(".apk");
		}

		private Void scanApkFiles() {
			if (!isCancelled()) {
				final CleanTaskCallback.ScanApkCallback callback = (CleanTaskCallback.ScanApkCallback) getRequest();
				// Without mounted external storage the task returns at once and adds nothing to
				// the callback's list.
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					// 没有扫描的，直接告知返回
					return null;
				}

				try {
					// Walks external storage; each APK found is parsed or marked broken and, unless
					// the scan is cancelled, added to the callback's APK list.
					FileFilterHelper.scanFiles(3, new FileTask() {

						@Override
						public final void processFile(File pathname) {
							ScanResult.ContactScanResult item = parseApkInfo(pathname.getAbsolutePath());
							if (item == null) {
								// 破损包，或者不是APK
								item = new ScanResult.ContactScanResult();
								item.label = "破损包";
								item.packageName = "";
								item.upToDate = false;
								item.broken = true;
							} else {
								checkInstalled(item);
							}
							// Path and size come from the file itself, so parsed and broken
							// entries both get them.
							item.path = pathname.getAbsolutePath();
							item.size = pathname.length();

							if (ScanApkFilesTask.this.isCancelled()) {
								// finish belongs to the FileTask and stops the walk on cancel;
								// otherwise the item is listed and a 5 ms pause per file throttles
								// the scan.
								finish();
							} else {
                                callback.getApkFiles().add(item);
                                try {
                                    Thread.sleep(5);
                                } catch (InterruptedException e) {
                                }
                            }
						}

						@Override
						public final FileFilterHelper.Suffix getSuffix() {
							return FileFilterHelper.Suffix.APK;
						}
					});
				} catch (Exception e) {
					// A failure during the walk is printed and ends the scan, keeping whatever
					// items were already added.
					e.printStackTrace();
				}

				isCancelled();
			}

			return null;
		}

		public ScanApkFilesTask(CleanTaskCallback request) {
			super(request);
		}

	}


	static final class DeleteApkFilesTask extends CleanTaskRunner.DeleteTaskBase {

		@Override
		public final Void execute() {
			return deleteApkFiles();
		}

		private Void deleteApkFiles() {
			if (!isCancelled()) {
				final CleanCallback.ApkCleanCallback callback = (CleanCallback.ApkCleanCallback) getRequest();
				final List<ScanResult.ContactScanResult> list = callback.getApkFiles();
				// A null or empty list means nothing to delete, and the list is then left
				// untouched.
				if (list != null && !list.isEmpty()) {
					try {
						// Cancellation is checked before and after each deletion, so at most the
						// deletion already in progress completes after a cancel.
						for (final Object entry : list) {
							if (isCancelled()) {
								return null;
							}

							if (entry instanceof ScanResult.ContactScanResult) {
								final ScanResult.ContactScanResult item = (ScanResult.ContactScanResult) entry;
								// Entries without a path are skipped here but are still removed
								// from the list by the clear below.
								if (!EmptyChecker.isEmpty(item.path)) {
									FileUtils.deleteRecursively(new File(item.path));
								}

								if (isCancelled()) {
									return null;
								}
							}
						}
					} finally {
						// The clear runs on normal exit, on a cancel return and on an exception,
						// so the selection never survives a delete run.
						list.clear();
					}

					isCancelled();
				}
			}

			return null;
		}

		public DeleteApkFilesTask(CleanCallback request) {
			super(request);
		}

	}

	public static ApkCleanTaskFactory getInstance() {
		return instance;
	}
}
