/*
 * Drives a progress display for the "check_optimize_start" event. A true argument creates and
 * starts a ScanProgressTask with arguments 1 and 8, then starts an optimize scan that adds up the
 * sizes of step one and step two items. Once both steps have reported done, the listener puts 1
 * and the formatted byte total into progress.results. A false or unreadable argument cancels both
 * the scan and the progress task.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;

final class OptimizeProgressTask extends EventSubscriber {
	private CleanHandle subscription;
	boolean cleanDone;
	/**
	 * Running total of item sizes for the current scan, set back to 0 in onScanStart.
	 */
	long accumulatedBytes;
	ScanProgressTask progress;
	boolean scanDone;

	OptimizeProgressTask() {
	}

	@Override
	public final String getName() {
		return "check_optimize_start";
	}

	@Override
	public final void onEvent(EventMessage event) {
		boolean flag = false;
		try {
			// Anything other than a readable Boolean true, including a missing argument, is
			// handled as a stop request.
			flag = (Boolean) event.getArgs()[0];
		} catch (Exception ignored) {}
		if (!flag) {
            if (this.subscription != null) {
                this.subscription.cancel();
            }
            this.progress.cancel();
            this.subscription = null;
        } else {
            // Each run gets a new progress task, and both done flags are cleared before the scan
            // starts, so a previous run's flags can't complete this one early.
            this.progress = new ScanProgressTask(1,8);
            this.scanDone = false;
            this.cleanDone = false;
            this.progress.start();
            final ArrayList accumulatedResults = new ArrayList();
            this.subscription = OptimizeProvider.getOptimizeService().start(new CleanTaskCallback.ProgressListener() {
                public final void onStepOneItem(ScanResult scanResult) {
                    accumulatedBytes += scanResult.size;
                    accumulatedResults.add(scanResult);
                }

                public final void onScanStart() {
                    accumulatedResults.clear();
                    accumulatedBytes = 0;
                }

                public final void onScanStop() {
                }

                public final void onScanEnd() {
                }

                public final void onStepOneDone() {
                    scanDone = true;
                    // Whichever of the two steps finishes last publishes the result; the flags are
                    // reset when a new run starts.
                    if (cleanDone) {
                        progress.results = new Object[]{Integer.valueOf(1), SizeFormatter.formatSize(accumulatedBytes)};
                    }
                }

                public final void onStepTwoItem(ScanResult scanResult) {
                    accumulatedBytes += scanResult.size;
                    accumulatedResults.add(scanResult);
                }

                public final void onStepTwoDone() {
                    cleanDone = true;
                    if (scanDone) {
                        // Same array as in onStepOneDone: the value 1 followed by the formatted
                        // string for accumulatedBytes.
                        progress.results = new Object[]{Integer.valueOf(1), SizeFormatter.formatSize(accumulatedBytes)};
                    }
                }
            });
        }
	}
}
