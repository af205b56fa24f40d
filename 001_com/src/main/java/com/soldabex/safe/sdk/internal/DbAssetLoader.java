/*
 * Copies a prepackaged SQLite database from the APK assets into the app's databases directory when
 * a digest kept in assets differs from the one saved after the last install. install passes an
 * AssetInstallTask to AssetSync. The task's needsCopy reads the expected MD5 and compares it with
 * the saved value. Its copyAssets replaces the file, checks it against that MD5, and saves the new
 * digest only after the check passes.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardHashVerifyException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Installs a pre-packaged SQLite database from the APK assets folder
 * into the app's databases directory when the asset's MD5 differs from the stored one.
 */
public final class DbAssetLoader {

    /**
     * Install (or update) the database from assets if needed.
     */
    public static synchronized void install(DatabaseConfig config) {
        AssetSync.syncAssets(new AssetInstallTask(config));
    }

    /**
     * Return the target database file path.
     */
    static File databaseFile(DatabaseConfig config) {
        // The databases directory is a sibling of the files directory: a files dir of
        // .../app/files gives .../app/databases/<name>. The mkdirs result is not checked.
        String dir = SdkEnvironment.getContext().getFilesDir().getParent()
                + File.separator + "databases";
        File dbDir = new File(dir);
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        return new File(dbDir, config.getName());
    }

    /**
     * Callback that encapsulates the check / copy / completion lifecycle.
     */
    static final class AssetInstallTask implements AssetSync.AssetCallback {

        private SettingsStore prefs = SettingsStore.getInstance("asset_helper");
        DatabaseConfig config;
        /**
         * Set by needsCopy and read by copyAssets, so needsCopy has to run first. If it is still
         * null, the equalsIgnoreCase check in copyAssets fails and the copy returns false.
         */
        String assetMd5;
        /**
         * nameMd5 is the hex MD5 of the database name and is returned as the asset key. prefKey is
         * the hex MD5 of "md5_" plus the name and keys the saved digest in the asset_helper
         * settings.
         */
        final String nameMd5;
        final String prefKey;

        AssetInstallTask(DatabaseConfig config) {
            this.config = config;
            nameMd5 = Digest.digestHex(config.getName().getBytes(), "MD5");
            prefKey = Digest.digestHex(("md5_" + config.getName()).getBytes(), "MD5");
        }

        @Override
        public String getAssetKey() {
            return nameMd5;
        }

        @Override
        public boolean needsCopy() {
            try {
                InputStream is = SdkEnvironment.getContext().getAssets().open(config.getAssetMD5());
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                assetMd5 = br.readLine();
                br.close();
                is.close();
                // When nothing is saved, the "NULL" default differs from the asset digest, so a
                // first install asks for a copy. Any failure while reading the digest asset also
                // returns true.
                String saved = prefs.getString(prefKey, "NULL");
                return !saved.equals(assetMd5);
            } catch (Exception e) {
                return true;
            }
        }

        @Override
        public boolean copyAssets() {
            try {
                File dbFile = databaseFile(config);
                // A file that cannot be deleted stops the copy before the saved digest changes, so
                // needsCopy keeps returning true.
                if (dbFile.exists() && !dbFile.delete()) {
                    return false;
                }
                InputStream is = SdkEnvironment.getContext().getResources().getAssets()
                        .open(config.getAssetPath());
                FileOutputStream fos = new FileOutputStream(dbFile);
                byte[] buf = new byte[65536];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
                String computed = Digest.digestFileHex(dbFile, "MD5");
                // On a mismatch the exception is caught below and false is returned. The saved
                // digest is left as it was, so needsCopy still reports that a copy is needed.
                if (!computed.equalsIgnoreCase(assetMd5)) {
                    throw new GuardHashVerifyException(config.getName() + " db verify failure.");
                }
                prefs.putString(prefKey, assetMd5);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void markCompleted() {
        }
    }
}
