/*
 * Translates scan-engine callbacks into numbered messages on a WeakHandler and records each scan's
 * outcome. onStateChanged resets the state and start time and clears the threat lists. Progress,
 * start, finish, cancel, completion and errors each post their own message code. onCancel and
 * onComplete pass the scanState and startTime set here to ThreatListManager.reportScan and
 * AvPreferences, so onStateChanged must run first for the recorded times to be correct.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

public final class ScanProgressListener implements ScanListener {
    /**
     * Set to 0 on a state change, -1 on cancel and -2 on an error other than 5; it is reported
     * together with the start time when the scan ends.
     */
    private int scanState;
    private long startTime;
    WeakHandler handler;
    private int scanType;

    public ScanProgressListener(WeakHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onStateChanged(int type) {
        scanType = type;
        scanState = 0;
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessage(16);
        ThreatListManager.getInstance().clearAll();
    }

    @Override
    public final void onItemScanned(VirusAppEntity item, int progress, boolean done) {
        // Items without an app name are dropped; the progress travels in arg1 and the item in obj
        // of message 17.
        if (item != null && !EmptyChecks.isEmpty(item.appName)) {
            handler.obtainMessage(17, progress, 0, item).sendToTarget();
        }
    }

    @Override
    public final void onCancel() {
        scanState = -1;
        AvPreferences.getInstance().setLastScanTime(startTime);
        ThreatListManager.getInstance().reportScan(startTime, scanType, scanState);
        handler.sendEmptyMessage(19);
    }

    @Override
    public final void onStart() {
        handler.obtainMessage(21).sendToTarget();
    }

    @Override
    public final void onFinish() {
        handler.obtainMessage(22).sendToTarget();
    }

    @Override
    public final void onComplete(List<VirusAppEntity> items) {
        // Classification happens before message 18 is sent, so the handler finds the threat lists
        // already filled.
        ThreatListManager.getInstance().classify(items);
        ThreatListManager.getInstance().reportScan(startTime, scanType, scanState);
        AvPreferences.getInstance().setLastScanTime(startTime);
        // A plain 18 is sent on every path. With module "05" on and a valid user id, the
        // ResultCallback is only created, as in ScanProgressListener2; no request is made with it.
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("05")) {
            if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                handler.obtainMessage(18).sendToTarget();
                return;
            }
            String userId = UserAuthenticationProvider.getUserAuthentication().getUserId();
            if (userId == null || userId.length() == 0 || "null".equals(userId)) {
                handler.obtainMessage(18).sendToTarget();
            } else {
                new ResultCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] result) {
                        handler.obtainMessage(18, result).sendToTarget();
                    }

                    @Override
                    public void onError(Throwable err) {
                        handler.obtainMessage(18).sendToTarget();
                    }
                };
                handler.obtainMessage(18).sendToTarget();
            }
        } else {
            handler.obtainMessage(18).sendToTarget();
        }
    }

    @Override
    public final void onError(int error, String msg) {
        // Error 5 only posts 24 and leaves scanState unchanged. Codes 1 and 6 post 23 with the
        // cloud-scan tip. Every code except 5 marks the scan as failed (-2), which the next
        // reportScan call sends unless onStateChanged or onCancel resets it first.
        if (error == 5) {
            handler.obtainMessage(24).sendToTarget();
        } else {
            if (error == 1) {
                handler.obtainMessage(23, ThemeManager.getSkin().getStringByName("av_cloud_scan_err_tips")).sendToTarget();
            }
            if (error == 6) {
                handler.obtainMessage(23, ThemeManager.getSkin().getStringByName("av_cloud_scan_err_tips")).sendToTarget();
            }
            scanState = -2;
        }
    }
}
