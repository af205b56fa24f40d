/*
 * Singleton logger that sends messages both to an in-memory collector and to an output helper,
 * gated by a global enable switch, and exports diagnostic files on a background executor. Message
 * calls run on the caller's thread: verbose, verboseValues and info build a string and hand it to
 * print. Export calls wrap a mode in a LogWriteTask and submit it to the executor named "logger".
 * The task runs one dump method, which gets a file under the configured log directory, writes it
 * and reports through the callback. The level set by setLevel is shared by both paths: print
 * passes it on and info filters on it.
 */
package com.soldabex.safe.sdk.internal;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.soldabex.safe.common.logger.LoggerLevel;
import com.soldabex.safe.common.logger.LoggerMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DefaultLogger implements Logger {
    /**
     * Level passed to LogUtils2 on every print call; setLevel keeps it in step with config.
     */
    private LoggerLevel level = LoggerLevel.Verbose;
    /**
     * Configuration whose level field info checks; it is rebuilt whenever the level changes so the
     * two never disagree.
     */
    private LogConfig config = new LogConfig(level);

    private DefaultLogger() {
        // 私有化
    }

    /**
     * Returns the single instance, which the JVM builds lazily and thread-safely when
     * InstanceHolder is first loaded.
     */
    public static Logger getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 重置状态
     */
    private void reset() {
        this.level = LoggerLevel.Verbose;
        config = new LogConfig(level);
    }

    /**
     * Sends the message to LogCollector with a trailing newline, which is what dumpTrace later
     * exports, then to LogUtils2 with the current level. The return value is whatever LogUtils2
     * reports.
     */
    private int print(String tag, String msg) {
        // 组装本地缓存对象
        LogCollector.getInstance().log(tag, msg + "\n");
        // 输出到本地
        return LogUtils2.log(tag, this.level, null, msg);
    }

    /**{@inheritDoc}*/
    @Override
    public final int verbose(String tag, String msg) {
        // Unlike info, no level check is made: while logging is enabled every verbose message is
        // printed, otherwise 0 is returned.
        return !LogConfig.isEnabled() ? 0 : print(tag, msg);
    }

    /**{@inheritDoc}*/
    @Override
    public final int verboseValues(String tag, Object[] values) {
        if (LogConfig.isEnabled()) {
            // Values are joined with no separator, and a null array yields an empty message that
            // is still printed.
            StringBuilder msgBuilder = new StringBuilder(64);
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    // A null element is replaced by a marker naming its index, so {"a", null, 3}
                    // becomes "aLogger Error Object number: 1 is equal to null3".
                    if (values[i] == null) {
                        msgBuilder.append("Logger Error Object number: ").append(i).append(" is equal to null");
                    } else {
                        msgBuilder.append(String.valueOf(values[i]));
                    }
                }
            }
            return print(tag, msgBuilder.toString());
        }
        return 0;
    }

    @Override
    public final int info(String tag, String msg) {
        if (LogConfig.isEnabled()) {
            // Returns 0 when the configured level is declared after Info in LoggerLevel, so only
            // levels declared at or before Info let info messages through.
            if (config.level.ordinal() > LoggerLevel.Info.ordinal()) {
                return 0;
            }

            Thread caller = Thread.currentThread();
            // Frame 4 is taken as the caller of info. If info is wrapped in another method, a
            // different class and method get reported. A stack of four frames or fewer returns 0
            // without printing.
            if (caller.getStackTrace().length > 4) {

                StackTraceElement callerElement = caller.getStackTrace()[4];

                if (null != callerElement) {
                    StringBuilder msgBuilder = new StringBuilder();
                    // A null msg is left out and only the caller's location is logged.
                    if (msg != null) {
                        msgBuilder.append(msg).append(" ");
                    }
                    msgBuilder.append("from").append(" ")
                            .append("class:").append(callerElement.getClassName()).append(" ")
                            .append("from method:").append(callerElement.getMethodName()).append(" ");

                    return print(tag, msgBuilder.toString());
                }
            }
        }
        return 0;
    }

    /**
     * Inner, non-static task, so dump can reach the enclosing logger's private dump methods; it
     * runs on the executor thread, not the caller's.
     */
    final class LogWriteTask extends AsyncLoader {
        private LoggerMode mode;

        /**
         * Set only by the EXCEPTION constructor; other modes leave it null.
         */
        private Exception exception;

        /**
         * Must be set before the task runs, because each dump method calls it on both success and
         * failure.
         */
        LogCallback callback;

        @Override
        protected final Object execute() {
            return dump();
        }

        LogWriteTask(LoggerMode mode) {
            this.mode = mode;
        }

        LogWriteTask(LoggerMode mode, Exception exception) {
            this.mode = mode;
            this.exception = exception;
        }

        public final void setLogCallback(LogCallback callback) {
            this.callback = callback;
        }

        private Void dump() {
            // Each mode maps to one dump method; any other mode does nothing and the callback is
            // never called.
            switch (this.mode) {
                case LOGCAT:
                    dumpLogcat(callback);
                    break;
                case EXCEPTION:
                    dumpException(callback, exception);
                    break;
                case TRACE:
                    dumpTrace(callback);
                    break;
                case GENERAL_INFO:
                    dumpDeviceInfo(callback);
                    break;
                default:
                    break;
            }
            return null;
        }
    }

    /**
     * Holder class: instance is built on the first call to getInstance, not when DefaultLogger
     * loads.
     */
    static final class InstanceHolder {
        static final DefaultLogger instance = new DefaultLogger();

        private InstanceHolder() {
        }
    }

    /**
     * Returns null when external storage is not mounted, the log directory cannot be created, or
     * the file cannot be created. An existing file is returned as is, so each caller chooses
     * whether to append or overwrite.
     */
    static File createLogFile(String fileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File logDir = new File(LogConfig.getLogDir());
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    return null;
                }
            }
            File logFile = new File(logDir, fileName);
            if (logFile.exists()) {
                return logFile;
            } else {
                try {
                    boolean create = logFile.createNewFile();
                    return create ? logFile : null;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 导出设备信息
     */
    @Override
    public final void logDeviceInfo(LogCallback callback) {
        // Returns at once; the callback fires later on the executor thread.
        LogWriteTask task = new LogWriteTask(LoggerMode.GENERAL_INFO);
        task.setLogCallback(callback);
        TaskExecutor.getInstance("logger").execute(task);
    }

    /**
     * 导出当前段时间的log
     */
    @Override
    public final void logTrace(LogCallback callback) {
        LogWriteTask task = new LogWriteTask(LoggerMode.TRACE);
        task.setLogCallback(callback);
        TaskExecutor.getInstance("logger").execute(task);
    }

    /**
     * dump日志文件
     */
    @Override
    public final void logLogcat(LogCallback callback) {
        LogWriteTask task = new LogWriteTask(LoggerMode.LOGCAT);
        task.setLogCallback(callback);
        TaskExecutor.getInstance("logger").execute(task);
    }

    /**
     * 异常的时候dump
     */
    @Override
    public final void logException(Exception exception, LogCallback callback) {
        LogWriteTask task = new LogWriteTask(LoggerMode.EXCEPTION, exception);
        task.setLogCallback(callback);
        TaskExecutor.getInstance("logger").execute(task);
    }

    /**
     * Every path ends in one callback call: onFailure when no file is available or writing throws,
     * onSuccess after the flush.
     */
    private void dumpDeviceInfo(@NonNull LogCallback callback) {
        File logFile = createLogFile("deviceInfo.txt");
        if (logFile != null) {
            PrintWriter printWriter = null;
            try {
                String deviceInfoStr = "Android Version:" + Build.VERSION.SDK_INT
                        + "\n" + "Device model:" + Build.MODEL
                        + "\n" + "Manufacture:" + Build.MANUFACTURER + "\n";
                // PrintWriter on a File truncates it, so each call replaces the previous device
                // info rather than adding to it.
                printWriter = new PrintWriter(logFile);
                printWriter.write(deviceInfoStr);
                printWriter.flush();
                Uri.fromFile(logFile);
                callback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure();
            } finally {
                if (printWriter != null) {
                    printWriter.close();
                }
            }
        } else {
            callback.onFailure();
        }
    }

    /**
     * 导出当前段时间的log
     */
    private void dumpTrace(@NonNull LogCallback callback) {
        // The file name carries only the date, so every trace dumped on the same day lands in one
        // file. Opening with append set to true keeps that day's earlier dumps.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        String time = sdf.format(new Date());
        File logFile = createLogFile(String.format("trace_%s.txt", time));
        if (logFile != null) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(logFile, true);
                // Exports what print has collected; getBytes uses the platform default charset.
                outputStream.write(LogCollector.getInstance().getLogsJson(4).getBytes());
                outputStream.flush();
                Uri.fromFile(logFile);
                callback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            callback.onFailure();
        }
    }

    /**
     * 异常的时候dump
     */
    private void dumpException(@NonNull LogCallback callback, Exception exception) {
        // The file is named by time of day to the second, so two exceptions dumped within the same
        // second share a file and the later one replaces the earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String time = sdf.format(new Date());
        File logFile = createLogFile(String.format("exception-%s.txt", time));
        if (logFile != null) {
            PrintWriter printWriter = null;
            try {
                printWriter = new PrintWriter(logFile);
                exception.printStackTrace(printWriter);
                printWriter.flush();
                Uri.fromFile(logFile);
                callback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure();
            } finally {
                if (printWriter != null) {
                    printWriter.close();
                }
            }
        } else {
            callback.onFailure();
        }
    }

    /**
     * dump日志文件
     */
    private void dumpLogcat(@NonNull LogCallback callback) {
        // Shares the trace_ prefix with dumpTrace but uses a time-of-day suffix instead of a date,
        // so the two exports write different files.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String time = sdf.format(new Date());
        File logFile = createLogFile(String.format("trace_%s.txt", time));
        if (logFile != null) {
            Process process = null;
            FileOutputStream cmdOutStream = null;
            try {
                String[] cmds = new String[]{"logcat", "-d", "-v", "time", logFile.getPath()};
                //dump日志
                process = Runtime.getRuntime().exec(cmds);
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // All output is buffered in memory before the file is opened, then written with
                // append set to false, replacing any earlier contents.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                cmdOutStream = new FileOutputStream(logFile, false);
                cmdOutStream.write((stringBuilder.toString().getBytes()));
                cmdOutStream.flush();
                Uri.fromFile(logFile);
                callback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure();
            } finally {
                // The process is destroyed whether or not reading succeeded.
                if (process != null) {
                    process.destroy();
                }

                if (cmdOutStream != null) {
                    try {
                        cmdOutStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            callback.onFailure();
        }
    }

    /**
     * 设置等级
     */
    @Override
    public final void setLevel(LoggerLevel newLevel) {
        // Also rebuilds config, so the level info filters on matches the one print passes to
        // LogUtils2.
        this.level = newLevel;
        this.config = new LogConfig(this.level);
    }
}
