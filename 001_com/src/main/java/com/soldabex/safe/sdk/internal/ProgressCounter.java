/*
 * Maps the number of finished items onto a progress range from base to max, moving one step
 * forward on each call to nextProgress.
 */
package com.soldabex.safe.sdk.internal;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 计算实时扫描进度.
 */
final class ProgressCounter {

    /**
     * 已经完成扫描的应用个数.
     */
    AtomicInteger completed = new AtomicInteger();

    /**
     * 扫描的总应用数量.
     */
    int total;

    /**
     * 进度的基础值.
     */
    private int base;

    /**
     * 进度的最大值.
     */
    private int max;


    public ProgressCounter(int base, int total, int maxProgress) {
        this.base = base;
        this.total = total;
        this.max = maxProgress;
    }

    /**
     * Defaults to a range from 1 to 100.
     */
    public ProgressCounter(int total) {
        this(1, total, 100);
    }

    public ProgressCounter(int base, int total) {
        this(base, total, 100);
    }

    /**
     * 返回扫描的进度.
     *
     * @return the next(since last invocation) progress value.
     */
    public final synchronized int nextProgress() {
        // With no items there is nothing to divide by, so 100 is returned at once, whatever max
        // is.
        if (total == 0) {
            return 100;
        }
        int done = completed.incrementAndGet();
        int range = max - base;
        // The multiplication happens before the integer division. With base 1, max 90 and total 4,
        // the second call gives 1 + 2*89/4 = 1 + 44 = 45.
        int progress = base + done * range / total;
        // The clamp matters when nextProgress is called more times than total.
        if (progress > max) {
            progress = max;
        }
        return progress;
    }

    /**
     * 是否扫描完成.
     *
     * @return a boolean.
     */
    public final boolean isComplete() {
        // True only when completed equals total exactly.
        return completed.get() == total;
    }

}
