/*
 * Routes optimisation scan and clean requests to task factories according to the callback
 * interfaces each request implements. Each start method prepares the callback and sends step-based
 * requests to OptimizeSteps. Otherwise it launches one task per matching interface and joins them
 * behind a single CleanHandle, whose cancel reaches every launched task and whose isDone waits for
 * all of them. The two createTask overloads share the same numeric codes, and each code names the
 * same factory in both. The module is a lazily created singleton that also reports a fixed status
 * and returns the optimise-time settings.
 */
package com.soldabex.safe.sdk.internal;

public final class OptimizeModule implements OptimizeService {

	/**
	 * The nested holder class is initialised on first use of get, so the single instance is built
	 * lazily. JVM class initialisation makes that creation happen once across threads.
	 */
	private static final class InstanceHolder {
		private static final OptimizeModule instance = new OptimizeModule();

		private InstanceHolder() {
		}

		public static OptimizeModule get() {
			return instance;
		}
	}

	public static OptimizeService getInstance() {
		return InstanceHolder.get();
	}

	private OptimizeModule() {
	}

	@Override
	public final StatusFlag getStatus() {
		// A new flag object is built on each call, always reporting state 1 and type 0.
		return new StatusFlag() {

			@Override
			public final int getState() {
				return 1;
			}

			@Override
			public final int getType() {
				return 0;
			}
		};
	}

	@Override
	public final MemoryMonitor getCleaner() {
		return OptimizeTimeSettings.getInstance();
	}

	@Override
	public final String getName() {
		return "optimize";
	}

	@Override
	public final CleanHandle start(final CleanTaskCallback task) {
		// A null request starts nothing and returns a null handle, so callers must check for null
		// before calling cancel or isDone.
		if (null == task) {
			return null;
		}

		// ensureReady runs before the step check, so step scans also get a prepared callback.
		task.ensureReady();
		if (OptimizeSteps.isStepScan(task)) {
			return OptimizeSteps.scan(this, task);
		}

		// Each check is independent, so a callback implementing several interfaces starts several
		// tasks at once, in this order. For example, one implementing both ProcessScanCallback and
		// CacheScanCallback launches codes 4 and 3: a process task and an app cache task.
		final CleanHandle colorTask = task instanceof CleanTaskCallback.ProcessScanCallback ? createTask(
				4, task) : null;
		final CleanHandle imageTask = task instanceof CleanTaskCallback.CacheScanCallback ? createTask(
				3, task) : null;
		final CleanHandle cacheTask = task instanceof CleanTaskCallback.ScanRequest ? createTask(
				6, task) : null;
		final CleanHandle apkTask = task instanceof CleanTaskCallback.ApkScanRequest ? createTask(
				1, task) : null;
		final CleanHandle apkCleanTask = task instanceof CleanTaskCallback.ScanApkCallback ? createTask(
				12, task) : null;
		final CleanHandle textTask = task instanceof CleanTaskCallback.TextTaskCallback ? createTask(
				2, task) : null;
		final CleanHandle layoutTask = task instanceof CleanTaskCallback.EmptyFileScanCallback ? createTask(
				5, task) : null;
		final CleanHandle cleanTask = task instanceof CleanTaskCallback.ScanFileCallback ? createTask(
				7, task) : null;
		final CleanHandle animTask = task instanceof CleanTaskCallback.AnimTaskCallback ? createTask(
				8, task) : null;
		
		final CleanHandle videoTask = task instanceof CleanTaskCallback.VideoTaskCallback ? createTask(
				9, task) : null;
		
		final CleanHandle progressTask = task instanceof CleanTaskCallback.ProgressTaskCallback ? createTask(
				10, task) : null;
		
		final CleanHandle mediaThumbTask = task instanceof CleanTaskCallback.MediaThumbTaskCallback ? createTask(
				11, task) : null;

		// If the callback matched no interface, every task is null; cancel then does nothing and
		// isDone reports true at once.
		return new CleanHandle() {

			@Override
			public final void cancel() {
				if (colorTask != null) {
					colorTask.cancel();
				}

				if (imageTask != null) {
					imageTask.cancel();
				}

				if (cacheTask != null) {
					cacheTask.cancel();
				}

				if (apkTask != null) {
					apkTask.cancel();
				}

				if (apkCleanTask != null) {
					apkCleanTask.cancel();
				}

				if (textTask != null) {
					textTask.cancel();
				}

				if (layoutTask != null) {
					layoutTask.cancel();
				}

				if (cleanTask != null) {
					cleanTask.cancel();
				}

				if (animTask != null) {
					animTask.cancel();
				}
				
				if(videoTask!= null){
					videoTask.cancel();
				}

				if (progressTask != null) {
					progressTask.cancel();
				}

				if (mediaThumbTask != null) {
					mediaThumbTask.cancel();
				}
			}

			@Override
			public final boolean isDone() {
				// Done only when each launched task is done; a slot that was never launched counts
				// as done.
				return (colorTask == null || colorTask.isDone())
						&& (imageTask == null || imageTask.isDone())
						&& (cacheTask == null || cacheTask.isDone())
						&& (apkTask == null || apkTask.isDone())
						&& (apkCleanTask == null || apkCleanTask.isDone())
						&& (textTask == null || textTask.isDone())
						&& (layoutTask == null || layoutTask.isDone())
						&& (cleanTask == null || cleanTask.isDone())
						&& (animTask == null || animTask.isDone())
						&& (videoTask == null || videoTask.isDone())
						&& (progressTask == null || progressTask.isDone())
						&& (mediaThumbTask == null || mediaThumbTask.isDone());
			}
		};
	}

