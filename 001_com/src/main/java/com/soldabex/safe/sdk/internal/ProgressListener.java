package com.soldabex.safe.sdk.internal;

/**
 * 进度回调，用于标识一个功能的开始和结束
 */
public interface ProgressListener {

    /**
     * 开始
     */
    void begin();

    /**
     * 完成
     */
    void finish();
}
