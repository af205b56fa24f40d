/*
 * Adapts scanner events for a single-package scan to a ScanListener2. Only completion and errors
 * are passed on; every other event is ignored.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * 指定应用扫描回调.
 */
final class PackageScanCallback implements ScanListener {
    final ScanListener2 callback;

    PackageScanCallback(ScanListener2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onStateChanged(int stateCode) {
        // do nothing.
    }

    @Override
    public final void onItemScanned(VirusAppEntity appEntity, int index, boolean isVirus) {
        // do nothing.
    }

    @Override
    public final void onCancel() {
        // do nothing.
    }

    @Override
    public final void onFinish() {
        // do nothing.
    }

    @Override
    public final void onStart() {
        // do nothing.
    }

    @Override
    public final void onComplete(List<VirusAppEntity> results) {
        // A result goes out only when exactly one entity came back; an empty or longer list sends
        // neither a result nor an error.
        if (results.size() == 1) {
            callback.onResult(results.get(0));
        }
    }

    @Override
    public final void onError(int errCode, String errorMessage) {
        // The code and message are joined into the text of a plain Exception, for example
        // "err_code:3 message:...".
        String msg = "err_code:" + errCode + " message:" + errorMessage;
        callback.onError(new Exception(msg));
    }
}
