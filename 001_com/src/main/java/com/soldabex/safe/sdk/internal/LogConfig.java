package com.soldabex.safe.sdk.internal;

import android.os.Environment;

import com.soldabex.safe.common.logger.LoggerLevel;

import java.io.File;

/**
 * Logging switches: whether logs are printed at all, whether they go to files, and the level a
 * logger filters by.
 */
public final class LogConfig {

    private static volatile boolean enabled;
    private static volatile boolean fileEnabled;

    final LoggerLevel level;

    public LogConfig(LoggerLevel level) {
        this.level = level;
    }

    public static void configure(boolean enable, boolean toFile) {
        enabled = enable;
        fileEnabled = toFile;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isFileEnabled() {
        return fileEnabled;
    }

    public static String getLogDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "guard" + File.separator + "log";
    }
}
