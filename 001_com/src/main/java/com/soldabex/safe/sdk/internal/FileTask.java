package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.statfs.FileFilterHelper;

import java.io.File;

/**
 * 文件遍历回调
 *
 */
@SuppressWarnings("WeakerAccess")
public abstract class FileTask {

    /**
     * Volatile, so a traversal thread sees finish() from another thread.
     */
    public volatile boolean done;

    /**
     * 常用后缀
     *
     * @return 后缀
     */
    public abstract FileFilterHelper.Suffix getSuffix();

    /**
     * 处理文件
     *
     * @param file 文件
     */
    public abstract void processFile(File file);

    /**
     * Sets the stop flag only; a running traversal must check done itself.
     */
    public final void finish() {
        done = true;
    }

    /**
     * 打印异常
     *
     * @param throwable 异常
     */
    public static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void noop() {
        // do nothing
    }
}