	/**
	 * Maps a code to the factory that runs the scan for it; any code outside the switch returns
	 * null. The same code picks the same factory in the clean overload below, so the two tables
	 * must stay in step.
	 */
	private static CleanHandle createTask(final int type, final CleanTaskCallback task) {
		switch (type) {
		case 4:
			return ProcessCleanTaskFactory.getInstance().runTask(task);
		case 3:
			return AppCacheHandler.getInstance().runTask(task);
		case 6:
			return CacheTaskFactory.getInstance().runTask(task);
		case 1:
			return ApkTaskFactory.getInstance().runTask(task);
		case 2:
			return LargeFileTaskFactory.getInstance().runTask(task);
		case 5:
			return EmptyFolderHandler.getInstance().runTask(task);
		case 7:
			return CleanTaskFactory.getInstance().runTask(task);
		case 8:
			return AudioCleanTaskFactory.getInstance().runTask(task);
		case 10:
			return JunkImageHandler.getInstance().runTask(task);
		case 9:
			return VideoCleanTaskFactory.getInstance().runTask(task);
		case 12:
			return ApkCleanTaskFactory.getInstance().runTask(task);
		case 11:
			return MediaThumbnailTaskFactory.getInstance().runTask(task);			
		default:
			return null;
		}
	}

	@Override
	public final CleanHandle start(final CleanCallback task) {
		if (null == task) {
			return null;
		}

		// As in the scan path, the callback is prepared before the stage check.
		task.ensureReady();
		// Stage requests are cast and handed whole to OptimizeSteps.clean instead of being split
		// into per-interface tasks.
		if (task instanceof CleanCallback.CleanStageCallback) {
			return OptimizeSteps.clean(this, (CleanCallback.CleanStageCallback) task);
		}

		// Interfaces map to the same codes as in the scan path, for example ProcessCleanCallback
		// to 4 and ApkCleanCallback to 12, and every match launches its own task.
		final CleanHandle colorTask = task instanceof CleanCallback.ProcessCleanCallback ? createTask(
				4, task) : null;
		final CleanHandle imageTask = task instanceof CleanCallback.CacheCleanCallback ? createTask(
				3, task) : null;
		final CleanHandle cacheTask = task instanceof CleanCallback.CleanRequest ? createTask(
				6, task) : null;
		final CleanHandle apkTask = task instanceof CleanCallback.ApkCleanRequest ? createTask(
				1, task) : null;
		final CleanHandle apkCleanTask = task instanceof CleanCallback.ApkCleanCallback ? createTask(
				12, task) : null;
		final CleanHandle textTask = task instanceof CleanCallback.FileCleanCallback2 ? createTask(
				2, task) : null;
		final CleanHandle layoutTask = task instanceof CleanCallback.EmptyFileCleanCallback ? createTask(
				5, task) : null;
		final CleanHandle cleanTask = task instanceof CleanCallback.FileCleanCallback ? createTask(
				7, task) : null;
		final CleanHandle animTask = task instanceof CleanCallback.AudioCleanCallback ? createTask(
				8, task) : null;
		final CleanHandle videoTask = task instanceof CleanCallback.VideoCleanCallback ? createTask(
				9, task) : null;
		final CleanHandle progressTask = task instanceof CleanCallback.ImageCleanCallback ? createTask(
				10, task) : null;
		final CleanHandle mediaThumbTask = task instanceof CleanCallback.MediaThumbCallback ? createTask(
				11, task) : null;
		

		// The joined handle behaves like the scan one: cancel reaches each launched task, isDone
		// waits for all of them, and no matches means done at once.
		return new CleanHandle() {

			@Override
			public final void cancel() {
				if (colorTask != null) {
					colorTask.cancel();
				}

				if (imageTask != null) {
					imageTask.cancel();
				}

				if (cacheTask != null) {
					cacheTask.cancel();
				}

				if (apkTask != null) {
					apkTask.cancel();
				}

				if (apkCleanTask != null) {
					apkCleanTask.cancel();
				}

				if (textTask != null) {
					textTask.cancel();
				}

				if (layoutTask != null) {
					layoutTask.cancel();
				}

				if (cleanTask != null) {
					cleanTask.cancel();
				}

				if (animTask != null) {
					animTask.cancel();
				}
				if(videoTask!= null){
					videoTask.cancel();
				}
				
				if(progressTask!=null){
					progressTask.cancel();
				}
				
				if(mediaThumbTask!=null){
					mediaThumbTask.cancel();
				}
			}

			@Override
			public final boolean isDone() {
				return (colorTask == null || colorTask.isDone())
						&& (imageTask == null || imageTask.isDone())
						&& (cacheTask == null || cacheTask.isDone())
						&& (apkTask == null || apkTask.isDone())
						&& (apkCleanTask == null || apkCleanTask.isDone())
						&& (textTask == null || textTask.isDone())
						&& (layoutTask == null || layoutTask.isDone())
						&& (cleanTask == null || cleanTask.isDone())
						&& (animTask == null || animTask.isDone())
						&& (videoTask == null || videoTask.isDone())
						&& (progressTask == null || progressTask.isDone())
						&& (mediaThumbTask == null || mediaThumbTask.isDone());
			}
		};
	}

	/**
	 * Uses the same code-to-factory table as the scan overload, but each factory receives the
	 * clean callback, so its CleanCallback runTask overload is chosen.
	 */
	private static CleanHandle createTask(final int type, final CleanCallback task) {
		switch (type) {
		case 4:
			return ProcessCleanTaskFactory.getInstance().runTask(task);
		case 3:
			return AppCacheHandler.getInstance().runTask(task);
		case 6:
			return CacheTaskFactory.getInstance().runTask(task);
		case 1:
			return ApkTaskFactory.getInstance().runTask(task);
		case 12:
			return ApkCleanTaskFactory.getInstance().runTask(task);
		case 2:
			return LargeFileTaskFactory.getInstance().runTask(task);
		case 5:
			return EmptyFolderHandler.getInstance().runTask(task);
		case 7:
			return CleanTaskFactory.getInstance().runTask(task);
		case 8:
			return AudioCleanTaskFactory.getInstance().runTask(task);
		case 10:
			return JunkImageHandler.getInstance().runTask(task);
		case 9:
			return VideoCleanTaskFactory.getInstance().runTask(task);
		case 11:
			return MediaThumbnailTaskFactory.getInstance().runTask(task);
		default:
			return null;
		}
	}
}
