package com.soldabex.safe.sdk.internal;

import android.util.Log;

import com.soldabex.safe.common.logger.LoggerLevel;

/**
 * The SDK's log printer. Messages are joined from their parts and printed to logcat while
 * LogConfig enables logging.
 */
public final class LogUtils2 {

    private LogUtils2() {
    }

    static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Prints msg at the level given; returns the bytes written, 0 when logging is off.
     */
    public static int log(String tag, LoggerLevel level, Throwable tr, String msg) {
        if (!LogConfig.isEnabled()) {
            return 0;
        }
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
        int priority;
        switch (level == null ? LoggerLevel.Verbose : level) {
            case Debug:
                priority = Log.DEBUG;
                break;
            case Info:
                priority = Log.INFO;
                break;
            case Warn:
                priority = Log.WARN;
                break;
            case Error:
                priority = Log.ERROR;
                break;
            case Fatal:
            case Assert:
                priority = Log.ASSERT;
                break;
            default:
                priority = Log.VERBOSE;
                break;
        }
        return Log.println(priority, String.valueOf(tag), text);
    }

    public static int log(String tag, Object... msg) {
        return log(tag, LoggerLevel.Verbose, null, join(msg));
    }

    public static int debug(String tag, Object... msg) {
        return log(tag, LoggerLevel.Debug, null, join(msg));
    }

    public static int logDebug(String tag, Object... msg) {
        return debug(tag, msg);
    }

    public static int info(String tag, Object... msg) {
        return log(tag, LoggerLevel.Info, null, join(msg));
    }

    public static int logInfo(String tag, Object... msg) {
        return info(tag, msg);
    }

    public static int trace(String tag, Object... msg) {
        return log(tag, LoggerLevel.Verbose, null, join(msg));
    }

    public static int warn(String tag, Object... msg) {
        return log(tag, LoggerLevel.Warn, null, join(msg));
    }

    public static int e(String tag, Object... msg) {
        return log(tag, LoggerLevel.Error, null, join(msg));
    }

    public static int error(String tag, Object... msg) {
        return e(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return log(tag, LoggerLevel.Error, tr, msg);
    }

    public static int error(String tag, Throwable tr) {
        return log(tag, LoggerLevel.Error, tr, "");
    }
}
