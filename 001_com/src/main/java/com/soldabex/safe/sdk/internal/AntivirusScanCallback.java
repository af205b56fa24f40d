/*
 * Adapts scanner events for a full scan: only cancellation and errors do anything. A cancel is
 * logged under the "scan app" tag, and an error's code and message are joined into one text. The
 * wrapped ScanCallback is stored, but none of these methods call it.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardAntivirusException;

import java.util.List;

/**
 * 应用程序扫描回调.
 */
final class AntivirusScanCallback implements ScanListener {
    final ScanCallback callback;

    AntivirusScanCallback(ScanCallback callback) {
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
        String msg = "cancel!";
        LogUtils2.logInfo("scan app", msg);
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
        // do nothing.
    }

    @Override
    public final void onError(int errCode, String errorMessage) {
        // For example, code 4 with message "timeout" gives "err_code:4 message:timeout".
        String msg = "err_code:" + errCode + " message:" + errorMessage;
        new GuardAntivirusException(msg);
    }
}
