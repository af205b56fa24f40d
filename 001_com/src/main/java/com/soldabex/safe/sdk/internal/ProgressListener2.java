package com.soldabex.safe.sdk.internal;

/**
 * <p>进度监听器
 * 封装正在上传文件上传情况
 */
public interface ProgressListener2<T> extends Response.ResponseListener<T> {

    /**
     * <p>返回进度,只有 [ 0-100 ]
     * 为避免耗时操作,应该尽快返回
     */
    void onProgress(int progress);

}
