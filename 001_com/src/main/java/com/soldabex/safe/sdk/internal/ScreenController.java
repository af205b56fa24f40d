/*
 * Connects the optimize screen to the scan and clean services. attach creates a ProgressHandler
 * for the view. It then starts a scan when at least five minutes have passed since the last
 * optimize; otherwise it shows the idle state with a button that finishes the activity.
 * startCleanup reuses that handler, so attach must come first, and it returns null without one.
 * detach drops the task, the view and the handler.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.view.View;

public final class ScreenController implements DataBinder<OptimizeViewProxy, BinderData> {

    public ProgressHandler handler;

    public CleanHandle attach(final Activity activity, final OptimizeViewProxy viewProxy, ScanResultHolder dataModel) {
        handler = new ProgressHandler(activity);
        handler.setView(viewProxy);
        // [1]设置数据模型
        viewProxy.viewProxy.init(handler, dataModel.result);

        CleanHandle task = null;
        // 5分钟扫描一次
        if (Math.abs(System.currentTimeMillis() - FeatureFlags.lastOptimizeTime) >= 5 * 60 * 1000) {
            // 开始扫描
            ScanCallbackImpl scanStageCallback = new ScanCallbackImpl(handler, dataModel.result);
            task = OptimizeProvider.getOptimizeService().start(scanStageCallback);
            handler.setTask(task);
        } else {
            // 空闲状态
            viewProxy.viewProxy.showNiceState();
            viewProxy.bindClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            }, "op_clean_one_click_btn");
        }
        // null on the idle path, since no scan was started.
        return task;
    }

    public CleanHandle startCleanup(OptimizeViewProxy viewProxy, ScanResultHolder dataModel) {
        if (handler == null) return null;
        handler.setView(viewProxy);
        // [2]开始清理
        CleanHandle task = OptimizeProvider.getOptimizeService().start(new CleanCallbackImpl(handler, dataModel.result));
        // Replacing the task lets the handler's stage 9 checks detect when this clean, not the
        // earlier scan, is done.
        handler.setTask(task);
        return task;
    }

    public void detach() {
        if (handler != null) {
            handler.setTask(null);
            handler.setView(null);
            handler = null;
        }
    }
}
