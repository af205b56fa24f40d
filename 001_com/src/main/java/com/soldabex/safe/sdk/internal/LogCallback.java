package com.soldabex.safe.sdk.internal;

/**
 * 日志回调
 */
public interface LogCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onFailure();
}
