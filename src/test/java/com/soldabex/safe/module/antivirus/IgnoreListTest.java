package com.soldabex.safe.module.antivirus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ApkTaskEntry;
import com.soldabex.safe.sdk.internal.AvIgnoreTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ignore list's rules: an app is ignored by its package, an apk file by its path, and an
 * entry comes off the list again (one by one, or all at once).
 */
@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {

    @Before
    public void setUp() {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void appsByPackageFilesByPathAndRemoval() {
        AvIgnoreTable table = AvIgnoreTable.getInstance();
        // An app entry, as the virus dialog's ignore button makes it: the package is in apkPath.
        ApkTaskEntry app = new ApkTaskEntry();
        app.apkPath = "com.example.bad";
        app.md5 = "Bad app";
        app.size = 1L;
        table.replace(app);
        // A file entry: isSystem marks a file, whose path is in appName.
        ApkTaskEntry file = new ApkTaskEntry();
        file.isSystem = true;
        file.appName = "/sdcard/Download/bad.apk";
        file.apkPath = "com.example.file";
        file.size = 2L;
        table.replace(file);

        assertTrue(table.hasPackage("com.example.bad"));
        assertFalse(table.hasApkPath("com.example.bad"));
        assertTrue(table.hasApkPath("/sdcard/Download/bad.apk"));
        // A file entry does not make its package ignored.
        assertFalse(table.hasPackage("com.example.file"));

        table.add(app);
        assertFalse(table.hasPackage("com.example.bad"));
        assertTrue(table.hasApkPath("/sdcard/Download/bad.apk"));

        table.save();
        assertFalse(table.hasApkPath("/sdcard/Download/bad.apk"));
    }
}
