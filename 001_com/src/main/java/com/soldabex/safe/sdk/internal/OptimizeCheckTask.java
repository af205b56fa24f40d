/*
 * Reacts to the "check_NEW_home_optimize_start" event by starting or cancelling an optimize scan
 * and recording the total size it finds. A true first argument starts a scan whose callbacks add
 * the size of every step one to four item to totalSize and collect the items. Each step's done
 * callback sets its own flag, and only the callback that finds all four flags set passes the total
 * to setHomeScanTime and clears the flags. A false, missing or non-Boolean argument cancels the
 * scan that is running.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;

public final class OptimizeCheckTask extends EventSubscriber {
	/**
	 * Handle of the running scan, or null when none is active.
	 */
	private CleanHandle subscription;
	/**
	 * Package-visible state that the anonymous listener writes during a scan.
	 */
	long totalSize;
	boolean stepFourDone;
	boolean stepThreeDone;
	boolean stepTwoDone;
	boolean stepOneDone;

	@Override
	public final String getName() {
		return "check_NEW_home_optimize_start";
	}

	@Override
	public final void onEvent(EventMessage event) {
		boolean flag = false;
		try {
			// Any exception here (no args, an empty array, a null or a non-Boolean value) leaves
			// flag false, which is handled as a stop request.
			flag = (Boolean) event.getArgs()[0];
		} catch (Exception ignored) {}
		if (!flag) {
			if (subscription != null)
				subscription.cancel();
			subscription = null;
		} else {
			// The collected results stay inside this run's listener; only the size total leaves
			// it.
			final ArrayList<ScanResult> mAccumulatedResults = new ArrayList<ScanResult>();
			subscription = OptimizeProvider.getOptimizeService().start(new CleanTaskCallback.StepListener() {
                @Override
                public final void onScanStart() {
                    // A new run clears the results, the total and the flags, so a flag left over
                    // from an earlier run can't trigger an early publish.
                    mAccumulatedResults.clear();
                    totalSize = 0L;
                    resetFlags();
                }

                @Override
                public final void onStepOneItem(ScanResult result) {
                    totalSize = totalSize + result.size;
                    mAccumulatedResults.add(result);
                }

                @Override
                public void onStepThreeItem(ScanResult item) {
                    mAccumulatedResults.add(item);
                    totalSize += item.size;
                }

                @Override
                public void onScanStop() {
                }

                @Override
                public void onScanEnd() {
                }

                @Override
                public final void onStepFiveItem(ScanResult item) {
                }

                @Override
                public final void onStepOneDone() {
                    stepOneDone = true;
                    // Done callbacks may arrive in any order. If they come as one, three, four,
                    // two, only onStepTwoDone sees all four flags set and publishes.
                    if (!stepTwoDone || !stepThreeDone || !stepFourDone)
                        return;
                    OptimizeProvider.getCleaner().setHomeScanTime(totalSize);
                    resetFlags();
                }

                @Override
                public final void onStepFourItem(ScanResult result) {
                    totalSize = totalSize + result.size;
                    mAccumulatedResults.add(result);
                }

                @Override
                public final void onStepThreeDone() {
                    stepThreeDone = true;
                    if (!stepOneDone || !stepTwoDone || !stepFourDone)
                        return;
                    OptimizeProvider.getCleaner().setHomeScanTime(totalSize);
                    resetFlags();
                }

                @Override
				public final void onStepTwoItem(ScanResult result) {
					totalSize = totalSize + result.size;
					mAccumulatedResults.add(result);
				}

                @Override
                public final void onStepFiveDone() {
                }

                @Override
				public final void onStepFourDone() {
					stepFourDone = true;
					if (!stepOneDone || !stepTwoDone || !stepThreeDone)
						return;
					OptimizeProvider.getCleaner().setHomeScanTime(totalSize);
					resetFlags();
				}

                @Override
                public final void onStepTwoDone() {
                    stepTwoDone = true;
                    if (!stepOneDone || !stepThreeDone || !stepFourDone)
                        return;
                    OptimizeProvider.getCleaner().setHomeScanTime(totalSize);
                    resetFlags();
                }
            });
		}
	}

	/**
	 * Clearing after a publish keeps a repeated done callback from publishing a second time.
	 */
	private void resetFlags() {
		stepOneDone = false;
		stepThreeDone = false;
		stepFourDone = false;
		stepTwoDone = false;
	}
}
