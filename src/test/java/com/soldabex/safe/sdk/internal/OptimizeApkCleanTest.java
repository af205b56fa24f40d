package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.soldabex.stub.GuardStart;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Apk scan and clean-up of the optimizer: the scan lists the apk files on storage in the callback;
 * the apk files the user kept checked are deleted on the optimizer pool, and the checked list is
 * emptied afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimizeApkCleanTest {

    @Test
    public void checkedApkFilesAreDeletedAndTheListEmptied() throws Exception {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[64]);
        out.close();
        ScanResult.ContactScanResult item = new ScanResult.ContactScanResult();
        item.path = apk.getAbsolutePath();
        final List<ScanResult.ContactScanResult> checked = new ArrayList<>();
        checked.add(item);

        CleanHandle handle = ApkCleanTaskFactory.getInstance().runTask(new CleanCallback.ApkCleanCallback() {
            @Override
            public List<ScanResult.ContactScanResult> getApkFiles() {
                return checked;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        });
        for (int i = 0; i < 200 && !handle.isDone(); i++) {
            Thread.sleep(10);
        }

        assertTrue(handle.isDone());
        assertFalse(apk.exists());
        assertTrue(checked.isEmpty());
    }

    @Test
    public void scanListsEachApkFileOnStorageInTheCallback() throws Exception {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        GuardStart.begin();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "oac/broken.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[64]);
        out.close();
        final List<ScanResult.ContactScanResult> found = new ArrayList<>();

        CleanHandle handle = ApkCleanTaskFactory.getInstance().runTask(new CleanTaskCallback.ScanApkCallback() {
            public List<ScanResult.ContactScanResult> getApkFiles() { return found; }
            public void onApk() { }
            public void onApkEnd() { }
            public void onScanStart() { }
            public void onScanEnd() { }
            public void onScanStop() { }
        });
        for (int i = 0; i < 500 && !handle.isDone(); i++) {
            Thread.sleep(10);
        }

        assertTrue(handle.isDone());
        assertEquals(1, found.size());
        assertEquals(apk.getAbsolutePath(), found.get(0).path);
        assertTrue(found.get(0).broken);
    }
}
