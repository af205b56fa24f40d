/*
 * Callback for the outcome of a database update: onResult receives one of the STATUS constants,
 * and onError receives a numeric code.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 病毒更新状态抽象类
 */
public interface VirusDbListener {
    /**
     * 病毒库没有更新.
     */
    public static final int STATUS_UNCHANGED = 0;

    /**
     * 病毒库更新成功.
     */
    public static final int STATUS_UPDATED = 1;

    /**
     * 病毒库更新失败.
     */
    public static final int STATUS_FAILED = 2;

    public void onResult(int resultCode);

    public void onError(int errCode);
}
