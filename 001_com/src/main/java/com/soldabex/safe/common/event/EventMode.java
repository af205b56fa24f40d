package com.soldabex.safe.common.event;

/**
 * 用于控制事件处理的线程.
 *
 */
public enum EventMode {
    /**
     * 在发布该事件所在的线程中执行。
     */
    PostThread,

    /**
     * 在主线程中执行
     */
    MainThread,

    /**
     * 在后台线程中执行
     */
    BackgroundThread
}
