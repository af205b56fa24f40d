/*
 * Turns the messages from ScanCallbackImpl and CleanCallbackImpl into view updates on the optimize
 * screen. The view and the running task are held through weak references, and every message is
 * ignored once the view is unset or collected. totalSize is a running sum of the sizes in message
 * 7: positive while scanning, negative while cleaning. Message 6 snapshots that sum into
 * cleanedSize. Stage messages 8 and 9 detect when the task is done; on the first detection they
 * show the finished state, and after a clean they also record the optimize time and rerun the
 * MobileOpt score item.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.soldabex.safe.common.score.ScoreType;

import java.lang.ref.WeakReference;

public final class ProgressHandler extends WeakHandler {

    private WeakReference<OptimizeViewProxy> viewRef;
    private WeakReference<CleanHandle> taskRef;

    // 回收总大小，用于更新主界面的提示信息
    private long totalSize;
    // 开始清理前的总大小
    private long cleanedSize;

    // 标记任务是否完成
    private boolean finished;

    ProgressHandler(Activity context) {
        super(context);
    }

    public void setView(OptimizeViewProxy viewProxy) {
        if (viewProxy == null) {
            viewRef = null;
        } else {
            viewRef = new WeakReference<>(viewProxy);
        }
    }

    public void setTask(CleanHandle task) {
        if (task == null) {
            taskRef = null;
        } else {
            taskRef = new WeakReference<>(task);
        }
    }

    @Override
    public void onMessage(Object ref, Message msg) {
        if (viewRef == null) return;
        OptimizeViewProxy viewProxy = viewRef.get();
        if (viewProxy == null) return;
        switch (msg.what) {
            case 5:
                // 开始扫描
                viewProxy.viewProxy.startScanAnim();
                break;
            case 6:
                // 开始清理
                cleanedSize = totalSize;
                // The reset makes stage 9 messages wait for the clean task to finish, instead of
                // reusing the flag left by the scan.
                finished = false;
                viewProxy.viewProxy.resetToIdle();
                break;
            case 7:
                // [1]这里就是同步累积的垃圾清理的大小
                Bundle data = msg.getData();
                totalSize += data.getLong("size");
                String info = data.getString("info");
                viewProxy.updateProgress(totalSize, info);
                break;
            case 8:
                // 扫描阶段
                viewProxy.updateItemState(msg.arg1, msg.arg2);
                // Once finished is true, every later stage 8 message shows the completion state
                // again.
                if (finished) {
                    viewProxy.updateProgress(totalSize, "扫描完成");
                    viewProxy.resetToIdle();
                    // A scan that found nothing shows the nice state in place of a list to clean.
                    if (totalSize == 0L) {
                        viewProxy.showNiceState();
                    }
                } else if (taskRef != null) {
                    CleanHandle task = taskRef.get();
                    // 任务执行完毕
                    if (task != null && task.isDone()) {
                        finished = true;
                        viewProxy.updateProgress(totalSize, "扫描完成");
                        viewProxy.resetToIdle();
                        if (totalSize == 0L) {
                            viewProxy.showNiceState();
                        }
                        // Clearing taskRef makes the done check run at most once per task; later
                        // messages only take the finished branch.
                        taskRef = null;
                    }
                }
                break;
            case 9:
                // 清理阶段
                viewProxy.updateItemState(msg.arg1, msg.arg2);
                if (finished) {
                    viewProxy.updateProgress(totalSize, "清理完成");
                    viewProxy.onCleanFinished(cleanedSize);
                } else if (taskRef != null) {
                    CleanHandle task = taskRef.get();
                    // 任务执行完毕
                    if (task != null && task.isDone()) {
                        finished = true;
                        viewProxy.updateProgress(totalSize, "清理完成");
                        viewProxy.onCleanFinished(cleanedSize);
                        // 重置优化时间
                        AppSettings.setLastOptimizeDay();
                        // The same timestamp drives the five-minute rule in MobileOptScoreItem and
                        // ScreenController, so the execute call below schedules the full score of
                        // 20 without starting a new scan.
                        FeatureFlags.lastOptimizeTime = System.currentTimeMillis();
                        // 重新计算手机优化分数
                        ScoreManager scoreManager = ScoreManager.Holder.getInstance();
                        ScoreType type = ScoreType.MobileOpt;
                        ScoreItem scoreItem = null;
                        if (type != null) {
                            // The list is copied to an array, and the first item whose type equals
                            // MobileOpt is the one executed.
                            ScoreItem[] items = new ScoreItem[scoreManager.scoreItems.size()];
                            scoreManager.scoreItems.toArray(items);
                            for (ScoreItem item : items) {
                                if (type.equals(item.getScoreType())) {
                                    scoreItem = item;
                                    break;
                                }
                            }
                        }
                        if (scoreItem != null) {
                            scoreItem.execute();
                        }
                        taskRef = null;
                    }
                }
                break;
        }
    }
}
