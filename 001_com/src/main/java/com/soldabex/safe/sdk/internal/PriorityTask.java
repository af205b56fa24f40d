/*
 * Extends FutureTask with a non-negative priority, which PriorityComparator reads, and a
 * LoadCallback that receives the outcome on the main thread. When the task completes, done() wraps
 * the task and its result or error in a TaskMessage and posts it to one shared handler bound to
 * the main Looper. That handler routes each message back to the dispatch method of the task that
 * sent it. Progress values take the same route through postProgress().
 */
package com.soldabex.safe.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 优先级任务类
 *
 */
@SuppressWarnings("unchecked")
class PriorityTask<V> extends FutureTask<V> {
    /**
     * 处理循环中的主消息
     */
    private static Handler handler;

    /**
     * 成功消息
     */
    private static final int MSG_SUCCESS = 1;

    /**
     * 处理中消息
     */
    private static final int MSG_PROGRESS = 2;

    /**
     * 错误消息
     */
    private static final int MSG_FAILURE = 3;

    /**
     * 优先级
     */
    int priority;

    /**
     * 回调接口
     */
    LoadCallback<V> callback;

    /**
     * 设置指定的回调
     *
     * @param callback 回调接口
     */
    public final void setCallback(LoadCallback<V> callback) {
        // The callback is read at dispatch time on the main thread, so replacing it after the task
        // starts changes who is notified.
        this.callback = callback;
    }

    /**
     * 获取此对象的回调函数
     *
     * @return Callback 回调接口
     */
    public final LoadCallback<V> getCallback() {
        return this.callback;
    }

    /**
     * 获取执行队列的优先级
     *
     * @return 优先级
     */
    public final int getPriority() {
        return priority;
    }

    final void setPriority(int priority) {
        if (priority < 0) {
            // AsyncLoader passes Priority.getValue() here; a negative value throws before it is
            // stored.
            throw new IllegalArgumentException("priority < 0");
        }
        this.priority = priority;
    }

    /**
     * 构造方法
     *
     * @param callable 回调
     */
    PriorityTask(Callable<V> callable) {
        super(callable);
    }

    @Override
    protected void done() {
        try {
            // done() runs after completion, so get() returns without blocking; a cancelled task
            // throws CancellationException here and nothing reaches the callback.
            final V result = get();
            Message message = getHandler().obtainMessage(MSG_SUCCESS);
            message.obj = new TaskMessage<>(this, result);
            message.sendToTarget();
        } catch (InterruptedException ignore) {
        } catch (ExecutionException e) {
            // A cause of InterruptedException is dropped silently; any other failure sends the
            // whole ExecutionException, not its cause, as the failure payload.
            if (!(e.getCause() instanceof InterruptedException)) {
                e.printStackTrace();
                Message message = getHandler().obtainMessage(MSG_FAILURE);
                message.obj = new TaskMessage<>(this, e);
                message.sendToTarget();
            }
        } catch (CancellationException ignore) {
        }
    }

    /**
     * 提交进度
     *
     * @param value 进度值
     */
    final void postProgress(int value) {
        // Nothing is sent without a callback or after cancellation, and only a StartableCallback
        // receives progress messages.
        if (callback == null || isCancelled()) {
            return;
        }

        if (callback instanceof StartableCallback) {
            Message message = getHandler().obtainMessage(MSG_PROGRESS);
            message.obj = new TaskMessage<>(this, value);
            message.sendToTarget();
        }
    }

    private void dispatchSuccess(Object data) {
        if (callback != null) {
            callback.onSuccess((V) data);
        }
    }

    private void dispatchFailure(Object data) {
        if (callback != null) {
            callback.onFailure((Throwable) data);
        }
    }

    private void dispatchProgress(Object progress) {
        if (callback != null) {
            ((Integer) progress).intValue();
        }
    }

    static Handler getHandler() {
        synchronized (PriorityTask.class) {
            if (handler == null) {
                // Created once, lazily, under the class lock, and shared by all tasks.
                handler = new MainThreadHandler();
            }
            return handler;
        }
    }

    /**
     * 可捆绑的消息对象
     *
     * @param <Data> 数据
     */
    final static class TaskMessage<Data> {
        /**
         * The task reference lets the single static handler call back into the right instance.
         */
        final PriorityTask task;
        final Data data;

        TaskMessage(PriorityTask task, Data data) {
            this.task = task;
            this.data = data;
        }
    }

    static final class MainThreadHandler extends Handler {

        MainThreadHandler() {
            // Binding to the main Looper makes every onSuccess and onFailure call run on the main
            // thread, whatever thread ran the task.
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        public final void handleMessage(Message message) {
            TaskMessage result = (TaskMessage) message.obj;
            switch (message.what) {
                case MSG_SUCCESS:
                    result.task.dispatchSuccess(result.data);
                    break;
                case MSG_PROGRESS:
                    result.task.dispatchProgress(result.data);
                    break;
                case MSG_FAILURE:
                    result.task.dispatchFailure(result.data);
                    break;
                default:
                    break;
            }
        }
    }

}
