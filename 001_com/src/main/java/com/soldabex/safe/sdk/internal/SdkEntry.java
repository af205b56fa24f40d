package com.soldabex.safe.sdk.internal;

/**
 * Entry of the SDK's cloud calls: JSON requests and file downloads through HttpClient2.
 */
public final class SdkEntry {

    private SdkEntry() {
    }

    public static void requestJson(Object payload, Object callback) {
        HttpClient2.request(payload, callback, null);
    }

    public static void downloadFile(String name, long size, String dir, String fileName, Object callback) {
        HttpClient2.download(name, size, dir, fileName, callback);
    }
}
