package com.soldabex.safe.sdk.internal;

/**
 * 可见监听器
 */
public interface VisibilityListener {

    /**
     * 可见时
     */
    void onShow();

    /**
     * 隐藏时
     */
    void onHide();
}
