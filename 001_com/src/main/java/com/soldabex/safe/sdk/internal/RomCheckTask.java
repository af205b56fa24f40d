/*
 * Answers the "check_rom_start" event by starting a ScanProgressTask with arguments 2 and 5 and a
 * ROM scan that adds up the size of every step-four item. When step four finishes, that total is
 * compared with the storage in use (total minus available), and 2 plus the remaining share as a
 * percent string go into progress.results. A false or unreadable argument cancels both the scan
 * and the progress task.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.statfs.StatFsHelper;

import java.util.ArrayList;

final class RomCheckTask extends EventSubscriber {
    ScanProgressTask progress;
    private CleanHandle subscription;
    /**
     * Sum of step-four item sizes, reset to 0 when a scan starts.
     */
    long usedBytes;

    RomCheckTask() {
    }

    public final String getName() {
        return "check_rom_start";
    }

    public final void onEvent(EventMessage eventMessage) {
        boolean booleanValue;
        try {
            booleanValue = ((Boolean) eventMessage.getArgs()[0]).booleanValue();
        } catch (Exception e) {
            booleanValue = false;
        }
        if (booleanValue) {
            final ArrayList arrayList = new ArrayList();
            this.progress = new ScanProgressTask(2, 5);
            this.progress.start();
            this.subscription = OptimizeProvider.getOptimizeService().start(new CleanTaskCallback.RomStepListener() {
                public final void onScanStart() {
                    RomCheckTask.this.usedBytes = 0;
                }

                public final void onScanStop() {
                }

                public final void onScanEnd() {
                }

                public final void onStepFourItem(ScanResult scanResult) {
                    RomCheckTask.this.usedBytes = RomCheckTask.this.usedBytes + scanResult.size;
                }

                public final void onStepFourDone() {
                    long availableMemory = StatFsHelper.getAvailableMemory(SdkEnvironment.getContext());
                    SdkEnvironment.getContext();
                    long usedMemory = StatFsHelper.getTotalMemory() - availableMemory;
                    // The product is taken in long before dividing, and the quotient is truncated
                    // to int. For example, 300 MB of items against 1200 MB in use gives
                    // 300*100/1200 = 25, stored as "75%".
                    RomCheckTask.this.progress.results = new Object[]{Integer.valueOf(2), new StringBuilder(String.valueOf(100 - ((int) ((RomCheckTask.this.usedBytes * 100) / usedMemory)))).append("%").toString()};
                }
            });
            return;
        }
        if (this.subscription != null) {
            this.subscription.cancel();
        }
        // The null check covers a stop event that arrives before any start has created a progress
        // task.
        if (this.progress != null) {
            this.progress.cancel();
        }
        this.subscription = null;
    }
}
