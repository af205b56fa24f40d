/*
 * Handles the server's reply to a database version query. It compares the first entry of the reply
 * body with the locally stored version, and then either tells the listener nothing changed or
 * starts a download. The download result goes to a DbDownloadCallback that reads this object's
 * listener, so one listener receives both outcomes. A null listener is allowed, because every
 * notification checks for it.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查服务器病毒库版本，有新版本时开始下载.
 */
final class DbVersionCheckCallback implements ResultCallbackV2 {
    final VirusDbListener listener;

    DbVersionCheckCallback(VirusDbListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(Object value) {
        // The value is cast without a check, so anything other than a JSONObject throws
        // ClassCastException here.
        JSONObject response = (JSONObject) value;
        String virusDbVersion = AvPreferences.getInstance().getDbVersion();
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        ScanStatBean scanStatBean;
        // A code other than 200, or a missing message body, is treated as no update.
        if (data.code == 200 && data.messageBody != null) {
            final JSONArray array = data.messageBody;
            // Only the first element is read; optJSONObject gives null when the array is empty or
            // that element is not an object.
            JSONObject item = array.optJSONObject(0);
            if (item == null) {
                scanStatBean = null;
            } else {
                // The stored version is a yyyyMMdd string, which DateUtils2.parseMillis turns into
                // a number before the comparison.
                long localVersion = DateUtils2.parseMillis(virusDbVersion, "yyyyMMdd");
                // The comparison is strict, so an equal server version counts as unchanged and no
                // download starts.
                if (localVersion < item.optLong("version")) {
                    scanStatBean = new ScanStatBean();
                    scanStatBean.size = item.optLong("size");
                    scanStatBean.modifiedTime = item.optLong("version");
                    // The ScanStatBean fields carry download details: md5 takes the "key" field,
                    // path takes the "md5" field (upper-cased when not empty), modifiedTime takes
                    // the version and packageName takes the "virusDBURL" value.
                    scanStatBean.md5 = item.optString("key");
                    scanStatBean.path = item.optString("md5");
                    if (!TextUtils.isEmpty(scanStatBean.path)) {
                        scanStatBean.path = scanStatBean.path.toUpperCase();
                    }
                    scanStatBean.packageName = item.optString("virusDBURL");
                } else {
                    scanStatBean = null;
                }
            }

        } else {
            scanStatBean = null;
        }
        if (scanStatBean == null) {
            if (listener != null) {
                listener.onResult(VirusDbListener.STATUS_UNCHANGED);
            }
        } else {
            DbDownloadCallback callback = new DbDownloadCallback(this);
            // The file goes into the app cache directory and is named after the current time in
            // milliseconds.
            String savePath = SdkEnvironment.getContext().getCacheDir().getAbsolutePath();
            String fileName = Long.toString(System.currentTimeMillis());
            // The URL and size come from the reply. The DbDownloadCallback is wrapped in a
            // DownloadCallback together with the target directory, file name and ScanStatBean.
            SdkEntry.downloadFile(scanStatBean.packageName, scanStatBean.size,
                    savePath, fileName,
                    new DownloadCallback(savePath, fileName, scanStatBean, callback));
        }

    }

    /**
     * Runs the same steps as onResult, on a reply that is already a JSONObject.
     */
    private void handleResponse(JSONObject response) {
        String virusDbVersion = AvPreferences.getInstance().getDbVersion();
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        ScanStatBean scanStatBean;
        if (data.code == 200 && data.messageBody != null) {
            final JSONArray array = data.messageBody;
            JSONObject item = array.optJSONObject(0);
            if (item == null) {
                scanStatBean = null;
            } else {
                long localVersion = DateUtils2.parseMillis(virusDbVersion, "yyyyMMdd");
                if (localVersion < item.optLong("version")) {
                    scanStatBean = new ScanStatBean();
                    scanStatBean.size = item.optLong("size");
                    scanStatBean.modifiedTime = item.optLong("version");
                    scanStatBean.md5 = item.optString("key");
                    scanStatBean.path = item.optString("md5");
                    if (!TextUtils.isEmpty(scanStatBean.path)) {
                        scanStatBean.path = scanStatBean.path.toUpperCase();
                    }
                    scanStatBean.packageName = item.optString("virusDBURL");
                } else {
                    scanStatBean = null;
                }
            }

        } else {
            scanStatBean = null;
        }
        if (scanStatBean == null) {
            if (listener != null) {
                listener.onResult(VirusDbListener.STATUS_UNCHANGED);
            }
        } else {
            DbDownloadCallback callback = new DbDownloadCallback(this);
            String savePath = SdkEnvironment.getContext().getCacheDir().getAbsolutePath();
            String fileName = Long.toString(System.currentTimeMillis());
            SdkEntry.downloadFile(scanStatBean.packageName, scanStatBean.size,
                    savePath, fileName,
                    new DownloadCallback(savePath, fileName, scanStatBean, callback));
        }

    }

    /**
     * A failed version request is reported as error 1, the same code that updateDb in
     * VirusDbManager sends when no network is available.
     */
    @Override
    public final void onError(Throwable error) {
        if (listener != null) {
            listener.onError(1);
        }
    }
}
