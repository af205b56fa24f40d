/*
 * Works through a list of VirusAppEntity items one request at a time. next() takes entries from
 * the front, skips header rows, hashes the first real file and sends it; Md5ScanCallback calls
 * next() again after a successful reply. When the list runs out the callback gets onResult(null).
 * cancel() stops further requests but sends no result.
 */
package com.soldabex.safe.sdk.internal;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

final class PendingFileScan implements ScanController {
    final List files;
    final ResultCallbackV2 callback;

    private boolean cancelled = false;

    PendingFileScan(List files, ResultCallbackV2 callback) {
        this.files = files;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void next() {
        while (files != null && files.size() != 0) {
            if (cancelled)
                return;

            // The caller's list is consumed in place, so it is empty once the scan completes.
            VirusAppEntity entity = (VirusAppEntity) files.remove(0);
            if (!entity.isHeader) {
                String filePath = entity.apkPath;
                String md5db = entity.appName;
                String md5calc = Digest.digestFileHex(new File(filePath), "MD5");
                String request = JsonBodyBuilder.buildMd5Name(md5calc, md5db);
                HttpClient2.send(request, filePath, new Md5ScanCallback(this), null);
                return;
            }
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
