package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.logger.LoggerLevel;

/**
 * A log sink. DefaultLogger prints and dumps log files; LogCollector buffers entries as JSON.
 * Each sink implements the calls it serves; the rest do nothing.
 */
public interface Logger {

    default void log(String tag, String msg) {
    }

    default int verbose(String tag, String msg) {
        return 0;
    }

    default int verboseValues(String tag, Object[] values) {
        return 0;
    }

    default int info(String tag, String msg) {
        return 0;
    }

    default void logDeviceInfo(LogCallback callback) {
    }

    default void logTrace(LogCallback callback) {
    }

    default void logLogcat(LogCallback callback) {
    }

    default void logException(Exception exception, LogCallback callback) {
    }

    default void setLevel(LoggerLevel newLevel) {
    }

    default String getLogsJson() {
        return null;
    }

    default String getLogsJson(int indent) {
        return null;
    }
}
