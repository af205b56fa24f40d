/*
 * Gives AssetInstaller the steps for installing the bundled virus database. needsCopy compares the
 * MD5 shipped in assets with the last one saved in the "virus" settings. copyAssets unzips the
 * database into the app's databases directory, checks its MD5 and saves it. remoteMd5 is set by
 * needsCopy and read by copyAssets, so copyAssets relies on needsCopy having run first on the same
 * instance.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardHashVerifyException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 把assets中的病毒库复制到数据库目录，并用MD5校验.
 */
final class VirusDbUpdater2 implements AssetInstaller.AssetCallback {
    private static final String md5PrefKey = "virus_db_md5";

    private static final SettingsStore prefs = SettingsStore.getInstance("virus");

    private String remoteMd5;

    @Override
    public final String getAssetKey() {
        return "antivirus";
    }

    @Override
    public final boolean needsCopy() {
        boolean result;
        try {
            InputStream msgInputStream = SdkEnvironment.getContext().getAssets().open("av/vcdb.md5");
            BufferedReader br = new BufferedReader(new InputStreamReader(msgInputStream));
            // Only the first line of the asset is taken as the expected digest.
            remoteMd5 = br.readLine();
            br.close();
            msgInputStream.close();
            // The "NULL" default makes a first install differ from the shipped digest, so the copy
            // runs.
            String v = prefs.getString(md5PrefKey, "NULL");
            result = !v.equals(remoteMd5);

        } catch (Exception e) {
            // Any failure while reading the asset forces a copy.
            result = true;
        }
        return result;
    }

    static File getDbFile() {
        // The databases directory is built as a sibling of the files directory, under the app's
        // data directory.
        String path = SdkEnvironment.getContext().getFilesDir().getParent() + File.separator + "databases";
        return new File(path, "VirusCheck.db");
    }

    @Override
    public final boolean copyAssets() {
        boolean result = true;
        LogUtils2.logInfo("virus", "db doCopy");
        try {
            // 删除旧的数据库文件
            File dest = getDbFile();
            if (dest.exists()) {
                dest.delete();
            }
            // The archive is extracted into the target's parent directory, and the digest below is
            // taken from VirusCheck.db there.
            FileUtils2.unzipStream(SdkEnvironment.getContext().getAssets().open("av/vcdb"), dest.getParent());
            //使用本地简单校验方式校验数据库是否损坏
            String digest = Digest.digestFileHex(dest, "MD5");
            // On a mismatch this throws, the saved MD5 stays unchanged and false is returned, so
            // needsCopy asks for a copy again next time.
            if (!digest.equalsIgnoreCase(remoteMd5)) {
                throw new GuardHashVerifyException("av db verify failure.");
            }
            prefs.putString(md5PrefKey, remoteMd5);
            //更新数据库MD5后将病毒库的更新状态改为true
            AvPreferences.getInstance().setDbUpdated(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public final void markCompleted() {
        LogUtils2.logInfo("virus", "db success");
    }
}
