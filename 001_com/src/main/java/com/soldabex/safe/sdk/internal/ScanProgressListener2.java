/*
 * Turns scan callbacks into handler messages using the VirusScanPresenter MSG_ codes, and keeps
 * the item total, start time and status for the scan report. onStateChanged opens a scan: it
 * resets the status to 0, stamps the start time and clears the shared threat lists. onItemScanned
 * streams progress. onComplete or onCancel then stores the scan times, files the report and sends
 * a final message. onError sets status -2 for every code except 5, which changes what the next
 * report carries.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * Forwards scan progress to the screen's handler.
 */
public final class ScanProgressListener2 implements ScanListener {
    /**
     * Total given to onStateChanged, passed unchanged to reportScan.
     */
    private int scanTotal;
    /**
     * -2: error, -1: scan finished
     */
    private int scanStatus;
    private long scanStartTime;
    WeakHandler handler;

    public ScanProgressListener2(WeakHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onStateChanged(int total) {
        scanTotal = total;
        scanStatus = 0;
        // Both the stored last scan time and the report use this value, so onStateChanged has to
        // run before onComplete or onCancel.
        scanStartTime = System.currentTimeMillis();
        handler.sendEmptyMessage(VirusScanPresenter.MSG_PREPARING);
        // Clearing here drops threats from an earlier scan before classify fills the lists again
        // in onComplete.
        ThreatListManager.getInstance().clearAll();
    }

    @Override
    public final void onItemScanned(VirusAppEntity item, int progress, boolean isVirus) {
        // Items with no app name send nothing. arg1 carries the progress and obj the item, the
        // layout the progress case of the handler reads.
        if (item != null && !EmptyChecks.isEmpty(item.appName)) {
            handler.obtainMessage(VirusScanPresenter.MSG_PROGRESS, progress, 0, item).sendToTarget();
        }
    }

    @Override
    public final void onCancel() {
        // A cancel records the scan like a finished one, but with status -1. It ends with
        // MSG_FINISHED instead of MSG_SHOW_RESULT.
        scanStatus = -1;
        AvPreferences.getInstance().setLastScanTime(scanStartTime);
        String time = VirusScanPresenter.currentTimestamp();
        AvPreferences.getInstance().setScanTimestamp(time);
        ThreatListManager.getInstance().reportScan(scanStartTime, scanTotal, scanStatus);
        handler.sendEmptyMessage(VirusScanPresenter.MSG_FINISHED);
    }

    @Override
    public final void onStart() {
        handler.obtainMessage(VirusScanPresenter.MSG_CLOUD_TIPS).sendToTarget();
    }

    @Override
    public final void onFinish() {
        handler.obtainMessage(VirusScanPresenter.MSG_SDCARD_TIPS).sendToTarget();
    }

    @Override
    public final void onComplete(List<VirusAppEntity> list) {
        // The reported status is 0 unless onError set -2 during this scan.
        ThreatListManager.getInstance().classify(list);
        ThreatListManager.getInstance().reportScan(scanStartTime, scanTotal, scanStatus);
        AvPreferences.getInstance().setLastScanTime(scanStartTime);
        String time = VirusScanPresenter.currentTimestamp();
        AvPreferences.getInstance().setScanTimestamp(time);
        // Every branch sends MSG_SHOW_RESULT without a payload. A null, empty or literal "null"
        // token is treated like being logged out.
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("05")) {
            if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                handler.obtainMessage(VirusScanPresenter.MSG_SHOW_RESULT).sendToTarget();
            } else {
                String token = UserAuthenticationProvider.getUserAuthentication().getToken();
                if (token == null || token.length() == 0 || "null".equals(token)) {
                    handler.obtainMessage(VirusScanPresenter.MSG_SHOW_RESULT).sendToTarget();
                } else {
                    // The callback is only created; no request is made with it here
                    ResultCallback<Object[]> callback = new ResultCallback<Object[]>() {

                        @Override
                        public void onSuccess(Object[] result) {
                            handler.obtainMessage(VirusScanPresenter.MSG_SHOW_RESULT, result).sendToTarget();
                        }

                        @Override
                        public void onError(Throwable e) {
                            handler.obtainMessage(VirusScanPresenter.MSG_SHOW_RESULT).sendToTarget();
                        }
                    };
                    handler.obtainMessage(VirusScanPresenter.MSG_SHOW_RESULT).sendToTarget();
                }
            }
        } else {
            handler.obtainMessage(VirusScanPresenter.MSG_SHOW_RESULT).sendToTarget();
        }

    }

    @Override
    public final void onError(int errorCode, String message) {
        // Code 5 only prompts to turn on cloud scanning and leaves the status as it is. Codes 1
        // and 6 also send the cloud scan error text as MSG_ERROR. Every code other than 5 marks
        // the scan as failed with -2.
        if (errorCode == 5) {
            handler.obtainMessage(VirusScanPresenter.MSG_CLOUD_OPEN_PROMPT).sendToTarget();
        } else {
            if (errorCode == 1) {
                String error_tips = ThemeManager.getSkin().getString("av_cloud_scan_err_tips");
                handler.obtainMessage(VirusScanPresenter.MSG_ERROR, error_tips).sendToTarget();
            }
            if (errorCode == 6) {
                String newtip = ThemeManager.getSkin().getString("av_cloud_scan_err_tips");
                handler.obtainMessage(VirusScanPresenter.MSG_ERROR, newtip).sendToTarget();
            }
            scanStatus = -2;
        }
    }
}
