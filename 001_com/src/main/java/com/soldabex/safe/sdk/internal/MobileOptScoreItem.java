/*
 * Computes the mobile-optimize share of the score, out of 20. If more than five minutes have
 * passed since FeatureFlags.lastOptimizeTime, it starts a scan and lowers the score as the sizes
 * reported through onScanItemD add up against the used memory; otherwise it schedules the full 20
 * at once. The two fields are reset at scan start and on reset, and they are shared by the
 * callback across one scan.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.score.ScoreType;
import com.soldabex.safe.common.statfs.StatFsHelper;

/**
 * 手机优化相关的分数项
 */
final class MobileOptScoreItem implements ScoreItem {

    // 已扫描到的大小，扫描开始或重置时清零
    long freedBytes;
    // 上次上报的分数
    int lastProgress;

    @Override
    public final ScoreType getScoreType() {
        return ScoreType.MobileOpt;
    }

    @Override
    public final void execute() {
        scheduleScan();
    }

    private void scheduleScan() {
        final long availSize = StatFsHelper.getAvailableMemory(SdkEnvironment.getContext());
        SdkEnvironment.getContext();
        final long totalSize = StatFsHelper.getTotalMemory();
        // usedSpace is total minus available memory and is the divisor of the score below.
        final long usedSpace = totalSize - availSize;

        // 5分钟扫一次
        if (Math.abs(System.currentTimeMillis() - FeatureFlags.lastOptimizeTime) > 5 * 60 * 1000) {
            // 开始扫描
            OptimizeProvider.getOptimizeService().start(new CleanTaskCallback.ScanProgressCallback() {

                @Override
                public void onScanStart() {
                    freedBytes = 0;
                    lastProgress = 0;
                }

                @Override
                public void onScanStop() {
                }

                @Override
                public void onScanEnd() {
                }

                @Override
                public void onReset() {
                    freedBytes = 0;
                    lastProgress = 0;
                }

                @Override
                public void onScanItemD(ScanResult item) {
                    freedBytes += item.size;
                    long used = freedBytes;
                    int total = 20;

                    // Example: with usedSpace 1,000,000,000 and freedBytes 250,000,000, the score
                    // is 20 - 5 = 15; once freedBytes exceed usedSpace, the score goes below zero.
                    int currProgress = total - (int) ((total * used) / usedSpace);
                    // The score is rescheduled only when its value changes, so many small items
                    // that leave it unchanged cause no extra calls.
                    if (lastProgress != currProgress) {
                        ScoreManager.Holder.getInstance().scheduleItem(MobileOptScoreItem.this, currProgress);
                        lastProgress = currProgress;
                    }
                }
            });
        } else {
            ScoreManager.Holder.getInstance().scheduleItem(this, 20);
        }
    }
}
