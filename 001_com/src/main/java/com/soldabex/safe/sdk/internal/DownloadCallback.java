/*
 * Receives the outcome of the update file download and, on success, starts a DbCopyTask to verify
 * and install the file. Its fields tell that task where the file is and which digest and version
 * to expect. Download errors go straight to the caller's callback, while copy results reach the
 * caller through DbCopyCallback.
 */
package com.soldabex.safe.sdk.internal;

/**
 * file down load callback
 */
final class DownloadCallback implements ProgressCallback {
    /**
     * temporary directory
     */
    final String dir;

    /**
     * name of downloaded file
     */
    final String fileName;

    /**
     * update info from remote server
     */
    final ScanStatBean info;

    /**
     * callback to the caller
     */
    final ResultCallbackV2 callback;

    /**
     * constructor
     *
     * @param dir temp directory
     * @param fileName    file name
     * @param info        info
     * @param callback client callback
     */
    DownloadCallback(String dir, String fileName, ScanStatBean info, ResultCallbackV2 callback) {
        this.dir = dir;
        this.fileName = fileName;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onSuccess(Object result) {
        // The download result object is not used here; the copy task finds the file through dir
        // and fileName.
        this.startCopy();
    }

    @Override
    public final void onError(Throwable error) {
        if (this.callback != null) {
            this.callback.onError(error);
        }
    }

    /**
     * start copy db file
     */
    private void startCopy() {
        Task<Void> task = new DbCopyTask(this);
        task.setCallback(new DbCopyCallback(this));

        TaskManager.getDefault().executeImmediately(task);
    }
}
