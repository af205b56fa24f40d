package com.soldabex.safe.sdk.internal;

/**
 * <p>
 * 封装{@code T}请求结果
 * </p>
 * 成功时通过{@link ResultCallback3#onSuccess}传达<b>{@code T}结果</b>，
 * 失败时通过{@link ResultCallback3#onError}传递<b>错误原因</b>
 */
public interface ResultCallback3<T> {

    /**
     * 成功时执行
     * @param t 请求结果 <b>{@code T}对象</b>
     */
    void onSuccess(final T t);

    /**
     * 发生错误时执行
     * @param throwable 错误信息
     */
    void onError(final Throwable throwable);

}
