package com.soldabex.safe.sdk.internal;

/**
 * 开关回调
 */
public interface ToggleCallback {

    /**
     * 状态改变开启或关闭检测
     *
     * @param isEnabled true开，false关
     */
    void onStateChanged(boolean isEnabled);


    /**
     * 刷新状态
     */
    void refresh();
}
