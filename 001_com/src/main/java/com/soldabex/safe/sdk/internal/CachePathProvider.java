package com.soldabex.safe.sdk.internal;

import android.content.Context;

import java.io.File;

/**
 * Folders of the SDK's files: under the app's external files folder when there is one, else
 * under its internal files folder.
 */
public final class CachePathProvider {

    private CachePathProvider() {
    }

    private static String base() {
        Context context = SdkEnvironment.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    private static String dir(String name) {
        File dir = new File(base(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Folder of the databases kept on the SD card. */
    public static String getSdCardPath() {
        return base();
    }

    public static String getImageCacheDir() {
        return dir("image");
    }

    /** Folder of call recordings. */
    public static String getRecorderDirectory() {
        return dir("record");
    }

    public static String getCachePath() {
        return getRecorderDirectory();
    }

    public static String getDataDirectory() {
        return dir("data");
    }

    public static String getDemoDir() {
        return dir("demo");
    }

    public static String getAssetDir() {
        return getDemoDir();
    }

    /** Base path of the one temporary file decrypted for playing. */
    public static String getTempPath() {
        return SdkEnvironment.getContext().getCacheDir().getAbsolutePath() + File.separator + "play";
    }

    public static String getPath() {
        return getTempPath();
    }
}
