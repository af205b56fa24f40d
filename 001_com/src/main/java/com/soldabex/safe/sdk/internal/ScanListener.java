/*
 * Adds to TaskListener the callbacks through which a full scan reports its progress, outcome and
 * errors.
 */
package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * Description: 监听器接口
 *
 * A full scan's events: the scan type at the start, each app scanned, the cloud scan starting
 * (onStart), the installed apps done (onFinish), a cancel, the result list and an error.
 */
public interface ScanListener extends TaskListener {

    void onStateChanged(int state);

    void onItemScanned(VirusAppEntity app, int progress, boolean finished);

    void onCancel();

    void onFinish();

    void onStart();

    void onComplete(List<VirusAppEntity> result);

    void onError(int errno, String errmsg);
}
