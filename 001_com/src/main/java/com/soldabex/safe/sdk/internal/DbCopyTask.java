/*
 * Runs after a virus database update file has downloaded. It checks that the temp file exists and
 * verifies its MD5 against the expected value in the owner's update info. It then overwrites the
 * local database file with it and records the new database version. Any failure is thrown as
 * GuardAntivirusException.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import com.soldabex.safe.common.exception.GuardAntivirusException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DbCopyTask extends Task<Void> {
    final DownloadCallback owner;

    DbCopyTask(DownloadCallback callback) {
        owner = callback;
    }

    @Override
    protected final Void execute() throws GuardAntivirusException {
        return copyDatabase();
    }

    private Void copyDatabase() throws GuardAntivirusException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        // This path must match what downloadUpdate handed to the downloader: the cache directory
        // plus a file name built from the current time.
        File tmpFile = new File(owner.dir + File.separator + owner.fileName);
        if (!tmpFile.exists()) {
            throw new GuardAntivirusException("Update file downloading failed");
        }
        //check the update file
        final String tmpPath = tmpFile.getAbsolutePath();
        String tmpMd5 = Digest.digestFileHex(tmpFile, "MD5");
        // The expected digest is in info.path, which VirusDbParser fills from the response's "md5"
        // field and upper-cases. equals is case-sensitive, and an empty expected value always
        // rejects the file.
        if (TextUtils.isEmpty(owner.info.path) || !tmpMd5.equals(owner.info.path)) {
            tmpFile.deleteOnExit();
            throw new GuardAntivirusException("Update file has wrong md5");
        }

        // copy the update file
        File sourceFile = new File(tmpPath);
        File targetFile = VirusDbManager.getDbFile();

        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(targetFile);
            FileChannel inChannel = fis.getChannel();
            FileChannel outChannel = fos.getChannel();
            // The copy starts at position 0 and covers the whole source size. The output stream
            // was opened without append, so the old database content is replaced.
            inChannel.transferTo(0, inChannel.size(), outChannel);

        } catch (Exception e) {
            e.printStackTrace();
            throw new GuardAntivirusException("Update file copying failed");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //update version
        if (owner.info.modifiedTime > 0) {
            AvPreferences.getInstance().setDbVersion(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(owner.info.modifiedTime)));
        }
        tmpFile.deleteOnExit();
        return null;
    }
}
