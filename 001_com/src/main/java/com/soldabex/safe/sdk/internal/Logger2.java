package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.logger.LoggerLevel;

/**
 * Static logging calls of the SDK: printing goes through LogUtils2, dumps through DefaultLogger.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static int log(String tag, Object... msg) {
        return LogUtils2.log(tag, msg);
    }

    public static int debug(String tag, Object... msg) {
        return LogUtils2.debug(tag, msg);
    }

    public static int info(String tag, Object... msg) {
        return LogUtils2.info(tag, msg);
    }

    public static int warn(String tag, Object... msg) {
        return LogUtils2.warn(tag, msg);
    }

    public static int e(String tag, Object... msg) {
        return LogUtils2.e(tag, msg);
    }

    public static int error(String tag, Object... msg) {
        return LogUtils2.error(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return LogUtils2.error(tag, msg, tr);
    }

    public static int error(String tag, Throwable tr) {
        return LogUtils2.error(tag, tr);
    }

    public static int logText(String tag, Object... msg) {
        return LogUtils2.log(tag, msg);
    }

    public static int logValue(String tag, Object value) {
        return LogUtils2.log(tag, value);
    }

    public static int logMessage(String tag, String msg) {
        return LogUtils2.log(tag, LoggerLevel.Error, null, msg);
    }

    public static int logException(String tag, Throwable tr) {
        return LogUtils2.error(tag, tr);
    }

    public static int logException(String tag, String msg, Throwable tr) {
        return LogUtils2.error(tag, msg, tr);
    }

    /**
     * Dumps the current log trace to a file in the background.
     */
    public static void post(LogCallback callback) {
        if (LogConfig.isFileEnabled()) {
            DefaultLogger.getInstance().logTrace(callback);
        }
    }
}
