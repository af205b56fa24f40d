/*
 * Defines the callbacks an optimize clean run is started with: OptimizeService.start takes one,
 * and the CleanHandle it returns tracks that run. Every interface here extends CleanCallback, so
 * each run reports onStart, onFinish and onCancel, while the sub-interfaces add getters that hand
 * over the items to clean and events for each cleaned item. The bracketed numbers in the comments
 * match the category codes on the scan callbacks of CleanTaskCallback, and the combined interfaces
 * join several categories so one object can serve a whole screen.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

public interface CleanCallback {

    void onStart();

    void onFinish();

    void onCancel();

    /**
     * Called by the optimize service before it starts the tasks this callback asks for.
     */
    default void ensureReady() {
    }

    /**
     * Results arrive one per onScanResult call, onScanDone closes the pass, and getScanResults
     * returns a raw List whose element type is not fixed.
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
     * Both parents extend CleanCallback, so an implementer writes the three lifecycle methods only
     * once.
     */
    interface ScanCleanCallback extends ScanResultCallback, ItemCleanCallback {
    }

    /** apk files found by the apk scan (12) */
    interface ApkCleanCallback extends CleanCallback {
        /**
         * The apk entries are ContactScanResult items, the subtype that carries the installed,
         * upToDate and version fields.
         */
        List<ScanResult.ContactScanResult> getApkFiles();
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
     * An implementation supplies the getters and events of all seven parents, so one object hands
     * over results, residual lists, apk files, thumbnails, processes and videos for a single run.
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
     * FileCleanCallback brings onItemDeleted and finish for leftover files, next to the history,
     * list and item events of the other parents.
     */
    interface ExtendedCleanCallback extends HistoryCleanCallback,
            ScanResultCallback,
            ListCleanCallback,
            ItemCleanCallback,
            FileCleanCallback {
    }

    /** app caches (3) */
    interface CacheCleanCallback extends CleanCallback {
        /**
         * The element type is left open as List<?>, so callers can read the entries only as
         * Object.
         */
        List<?> getCacheEntries();

        void onItemCleaned(ScanResult result);

        void onCleanFinished();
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

    /** leftover files (7) */
    interface FileCleanCallback extends CleanCallback {
        List<ScanResult.ScanResultBase> getFiles();

        void onItemDeleted(ScanResult.ScanResultBase item);

        void finish();
    }

    interface ListCleanCallback extends CleanCallback {
        void onListCleaned(ScanResult result);

        void onListStart();

        List getListItems();
    }

    /** media thumbnails (11) */
    interface MediaThumbCallback extends CleanCallback {
        /**
         * Thumbnails come as ScanResultExtra, which carries a media id and a path.
         */
        List<ScanResult.ScanResultExtra> getThumbnails();
    }

    /** running processes (4) */
    interface ProcessCleanCallback extends CleanCallback {
        List<?> getProcesses();

        void onItemCleaned(ScanResult result);

        void onCleanFinished();
    }

    /** videos (9) */
    interface VideoCleanCallback extends CleanCallback {
        List<ScanResult.ScanResultExtra> getVideoFiles();
    }

    /** empty folders (5) */
    interface EmptyFileCleanCallback extends CleanCallback {
        List<?> getEmptyFiles();

        void onItemCleaned(ScanResult result);

        void onCleanFinished();
    }

    /** cache database entries (6) */
    interface CleanRequest extends CleanCallback {
        List getCheckedItems();

        void markDeleted(ScanResult.ScanResultBase item);

        void finish();
    }

    /** apk files (1) */
    interface ApkCleanRequest extends CleanCallback {
        List getCheckedItems();
    }

    /** large files (2) */
    interface FileCleanCallback2 extends CleanCallback {
        List<?> getFileList();
    }

    /** audio files (8) */
    interface AudioCleanCallback extends CleanCallback {
        List<?> getAudios();
    }

    /** images (10) */
    interface ImageCleanCallback extends CleanCallback {
        List<?> getImages();
    }

    /**
     * The optimize screen's clean of the five categories 0 to 4 (A to E): the checked items of
     * each are taken, each is reported as it is cleaned, then the category is done.
     */
    interface CleanStageCallback extends CleanCallback {
        /**
         * For each letter the calls pair up: takeChecked gives that category's items, onCleanItem
         * fires once per item, and the matching onSendStage call closes the category.
         */
        void onCleanItemA(ScanResult item);

        void onCleanItemB(ScanResult item);

        void onCleanItemC(ScanResult item);

        void onCleanItemD(ScanResult item);

        void onCleanItemE(ScanResult item);

        void onSendStage0();

        void onSendStage1();

        void onSendStage2();

        void onSendStage3();

        void onSendStage4();

        List takeCheckedA();

        List takeCheckedB();

        List takeCheckedC();

        List takeCheckedD();

        List takeCheckedE();
    }
}
