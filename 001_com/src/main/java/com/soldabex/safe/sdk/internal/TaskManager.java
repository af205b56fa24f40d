/*
 * Keeps one fixed-size thread pool per name in a static map and hands each AsyncLoader's future
 * task to it. Waiting tasks are held in a PriorityBlockingQueue ordered by PriorityComparator.
 * getInstance reuses a named manager unless its executor has been shut down, in which case it
 * builds and stores a replacement. shutdown and finalize remove the name's entry, and
 * executeImmediately sends work to a separate "immediate" pool.
 */
package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskManager {
    private static final String TAG = "TaskManager";
    private static final String DEFAULT_NAME = "default";
    private static final String IMMEDIATE_NAME = "immediate";
    /**
     * Threads per pool: one less than the processor count, but never fewer than 3; for example, 8
     * processors give 7 threads and 2 processors give 3.
     */
    private static final int POOL_SIZE;
    private static final long AWAIT_TIMEOUT_MS = 500L;
    private static final int QUEUE_CAPACITY = 10;
    private static final int KEEP_ALIVE_SECONDS = 1;
    private String name;

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        POOL_SIZE = processors - 1 >= 3 ? processors - 1 : 3;
    }

    private ExecutorService executor;
    /**
     * One manager per name, shared across the process; an entry is replaced once its executor has
     * shut down.
     */
    private static final Map<String, TaskManager> managers = new HashMap<>(3);

    public static TaskManager getDefault() {
        return getInstance(DEFAULT_NAME);
    }

    public static TaskManager getInstance(String name) {
        TaskManager taskManager = managers.get(name);
        // A shut-down executor accepts no more work, so a fresh manager takes its place under the
        // same name.
        if (taskManager == null || taskManager.executor.isShutdown()) {
            taskManager = new TaskManager(name);
            managers.put(name, taskManager);
            Logger2.debug(TAG, "task manager size:" + managers.size());
        }
        return taskManager;
    }

    private TaskManager(String name) {
        this.name = name;
        // PriorityBlockingQueue is unbounded and QUEUE_CAPACITY is only its initial size, so
        // waiting tasks pile up instead of being rejected. With core equal to maximum, the pool
        // stays at POOL_SIZE threads.
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(
                QUEUE_CAPACITY, new PriorityComparator());
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                queue,
                new NamedThreadFactory(this.name)
        );
    }

    /**
     * Builds a new executor of the given size, with the same queue type and thread naming, and
     * stores it in executor.
     */
    private void rebuildPool(int size) {
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(
                QUEUE_CAPACITY, new PriorityComparator());
        executor = new ThreadPoolExecutor(size, size,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                queue,
                new NamedThreadFactory(this.name)
        );
    }

    /**
     * Work is submitted as the loader's FutureTask; once this executor is shut down, the task is
     * dropped without notice.
     */
    public final void execute(@NonNull AsyncLoader task) {
        if (!executor.isShutdown()) {
            executor.execute(task.getFutureTask());
        }
    }

    /**
     * Runs on the separate immediate pool, so it does not wait behind tasks queued on the default
     * pool.
     */
    public static void executeImmediately(@NonNull AsyncLoader task) {
        getInstance(IMMEDIATE_NAME).execute(task);
    }

    /**
     * now interrupts running work and drops queued tasks, while the other branch lets queued tasks
     * still run but accepts no new ones. Either way it waits at most AWAIT_TIMEOUT_MS, then
     * unregisters the name whether or not the pool has finished.
     */
    private void shutdown(boolean now) {
        if (!executor.isShutdown()) {
            if (now) {
                executor.shutdownNow();
            } else {
                // todo 这种关闭保证了队列中的所有任务都会被执行么？
                executor.shutdown();
            }
            try {
                executor.awaitTermination(AWAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            managers.remove(name);
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        // Last-resort cleanup when the object is collected while its pool is still running.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            managers.remove(name);
        }
        super.finalize();
    }

    static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" + name + "-task-";
        }

        @Override
        public final Thread newThread(Runnable r) {
            // Threads are named pool-<name>-task-1, -2 and so on, so the immediate pool's first
            // thread is pool-immediate-task-1; a stack size of 0 means the default size.
            Thread t = new Thread(group, r,
                    namePrefix + counter.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset to non-daemon and normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
