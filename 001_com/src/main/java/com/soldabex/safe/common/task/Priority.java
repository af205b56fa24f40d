/*
 * Five task priority levels, each with a fixed numeric value from 1 to 9.
 */
package com.soldabex.safe.common.task;

public enum Priority
{
  MIN(1),
  LOW(3),
  DEFAULT(5),
  HIGH(7),
  MAX(9);

  private int priority;  //优先级值

  /**
   * 优先级构造
   */
  Priority(int priority)
  {
    this.priority = priority;
  }

  /**
   * 返回优先级值，值越大，优先级越高。
   * 
   * @return 优先级值
   */
  public final int getValue()
  {
    return priority;
  }
};
