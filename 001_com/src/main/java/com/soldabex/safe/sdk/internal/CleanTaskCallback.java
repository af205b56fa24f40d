package com.soldabex.safe.sdk.internal;

/**
 * Task-level life cycle; sub-interfaces add paired start and end events for each phase.
 */
public interface CleanTaskCallback {

    void onTaskStart();

    void onTaskEnd();

    void onTaskCancel();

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

    interface ScanFileCallback extends CleanTaskCallback {
        void onFile(ScanResult result);

        void onFileEnd();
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
}
