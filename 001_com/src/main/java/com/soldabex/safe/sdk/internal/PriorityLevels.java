/*
 * Named integers, including priority values. MessageDispatcher runs subscribers with a larger
 * getPriority first.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 消息优先级
 * 优先级数值越大，优先级越大！
 *
 * <p>
 *     优先级数值尽量集中在 (0, 100) 闭区间。
 * </p>
 */
public final class PriorityLevels {

    public final static int TIMEOUT_MS = 1000;

    public final static int RETRY_COUNT = 10;

    public final static int RETRY_LIMIT = 5;

    public final static int PRIORITY_HIGHEST = 100;

    public final static int PRIORITY_HIGH = 99;

    public final static int PRIORITY_ABOVE_NORMAL = 98;

    public final static int PRIORITY_NORMAL_HIGH = 96;

    public final static int PRIORITY_LOW_HIGH = 90;

    public final static int PRIORITY_LOW = 89;

    /**
     * Declared after PRIORITY_LOW but valued 92, above PRIORITY_LOW_HIGH at 90, so ranking follows
     * the numbers, not the order of declaration.
     */
    public final static int PRIORITY_MEDIUM_HIGH = 92;

    public final static int PRIORITY_MEDIUM = 91;

}
