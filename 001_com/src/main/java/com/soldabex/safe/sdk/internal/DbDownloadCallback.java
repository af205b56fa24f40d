/*
 * Receives the outcome of a virus database download started by DbVersionCheckCallback and reports
 * it to that callback's listener. Success marks the database updated and sends STATUS_UPDATED;
 * failure sends error code 7.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 病毒库下载结果回调.
 */
final class DbDownloadCallback implements ResultCallbackV2 {
    final DbVersionCheckCallback outer;

    DbDownloadCallback(DbVersionCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onResult(Object value) {
        finishUpdate();
    }

    private void finishUpdate() {
        // The flag is set before the listener is told, so a listener that reads it sees true.
        AvPreferences.getInstance().setDbUpdated(true);
        if (outer.listener != null) {
            outer.listener.onResult(VirusDbListener.STATUS_UPDATED);
        }
    }

    @Override
    public final void onError(Throwable error) {
        if (outer.listener != null) {
            outer.listener.onError(7);
        }
    }
}
