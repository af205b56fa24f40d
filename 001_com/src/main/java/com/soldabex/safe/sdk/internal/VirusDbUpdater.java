/*
 * Entry points for virus database work: querying the server about packages or the current database
 * version, scanning files by hash, and downloading and installing an update. Each call wraps its
 * request body with DeviceInfo.wrapBody or starts a download. The outcome comes back through an
 * adapter callback to the caller.
 */
package com.soldabex.safe.sdk.internal;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public final class VirusDbUpdater {

    /**
     * remote query info
     * @param apks        apk info
     * @param callback {success:data} {failure}
     */
    /*package*/
    static void queryPackages(final List<String> apks, ResultCallbackV2<JSONObject> callback) {
        // Does nothing, and never calls back, when either argument is null.
        if (callback != null && apks != null) {
            JSONObject request = DeviceInfo.wrapBody(new IdListBody(apks));
            HttpClient2.send(request,
                    new ListQueryCallback(callback), null);
        }
    }

    public static ScanController scanFiles(List<VirusAppEntity> apks, ResultCallbackV2<Void> callback) {
        PendingFileScan scan = new PendingFileScan(apks, callback);
        // The first request goes out before this returns; the returned controller lets the caller
        // cancel between files.
        scan.next();
        return scan;
    }

    static void queryPackage(String date, ResultCallbackV2<JSONObject> callback) {
        if (callback != null) {
            JSONObject request = DeviceInfo.wrapBody(new DbVersionDateBody(date));
            HttpClient2.send(request,
                    new SingleQueryCallback(callback), null);
        }
    }

    @Deprecated
    private static void queryPackageDeprecated(String version, ResultCallbackV2<JSONObject> callback) {
        if (callback != null) {
            JSONObject request = DeviceInfo.wrapBody(new DbVersionBody(version));
            HttpClient2.send(request,
                    new DeprecatedQueryCallback(callback), null);
        }
    }

    /**
     * download the update file and copy to the local database
     *
     * @param info   info
     * @param callback {success} {failure}
     */
    public static void downloadUpdate(ScanStatBean info, ResultCallbackV2<Void> callback) {
        File cacheDir = SdkEnvironment.getContext().getCacheDir();
        String tmpDir = cacheDir.getAbsolutePath();
        // The current time in milliseconds names the temp file in the app cache directory.
        // DownloadCallback keeps both values so that DbCopyTask can find the file.
        String tmpFile = Long.toString(System.currentTimeMillis());

        SdkEntry.downloadFile(info.packageName, info.size, tmpDir, tmpFile,
                new DownloadCallback(tmpDir, tmpFile, info, callback));
    }

    public static void initialize() {
    }

}
