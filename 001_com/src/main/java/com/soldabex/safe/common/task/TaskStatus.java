/*
 * Three task lifecycle states: pending, running, finished.
 */
package com.soldabex.safe.common.task;

/**
 * 任务状态
 */
public enum TaskStatus
{
  PENDING, RUNNING, FINISHED
}
