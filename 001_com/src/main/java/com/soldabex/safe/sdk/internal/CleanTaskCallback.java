package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * Task-level life cycle; sub-interfaces add paired start and end events for each phase.
 */
public interface CleanTaskCallback {

    void onScanStart();

    void onScanEnd();

    void onScanStop();

    /**
     * Called by the optimize service before it starts the tasks this callback asks for.
     */
    default void ensureReady() {
    }

    interface TaskRefreshCallback extends CleanTaskCallback {
        void onRefresh();

        void onRefreshEnd();
    }

    interface TaskResultCallback extends CleanTaskCallback {
        void onResult(ScanResult result);

        void onResultEnd();
    }

    interface TaskPhaseCallback extends CleanTaskCallback {
        void onPhaseStart();

        void onPhaseEnd();
    }

    /**
     * Receives both scan results and file results.
     */
    interface TaskAllCallback extends TaskResultCallback, ScanFileCallback {
    }

    interface TaskProgressCallback extends CleanTaskCallback {
        void onProgressStart();

        void onProgressEnd();
    }

    interface TaskPhaseEndCallback extends CleanTaskCallback {
        void onPhaseBegin();

        void onPhaseFinish();
    }

    interface ScanApkCallback extends CleanTaskCallback {
        void onApk();

        void onApkEnd();

        List<ScanResult.ContactScanResult> getApkFiles();
    }

    /**
     * Combined cache task listener: refresh, item, items and APK events.
     */
    interface TaskCacheCallback extends TaskRefreshCallback, TaskItemCallback, TaskItemsCallback, ScanApkCallback {
    }

    interface TaskItemCallback extends CleanTaskCallback {
        void onItem(ScanResult result);

        void onItemEnd();
    }

    interface TaskItemsCallback extends CleanTaskCallback {
        void onItems(ScanResult result);

        void onItemsEnd();
    }

    /**
     * Leftover files: each one found, then finish once.
     */
    interface ScanFileCallback extends CleanTaskCallback {
        void onItemFound(ScanResult.ScanResultBase result);

        void finish();
    }

    interface TaskSizeCallback extends CleanTaskCallback {
        void onSizeStart();

        void onSizeEnd();
    }

    interface TaskItemListCallback extends CleanTaskCallback {
        void onItemList(ScanResult result);

        void onItemListEnd();
    }

    interface TaskVideoCallback extends CleanTaskCallback {
        void onVideoStart();

        void onVideoEnd();
    }

    /**
     * Combined listener for every phase of a full task.
     */
    interface TaskFullCallback extends TaskRefreshCallback, TaskItemCallback, TaskPhaseCallback, TaskPhaseEndCallback, TaskSizeCallback, ScanApkCallback, TaskVideoCallback {
    }

    interface TaskExtendedCallback extends TaskResultCallback, TaskItemCallback, TaskItemListCallback, TaskItemsCallback, ScanFileCallback {
    }

    // The scan tasks of the optimize service, one type each (the code OptimizeModule starts it
    // under in brackets).

    /** running processes (4) */
    interface ProcessScanCallback extends CleanTaskCallback {
        void onProcessFound(ScanResult result);

        void onScanFinished();
    }

    /** app caches (3) */
    interface CacheScanCallback extends CleanTaskCallback {
        void onCacheFound(ScanResult result);

        void onScanFinished();
    }

    /** empty folders (5) */
    interface EmptyFileScanCallback extends CleanTaskCallback {
        void onEmptyFileFound(ScanResult.ScanResultBase result);

        void onScanFinished();
    }

    /** cache database entries (6) */
    interface ScanRequest extends CleanTaskCallback {
        void addItem(ScanResult.ScanResultBase item);

        void finish();
    }

    /** apk files (1) */
    interface ApkScanRequest extends CleanTaskCallback {
        void addItem(ScanResult.ScanResultBase item);
    }

    /** large files (2) */
    interface TextTaskCallback extends CleanTaskCallback {
        void addItem(ScanResult.ScanResultBase item);
    }

    /** audio files (8) */
    interface AnimTaskCallback extends CleanTaskCallback {
        void addItem(ScanResult.ScanResultExtra item);
    }

    /** videos (9) */
    interface VideoTaskCallback extends CleanTaskCallback {
        void addItem(ScanResult.ScanResultExtra item);
    }

    /** images (10) */
    interface ProgressTaskCallback extends CleanTaskCallback {
        void addItem(ScanResult.ScanResultExtra item);
    }

    /** media thumbnails (11) */
    interface MediaThumbTaskCallback extends CleanTaskCallback {
        void addItem(ScanResult.ScanResultExtra item);
    }

    // The five steps of a one-key optimize, in the order of the screen's categories 0 to 4:
    // each item found, then the step done.

    interface StepOneCallback extends CleanTaskCallback {
        void onStepOneItem(ScanResult result);

        void onStepOneDone();
    }

    interface StepTwoCallback extends CleanTaskCallback {
        void onStepTwoItem(ScanResult result);

        void onStepTwoDone();
    }

    interface StepThreeCallback extends CleanTaskCallback {
        void onStepThreeItem(ScanResult result);

        void onStepThreeDone();
    }

    interface StepFourCallback extends CleanTaskCallback {
        void onStepFourItem(ScanResult result);

        void onStepFourDone();
    }

    interface StepFiveCallback extends CleanTaskCallback {
        void onStepFiveItem(ScanResult result);

        void onStepFiveDone();
    }

    /** all five steps */
    interface StepListener extends StepOneCallback, StepTwoCallback, StepThreeCallback, StepFourCallback,
            StepFiveCallback {
    }

    /** the optimize screen's scan */
    interface ScanStageCallback extends StepListener {
    }

    /** the first two steps */
    interface ProgressListener extends StepOneCallback, StepTwoCallback {
    }

    /** the fourth step */
    interface RomStepListener extends StepFourCallback {
    }

    /** the phone score's scan: the fourth step's items, and a reset */
    interface ScanProgressCallback extends CleanTaskCallback {
        void onReset();

        void onScanItemD(ScanResult item);
    }
}
