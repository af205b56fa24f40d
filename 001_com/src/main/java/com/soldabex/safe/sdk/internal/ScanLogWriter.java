/*
 * Appends readable scan records, run through ByteEncoder, to a file under ScanLogs on external
 * storage. The stream and encoder are static, so every instance shares them. The constructor opens
 * them, writeEntry appends under the instance lock, and the static close flushes and closes the
 * stream. getInstance returns the static instance field as it stands.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ScanLogWriter {
    static ScanLogWriter instance;
    private static FileOutputStream logStream = null;
    private static ByteEncoder encoder;

    /**
     * Any previous stream is closed before the new one opens. Because FileOutputStream is opened
     * without append, an existing file of the same name is truncated. If the directory can't be
     * created, nothing is opened and logStream keeps its earlier value.
     */
    private ScanLogWriter(final String logPath) {
        String target = Environment.getExternalStorageDirectory() + "/ScanLogs";
        try {
            final File f = new File(target);
            if (f.exists() || f.mkdirs()) {
                final File logFile = new File(target + "/" + logPath);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                if (logStream != null) {
                    close();
                }
                logStream = new FileOutputStream(logFile);
                encoder = new ByteEncoder();
            }
        } catch (IOException e) {
            // After an IOException the stream is null, so every later writeEntry does nothing.
            logStream = null;
        }
    }

    public static ScanLogWriter getInstance() {
        return instance;
    }

    public final synchronized void writeEntry(final VirusAppEntity entry) {
        if (logStream != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append("ApkFile : " + entry.apkPath + "\n")
                    .append("\tAppName : " + entry.appName + "\n")
                    .append("\tPkgName : " + entry.pkgName + "\n")
                    .append("\tflag : " + entry.flag + ", ")
                    .append(" Virus : " + entry.detail + "\n")
                    .append("\tmd5 : " + entry.md5 + "\n");
            // Only the record goes through the encoder; the newline separator that follows is
            // written raw, and each entry is flushed at once.
            final byte[] logData = encoder.encode(sb.toString().getBytes());
            try {
                logStream.write(logData);
                logStream.write("\n".getBytes());
                logStream.flush();
            } catch (IOException ignore) {
                ignore.printStackTrace();
            }
        }
    }

    public static void close() {
        if (logStream != null) {
            try {
                logStream.flush();
                logStream.close();
            } catch (IOException ignore) {
            }
        }
    }
}
