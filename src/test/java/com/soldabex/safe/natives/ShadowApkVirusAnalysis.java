package com.soldabex.safe.natives;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Test stand-in for the guard SDK's antivirus engine (libava), which is not in the tree: it finds
 * nothing in any app (result 0, neither white- nor black-listed) and gives the file's MD5 as its
 * cloud fingerprint (output slot 4, as ApkVirusNativeResult reads it), takes a file's MD5 as its
 * fingerprint, prepares and cleans up without work, and reads the library's version from the
 * library's own version table.
 */
@Implements(ApkVirusAnalysis.class)
public class ShadowApkVirusAnalysis {

    @Implementation
    protected static int analyseApkFile(SparseArray<String> outMap, Context dbContext, String appFilePath, int flags) {
        outMap.put(4, getFileMd5(appFilePath, false));
        return 0;
    }

    @Implementation
    protected static String getFileMd5(String appFilePath, boolean isFast) {
        try (InputStream in = new FileInputStream(appFilePath)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Implementation
    protected static void destroyClean() {
    }

    @Implementation
    protected static int analysePrepare(Context context, String path) {
        return ApkVirusNativeResult.PREPARE_SUCCESS;
    }

    @Implementation
    protected static String getVirusDBVersion(Context dbContext, String dbPath) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT date FROM version", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            db.close();
        }
    }
}
