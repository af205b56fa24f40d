/*
 * Receives the app list from the controller's second load task. When the controller has finished,
 * it submits that list for scanning; on failure it submits an empty list, so the notifier can
 * still finish.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Async loader event handler.
 */
final class ScanControllerCallback implements LoadCallback {
    final VirusScanController controller;

    /* package-private */ ScanControllerCallback(VirusScanController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Object apps) {
        List<VirusAppEntity> scanResult = (List<VirusAppEntity>) apps;
        // The results are submitted only if onTaskFinished has already set finished; otherwise
        // this callback does nothing with them.
        if (this.controller.finished) {
            controller.submitScans(scanResult);
        }
    }


    /**
     * The same check and submit as onSuccess, on a list that is already typed.
     */
    private void handleResult(List<VirusAppEntity> scanResult) {
        if (controller.finished) {
            controller.submitScans(scanResult);
        }
    }


    @Override
    public final void onFailure(Throwable exception) {
        exception.printStackTrace();
        if (this.controller.finished) {
            // An empty list makes submitScans call finishIfReady instead of queuing tasks.
            List<VirusAppEntity> scanResult = new ArrayList<VirusAppEntity>();
            controller.submitScans(scanResult);
        }
    }

}
