package com.soldabex.safe.sdk.internal;

/**
 * 状态监听器，用于标识某次操作的开始、结束
 *
 */
public interface StateListener {

    /**
     * 开始
     */
    void start();

    /**
     * 结束
     */
    void stop();
}
