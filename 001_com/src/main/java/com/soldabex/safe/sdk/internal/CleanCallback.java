package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * Base life cycle: onStart, then either onFinish or onCancel.
 */
public interface CleanCallback {

    void onStart();

    void onFinish();

    void onCancel();

    /**
     * A scan reports each result one at a time, then signals completion once.
     */
    interface ScanResultCallback extends CleanCallback {
        void onScanResult(ScanResult result);

        void onScanDone();

        List getScanResults();
    }

    interface ItemCleanCallback extends CleanCallback {
        void onItemCleaned(ScanResult result);

        void onItemsChanged();

        List getItems();
    }

    /**
     * Joins the scan and per-item clean callbacks so one listener can follow both steps.
     */
    interface ScanCleanCallback extends ScanResultCallback, ItemCleanCallback {
    }

    interface ApkCleanCallback extends CleanCallback {
        void onApkStart();

        void onApkFinish();

        List getApkList();
    }

    interface BatchCleanCallback extends CleanCallback {
        void onBatchStart();

        void onBatchFinish();

        List getBatchList();
    }

    interface ProgressCallback extends CleanCallback {
        void onProgressStart();

        void onProgressUpdate();

        List getProgress();
    }

    /**
     * Combined listener for a full clean; an implementer must handle every phase it inherits.
     */
    interface FullCleanCallback extends ProgressCallback,
            ResidualCleanCallback,
            ScanResultCallback,
            ApkCleanCallback,
            MediaThumbCallback,
            ProcessCleanCallback,
            VideoCleanCallback {
    }

    /**
     * Combined listener for history, list, item and file cleaning.
     */
    interface ExtendedCleanCallback extends HistoryCleanCallback,
            ScanResultCallback,
            ListCleanCallback,
            ItemCleanCallback,
            FileCleanCallback {
    }

    /**
     * Combined listener for cache cleaning, covering progress, scan, item and APK steps.
     */
    interface CacheCleanCallback extends ProgressCallback,
            ScanResultCallback,
            ItemCleanCallback,
            ApkCleanCallback {
    }

    interface ResidualCleanCallback extends CleanCallback {
        void onResidualStart();

        void onResidualFinish();

        List getResidualList();
    }

    interface HistoryCleanCallback extends CleanCallback {
        void onHistoryCleaned(ScanResult result);

        void onHistoryFinish();

        List getHistory();
    }

    interface FileCleanCallback extends CleanCallback {
        void onFileCleaned(ScanResult result);

        void onFileFinish();

        List getFileList();
    }

    interface ListCleanCallback extends CleanCallback {
        void onListCleaned(ScanResult result);

        void onListStart();

        List getListItems();
    }

    interface MediaThumbCallback extends CleanCallback {
        void onThumbStart();

        void onThumbFinish();

        List getThumbList();
    }

    interface ProcessCleanCallback extends CleanCallback {
        void onProcessStart();

        void onProcessFinish();

        List getProcessList();
    }

    interface VideoCleanCallback extends CleanCallback {
        void onVideoStart();

        void onVideoFinish();

        List getVideoList();
    }
}
