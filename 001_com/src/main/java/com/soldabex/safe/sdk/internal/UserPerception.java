package com.soldabex.safe.sdk.internal;

/**
 * 用户感知
 */
public interface UserPerception extends ModuleService {

    /**
     * 设置用户标识
     */
    void setUserId(String userId);

    /**
     * 上报
     *
     * @param title   标题
     * @param message 信息
     * @param tag     回调
     */
    void report(String title, String message, ToggleCallback tag);

    void setLevel(int value);

    void setScene(String value);

    /**
     * Handler the service supplies for uncaught exceptions.
     */
    Thread.UncaughtExceptionHandler getExceptionHandler();
}
