/*
 * On any uncaught exception, shows a toast, writes a text report of app and device details plus
 * stack traces to external storage, stores a record of it for later upload, then finishes all
 * activities and exits. install must run first: it keeps the previous default handler and asks
 * CrashReporter to upload records left from earlier runs. Recording is limited to one crash per 30
 * seconds and to messages not recorded before.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.soldabex.safe.common.utils.DateFormatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class CrashCatcher implements Thread.UncaughtExceptionHandler {
    /**
     * Resolved once at class load from the external storage root; every report file goes into this
     * directory.
     */
    private static final String crashDir = String.format("%s%s%s%s%s",
            Environment.getExternalStorageDirectory().getAbsolutePath(), File.separator, "Northwind",
            File.separator, "crash");
    private static CrashCatcher INSTANCE = new CrashCatcher();
    private CrashReporter reporter;
    private CrashRecordStore recordStore;
    /**
     * Handler that was the default before install; null until install runs or when none was set.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashCatcher getInstance() {
        return INSTANCE;
    }

    public CrashCatcher() {
        this.recordStore = new CrashRecordStore();
        this.reporter = new CrashReporter(this.recordStore);
    }

    public static void install(Context context) {
        CrashCatcher catcher = getInstance();
        context = context.getApplicationContext();
        catcher.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(catcher);
        catcher.reporter.reportPending(context);
    }

    @Override
    public final void uncaughtException(Thread thread, final Throwable tr) {
        // The wrapped throwable feeds the report and the record, while the original tr is what the
        // previous handler receives.
        Throwable wrap = ExceptionWrapper.wrap(tr);
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // A Toast needs a Looper on the thread that shows it, so this thread prepares one
                // and loops until the process ends.
                Looper.prepare();
                Toast.makeText(SdkEnvironment.getContext(), "程序异常退出了！", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }).start();
        long currentTimeMillis = System.currentTimeMillis();
        SettingsStore prefs = SettingsStore.getInstance("Settings");
        // Only one crash is recorded within any 30 second window.
        if (Math.abs(currentTimeMillis - prefs.getLong("app_crash_last", 0L)) > TimeUnit.SECONDS.toMillis(30)) {
            // Stored before the report is saved, so another crash within 30 seconds is skipped
            // even if saving this one fails. Example: last crash at 100000 ms and now 125000 ms
            // gives 25000, which is not above 30000, so nothing is recorded.
            prefs.putLong("app_crash_last", currentTimeMillis);
            StringBuilder buf = buildCrashReport(currentTimeMillis, wrap);
            // The report is logged whether or not crash reporting is switched on; only the file
            // and the record depend on the switch.
            LogUtils2.error("AppCrashCatcher", buf);
            if (ModuleFacade.getFeatureSwitches().isCrashReportEnabled()) {
                String message = wrap.getLocalizedMessage();
                CrashRecordStore recordStore = this.recordStore;
                boolean hasTag = false;
                // Same check as CrashRecordStore.hasTag: a null or empty message never counts as
                // already recorded.
                if ((message != null) && (message.length() != 0)) {
                    hasTag = recordStore.getPrefs().getBoolean("tag_" + Digest.digestHex(message.getBytes(), "MD5"), false);
                }
                if (!hasTag) {
                    String crashPath = saveCrashFile(DateFormatUtil.format(DateFormatUtil.Format.yyyyMMddHHmmss, currentTimeMillis), buf);
                    if (!(EmptyChecker.isEmpty(crashPath))) {
                        try {
                            CrashRecord record = new CrashRecord(currentTimeMillis, wrap.getLocalizedMessage(), crashPath);
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("date", record.date);
                            jSONObject.put("detail", record.detail);
                            jSONObject.put("filepath", record.filePath);
                            recordStore.getPrefs().putString(String.valueOf(currentTimeMillis), jSONObject.toString());
                            message = wrap.getLocalizedMessage();
                            if ((message != null) && (message.length() != 0)) {
                                // Marks this message as recorded so a later crash with the same
                                // message writes no new file.
                                recordStore.getPrefs().putBoolean("tag_" + Digest.digestHex(message.getBytes(), "MD5"), true);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
        try {
            ActivityStack.getInstance().finishAll();
            // The pause gives the toast thread time to show before System.exit ends the process.
            Thread.sleep(1500);
            System.exit(0);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, tr);
        }
    }

    /**
     * Builds key=value header lines for date, package, version, device and OS release, then
     * appends stack traces written through a PrintWriter into a StringWriter.
     */
    private static StringBuilder buildCrashReport(long now, Throwable err) {
        StringBuilder report = new StringBuilder();
        report.append(String.format(Locale.getDefault(),
                "Date=%s\nAppId=%s\nVersionName=%s\nVersionCode=%d\nManufacturer=%s\nModel=%s\nVersionOS=%s\n",
                DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss, now),
                SdkEnvironment.getContext().getPackageName(), PackageUtils.getVersionName(),
                PackageUtils.getVersionCode(), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE));
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        // The throwable itself is printed only when it has no cause; otherwise its causes are printed.
        if (err.getCause() == null) {
            if (err != null) {
                err.printStackTrace(writer);
            }
        }
        err = err.getCause();
        // Every cause in the chain is printed in turn, and printStackTrace also prints each
        // throwable's own causes, so deeper causes can appear more than once.
        while (err != null) {
            err.printStackTrace(writer);
            err = err.getCause();
        }
        writer.close();
        report.append(stackTrace.toString());
        return report;
    }

    /**
     * Writes the report into crashDir as the given timestamp plus ".txt", using the platform
     * default charset, and returns its absolute path; returns an empty string when storage is not
     * mounted, the directory cannot be made, or writing throws.
     */
    private static String saveCrashFile(String now, StringBuilder report) {
        String crashPath = "";
        FileOutputStream fos = null;
        File file;
        try {
            String fileName = now + ".txt";
            if (Environment.getExternalStorageState().equals("mounted")) {
                File dir = new File(crashDir);
                if ((dir.exists()) || (dir.mkdirs())) {
                    file = new File(dir, fileName);
                    fos = new FileOutputStream(file);
                    fos.write(report.toString().getBytes());
                    fos.flush();
                    fos.close();
                    crashPath = file.getAbsolutePath();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            IoUtils.close(fos);
        }
        return crashPath;
    }
}
