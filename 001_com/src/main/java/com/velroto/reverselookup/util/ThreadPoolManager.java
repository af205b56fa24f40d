/*
 * Shares one eagerly created cached thread pool across the process. execute hands tasks to it, and
 * the pool creates threads on demand and reuses idle ones, so concurrent tasks never wait in a
 * queue.
 */
package com.velroto.reverselookup.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	// 单实例模式
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    // 线程池对象
    private ExecutorService executor = Executors.newCachedThreadPool();

    // 私有构造函数
    private ThreadPoolManager() {
    }

    // 获取静态实例对象
    public static ThreadPoolManager getInstance() {
        return instance;
    }

    // 获取线程池
    public final Executor getExecutor() {
        return executor;
    }

    // 执行线程
    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
