/*
 * A single Runnable shared by every scanner thread. Each thread takes ApkAnalysisTask items from
 * the scanner's list, runs them, logs each result to the sink and reports failures to the task's
 * callback. When the list is empty, the thread waits for the last started task to finish and then
 * resets the scanner's state under its lock.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.task.TaskStatus;

final class ScanWorker implements Runnable {
    ScanLogWriter sink;

    final VirusScanner scanner;
    /**
     * Every thread writes this field, so it holds the task started most recently. It is volatile
     * so that stop() and the wait loop see each update.
     */
    volatile ApkAnalysisTask currentTask;

    ScanWorker(VirusScanner scanner) {
        this.scanner = scanner;
    }

    private ApkAnalysisTask getCurrentTask() {
        return currentTask;
    }

    @Override
    public final void run() {
        scanner.running = true;
        ApkAnalysisTask task;
        try {
            while (!scanner.tasks.isEmpty()) {
                task = scanner.tasks.remove(0);
                if (task == null)
                    break;

                currentTask = task;
                try {
                    VirusAppEntity entity = task.runAndGet();

                    if (sink != null)
                        sink.writeEntry(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    task.getCallback().onFailure(e);
                    // A short pause after a failure, taken only when the task was not cancelled
                    // and more tasks remain.
                    if (!task.cancelled && !scanner.tasks.isEmpty())
                        Thread.sleep(3);
                }
            }

            while (true) {
                task = currentTask;
                if (task == null || TaskStatus.FINISHED.equals(task.getStatus()))
                    break;
                Thread.sleep(20);
            }
            currentTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (scanner) {
            scanner.running = false;
            scanner.upToDate = true;
            scanner.threads = null;
        }
    }
}
