/*
 * A singleton queue of APK analysis tasks, run by one or three threads that all share one
 * ScanWorker. start() prepares the native analyser with the local database path and launches the
 * threads. stop() drops pending tasks, interrupts the threads and releases the native analyser.
 * ScanWorker clears running and sets upToDate when it finishes.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.natives.ApkVirusAnalysis;

import java.util.List;
import java.util.Vector;

final class VirusScanner {
    final List<ApkAnalysisTask> tasks = new Vector<>();
    /**
     * Computed when the class loads, so SdkEnvironment must already hold a context the first time
     * this class is used.
     */
    private static final String dbPath = String.format("%1$s/databases/%2$s", SdkEnvironment.getContext().getFilesDir().getParent(), "VirusCheck.db");

    private ScanLogWriter logger;

    private ScanWorker worker = new ScanWorker(this);
    volatile boolean running = false;
    volatile boolean upToDate = false;

    Thread[] threads;


    private static class VirusScannerHolder {
        static final VirusScanner instance = new VirusScanner();

        private VirusScannerHolder() {
        }
    }

    public static VirusScanner getInstance() {
        return VirusScannerHolder.instance;
    }

    private VirusScanner() {
    }

    public final void addTask(ApkAnalysisTask task) {
        tasks.add(task);
        // Any new task marks the results as stale until a worker run completes.
        upToDate = false;
    }

    public final void addTaskFirst(ApkAnalysisTask task) {
        tasks.add(0, task);
        upToDate = false;
    }

    public final boolean isUpToDate() {
        return upToDate;
    }

    /**
     * stop the thread & remove none-scanning task
     */
    public final synchronized void stop() {
        // Walks backwards so that removing an element does not shift the indexes still to be
        // visited. Only tasks not marked cancelled are removed.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            try {
                if (!tasks.get(i).cancelled)
                    tasks.remove(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (running && threads != null) {
            ApkAnalysisTask task = worker.currentTask;
            // Threads are interrupted only while the shared current task exists and is not
            // cancelled.
            if (task != null && !task.cancelled)
                for (Thread thread : threads)
                    thread.interrupt();
        }

        threads = null;
        if (logger != null)
            ScanLogWriter.close();
        ApkVirusAnalysis.destroyClean();
    }

    public final synchronized void start(boolean singleThread) {
        // A call made while threads are still running is ignored.
        if (running)
            return;

        ApkVirusAnalysis.analysePrepare(SdkEnvironment.getContext(), dbPath);
        String logName = System.currentTimeMillis() + ".log";
        logger = ScanLogWriter.instance;

        worker.sink = logger;

        Thread[] threads = new Thread[singleThread ? 1 : 3];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(worker);
            threads[i].start();
        }
        this.threads = threads;
    }
}
