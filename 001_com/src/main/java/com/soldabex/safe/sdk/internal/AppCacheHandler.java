/*
 * Singleton builder that hands out a per-package cache scan task and a cache clean task, both of
 * which report through the callback given by the caller. The scan calls the package manager's
 * getPackageSizeInfo through reflection for each installed package. One observer receives the
 * answers asynchronously, adds the package's external cache directory and any extra path found in
 * the optimize database, and reports packages whose total size is above zero. A latch sized to the
 * package count lets the scan thread wait up to ten seconds for the answers before it reports the
 * end. The clean task first asks the system to free storage, then deletes the paths of each listed
 * result and reports each one.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.os.Build;
import android.os.RemoteException;
import android.os.UserHandle;

import com.soldabex.safe.common.statfs.StatFsHelper;
import com.soldabex.safe.config.DbConfig;
import com.soldabex.safe.sdk.internal.CleanTaskRunner.DeleteTaskBase;
import com.soldabex.safe.sdk.internal.ScanResult.ListScanResult;
import com.soldabex.safe.sdk.internal.ScanTaskRunner.ScanTaskBase;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class AppCacheHandler extends OptimizeTaskBuilder {

	private AppCacheHandler() {
	}

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static AppCacheHandler mInstance = new AppCacheHandler();

	public static AppCacheHandler getInstance() {
		return mInstance;
	}

	@Override
	final ScanTaskBase createTaskModel(CleanTaskCallback callback) {
		return new CacheSizeScanTask(callback);
	}

	@Override
	final DeleteTaskBase createTaskModel(CleanCallback callback) {
		return new CacheCleanTask(callback);
	}

	static final class CacheSizeScanTask extends ScanTaskBase {

		public CacheSizeScanTask(CleanTaskCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runScan();
		}

		private Void runScan() {
			if (isCancelled())
				return null;
			// The request must be a CacheScanCallback, or this cast throws before any package is
			// queried.
			final CleanTaskCallback.CacheScanCallback callback = (CleanTaskCallback.CacheScanCallback) request;
			final PackageManager pm = SdkEnvironment.getContext().getPackageManager();
			List<PackageInfo> packages = PackageUtils.getInstalledPackageList(SdkEnvironment.getContext(), 0);
			// One count per installed package. Each package either counts down in the loop or gets
			// one observer callback, so zero means every package has been settled.
			final CountDownLatch latch = new CountDownLatch(packages.size());
			final Database2 database = DatabaseHelper.obtain(DbConfig.OPTIMIZE);
			try {
				// The reference only brackets the dispatch loop. It is released in finally before the
				// wait, so observer callbacks that arrive later query outside it.
				database.acquireReference();
				IPackageStatsObserver.Stub observer = new IPackageStatsObserver.Stub() {
					@Override
					@SuppressLint("ObsoleteSdkInt")
					public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
						// A failed or cancelled answer reports nothing, but it still falls through
						// to the countdown at the end.
						if (succeeded && !isCancelled()) {
							ListScanResult result = new ListScanResult();
							result.packageName = stats.packageName;
							result.paths = new ArrayList<String>();
							// Starts from the internal cache size that the system reported, and
							// the steps below add to it.
							result.size = stats.cacheSize;

							// add the package's external cache directory, if it has one
							try {
								// The external cache is measured on disk with FileUtils.getSize
								// rather than taken from stats.externalCacheSize. The stats value
								// only decides whether to look at all.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && stats.externalCacheSize > 0) {
									Context packageContext = SdkEnvironment.getContext().createPackageContext(stats.packageName, Context.CONTEXT_IGNORE_SECURITY);
									File externalCacheDir = packageContext.getExternalCacheDir();
									if (externalCacheDir != null && externalCacheDir.exists()) {
										long extCacheSize = FileUtils.getSize(externalCacheDir);
										if (extCacheSize > 0) {
											result.size += extCacheSize;
											result.paths.add(externalCacheDir.getPath());
										}
									}
								}
							} catch (Exception e) {
							}

							try {
								// The lookup key is the package name plus a fixed suffix, hashed
								// and then passed through transformBytes. A row matches only if it
								// was stored under the same transform.
								String pack = StringHelper.transformBytes(Digest.digest((result.packageName + "zz").getBytes(), "MD5"));
								Cursor cursor = database.rawQuery("select * from _cache where _package=?", new String[] { pack });
								if (cursor != null) {
									if (cursor.getCount() > 0 && cursor.moveToFirst()) {
										// Both stored columns are kept transformed and are turned
										// back into plain text with transformString before use.
										result.cacheName = cursor.getString(cursor.getColumnIndex("_name"));
										result.cacheName = StringHelper.transformString(result.cacheName);

										String path = cursor.getString(cursor.getColumnIndex("_path"));
										path = StringHelper.transformString(path);
										result.paths.add(path);
										// The database path is added to the result, and its
										// on-disk size is added to the total.
										result.size += FileUtils.getSize(new File(path));
									}
									cursor.close();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Only packages with a positive total are reported. For example,
							// cacheSize 0 with no external cache and a database path of 4096 bytes
							// gives size 4096, so the package is reported.
							if (result.size > 0) {
								// The label is loaded only for reported packages. If the package
								// info lookup returns null, result.name stays unset.
								PackageInfo info = PackageUtils.getPackageInfo(SdkEnvironment.getContext(),stats.packageName, 0);
								if (info != null) {
									result.name = info.applicationInfo.loadLabel(pm).toString();
								}
								if (!isCancelled()) {
									callback.onCacheFound(result);
								}
							}
						}
						// Placed outside the succeeded check so that every observer callback
						// counts down exactly once.
						latch.countDown();
					}
				};

				for (PackageInfo pkg : packages) {
					// This app's own package is not queried, but it is counted down so the latch
					// can still reach zero.
					if (SdkEnvironment.getContext().getPackageName().equals(pkg.packageName)) {
						latch.countDown();
					} else if (android.os.Build.VERSION.SDK_INT <= 16) {
						Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
						method.invoke(pm, pkg.packageName, observer);
					} else {
						int uid = (Integer) UserHandle.class.getDeclaredMethod("myUserId").invoke(pm);
						Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
						method.invoke(pm, pkg.packageName, uid, observer);
					}
				}
			} catch (Exception e) {
				// If any reflective call throws, the remaining count is drained so the await below
				// returns at once. Observers that were already dispatched may still count down
				// later, which has no effect at zero.
				for (int i = 0, size = (int) latch.getCount(); i < size; i++) {
					latch.countDown();
				}
			} finally {
				database.releaseReference();
			}
			try {
				// The wait is bounded. After ten seconds the scan goes on to finish even if some
				// observer answers are still outstanding, and those can still call onCacheFound
				// afterward.
				latch.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {

			}

			// On cancel the caller gets no end-of-scan callback.
			if (!isCancelled())
				callback.onScanFinished();
			return null;
		}
	}

	static final class CacheCleanTask extends DeleteTaskBase {

		public CacheCleanTask(CleanCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runDelete();
		}

		private Void runDelete() {
			if (isCancelled())
				return null;
			CleanCallback.CacheCleanCallback callback = (CleanCallback.CacheCleanCallback) request;
			// The list must not be null. An empty list ends the clean at once with
			// onCleanFinished.
			List<?> results = callback.getCacheEntries();
			if (results.isEmpty()) {
				callback.onCleanFinished();
			} else {
				try {
					try {
						PackageManager packageManager = SdkEnvironment.getContext().getPackageManager();  
						Method freeStorageMethod = PackageManager.class.getMethod("freeStorageAndNotify", Long.TYPE,IPackageDataObserver.class);
						// Asks the system to free the whole internal storage size minus one byte.
						// The observer ignores the outcome and any failure is swallowed, so the
						// per-path deletion below runs in either case.
						Long freeStorageSize = Long.valueOf(StatFsHelper.getInstance().getTotalSize(StatFsHelper.StorageType.INTERNAL)-1);
						freeStorageMethod.invoke(packageManager, freeStorageSize, new IPackageDataObserver.Stub(){
							@Override
							public void onRemoveCompleted(String arg0, boolean arg1)
									throws RemoteException {
							}
						});
					} catch (Exception e) {
						// hidden API, may be unavailable
					}
					
					// Entries that are not ListScanResult are skipped without a callback.
					for (Object obj : results) {
						if (obj instanceof ListScanResult) {
							ListScanResult result = (ListScanResult) obj;
							if (!EmptyChecker.isEmpty(result.paths)) {
								for (final String path : result.paths) {
									FileUtils.deleteRecursively(new File(path));
								}
							}

							// A cancel that arrives after the paths were deleted returns before
							// onItemCleaned, so that item is gone but not reported.
							if (isCancelled())
								return null;
							callback.onItemCleaned(result);
						}
					}
				} finally {
					// The caller's list is emptied in every case, including a cancel return or an
					// exception from deletion.
					results.clear();
				}

				// onCleanFinished is sent only when no cancel happened.
				if (!isCancelled()) {
					callback.onCleanFinished();
				}
			}
			return null;
		}

	}

}
