/*
 * Handles the server reply to one file-hash request in a PendingFileScan. A successful reply moves
 * the scan on to the next file; a failed reply or a transport error ends the scan through its
 * callback.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardAntivirusException;

import org.json.JSONObject;

final class Md5ScanCallback implements ProgressCallback {
    final PendingFileScan scan;

    Md5ScanCallback(PendingFileScan scan) {
        this.scan = scan;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        if (ResponseParser3.isSuccess(json)) {
            scan.next();
        } else if (scan.callback != null) {
            // The whole response JSON goes into the error message, and the scan does not advance
            // after this.
            scan.callback.onError(new GuardAntivirusException("result:" + json));
        }
    }

    @Override
    public final void onProgress(int progress) {
        Logger2.error("virus", "report: progress:" + progress);
    }

    @Override
    public final void onError(Throwable error) {
        if (scan.callback != null) {
            scan.callback.onError(error);
        }
    }
}
