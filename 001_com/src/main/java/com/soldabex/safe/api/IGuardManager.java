/*
 * Top-level contract that GuardManager.get returns. It covers account login and logout, and each
 * start method opens one feature screen from the given Context. It also exposes the HeartConnect
 * and PushManager sub-interfaces, so callers reach those features through this one object.
 */
package com.soldabex.safe.api;

import android.content.Context;

public interface IGuardManager {

    /**
     * 登录
     */
    void login(String account, String password);


    /**
     * 注销
     */
    void logout();

    /**
     * 启动二维码扫描游览界面
     */
    void startQRCodeScan(Context context);

    /**
     * 启动快速举报界面
     */
    void startQuickReport(Context context);

    /**
     * 启动骚扰拦截界面
     */
    void startAntiSpam(Context context);

    /**
     * 启动通话录音界面
     */
    void startCallRecord(Context context);

    /**
     * 启动手机杀毒界面
     */
    void startAntiVirus(Context context);

    /**
     * 启动天使加速界面
     */
    void startOptimizer(Context context);

    void startHeartConnect(Context context);

    HeartConnect getHeartConnect();

    PushManager getPushManager();
}
