/*
 * Runs a subclass's execute() inside a PriorityTask, a FutureTask that carries a priority and a
 * LoadCallback, and tracks a PENDING, RUNNING, FINISHED status around it. The constructor builds
 * the task but does not start it; code that reaches it through getFutureTask() has to hand it to
 * an executor. PriorityTask delivers the outcome to the callback, while get() here only reads the
 * stored result once status reaches FINISHED.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardAntivirusException;
import com.soldabex.safe.common.task.Priority;
import com.soldabex.safe.common.task.TaskStatus;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 异步加载
 * 
 *
 * @param <V> model
 */
public abstract class AsyncLoader<V> {

    private PriorityTask<V> priorityFutureTask;

    private TaskStatus status;

    private V result;

    public AsyncLoader(LoadCallback<V> callback, Priority priority) {
        status = TaskStatus.PENDING;

        priorityFutureTask = new PriorityTask<V>(new Callable<V>() {
            public V call() throws GuardAntivirusException, InterruptedException {
                try {
                    status = TaskStatus.RUNNING;
                    result = execute();
                } finally {
                    // FINISHED is set in finally, so status moves on even when execute() throws;
                    // result then keeps its earlier value, which is null on a first run.
                    status = TaskStatus.FINISHED;
                }
                return result;
            }
        });
        priorityFutureTask.setCallback(callback);
        priorityFutureTask.setPriority(priority.getValue());
    }

    public AsyncLoader() {
        this(Priority.DEFAULT);
    }

    public AsyncLoader(Priority priority) {
        this(null, priority);
    }

    public AsyncLoader(LoadCallback<V> callback) {
        this(callback, Priority.DEFAULT);
    }

    protected abstract V execute() throws GuardAntivirusException, InterruptedException;

    protected final FutureTask<V> getFutureTask() {
        return priorityFutureTask;
    }

    /**
     * Non-blocking: until the task finishes this throws instead of waiting, including after a
     * cancel before the run, when status never leaves PENDING.
     */
    public V get() throws Exception {
        if (status == TaskStatus.FINISHED)
        {
            return result;
        }
        throw new Exception("please wait task finish...");
    }

    /**
     * 取消任务
     * 
     * @param mayInterruptIfRunning 如果等于true表示立即中断任务执行；false表示优雅中断
     */
    public final void cancel(boolean mayInterruptIfRunning) {
        priorityFutureTask.cancel(mayInterruptIfRunning);
    }

    public final TaskStatus getStatus() {
        return status;
    }

    /**
     * 判断任务是否被取消
     * 
     * @return boolean 如果被取消返回true；否则返回false
     */
    public final boolean isCancelled() {
        return priorityFutureTask.isCancelled();
    }

    /**
     * 发送进度更新消息
     * 
     * @param value the integer value
     */
    public final void publishProgress(int value) {
        priorityFutureTask.postProgress(value);
    }

    public final void setCallback(LoadCallback<V> callback) {
        priorityFutureTask.setCallback(callback);
    }

    public final LoadCallback<V> getCallback() {
        return priorityFutureTask.getCallback();
    }
}
