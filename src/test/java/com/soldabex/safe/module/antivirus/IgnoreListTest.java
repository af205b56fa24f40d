package com.soldabex.safe.module.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ApkTaskEntry;
import com.soldabex.safe.sdk.internal.AvIgnoreTable;
import com.soldabex.safe.sdk.internal.IgnoreListFragment;
import com.soldabex.safe.sdk.internal.IgnoreListLoader;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ignore list's rules: an app is ignored by its package, an apk file by its path, and an
 * entry comes off the list again (one by one, or all at once); the ignore list page shows the
 * entries whose app is still there, and its clear button empties the list.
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

        table.delete(app);
        assertFalse(table.hasPackage("com.example.bad"));
        assertTrue(table.hasApkPath("/sdcard/Download/bad.apk"));

        table.deleteAll();
        assertFalse(table.hasApkPath("/sdcard/Download/bad.apk"));
    }

    @Test
    public void entriesOfTheOldDatabaseMoveIntoTheIgnoreList() {
        SQLiteDatabase old = SdkEnvironment.getContext().openOrCreateDatabase("mobileguard7.db", 0, null);
        old.execSQL("create table _virus_ignore (pkgName text, appName text, apkPath text,"
                + " time integer, isFile integer)");
        old.execSQL("insert into _virus_ignore values ('com.example.old', 'Old app', '', 1, 0),"
                + " ('com.example.oldfile', 'Old file', '/sdcard/old.apk', 2, 1)");
        old.close();

        new IgnoreListLoader().migrate();

        AvIgnoreTable table = AvIgnoreTable.getInstance();
        assertTrue(table.hasPackage("com.example.old"));
        assertTrue(table.hasApkPath("/sdcard/old.apk"));
    }

    @Test
    public void pageShowsInstalledAppsAndClearEmptiesTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuardStart.begin();
        AvIgnoreTable table = AvIgnoreTable.getInstance();
        table.deleteAll();
        ApkTaskEntry installed = new ApkTaskEntry();
        installed.apkPath = app.getPackageName();
        installed.md5 = "This app";
        table.replace(installed);
        // An app that is no longer installed is left off the page.
        ApkTaskEntry gone = new ApkTaskEntry();
        gone.apkPath = "com.example.gone";
        gone.md5 = "Gone";
        table.replace(gone);

        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(IgnoreListFragment.class)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        ListView list = (ListView) activity.findViewById(skin.getId("av_ignore_listView"));
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());

        activity.findViewById(skin.getId("av_ignore_clear_btn")).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(skin.getId("av_notify_layout")).getVisibility());
        assertFalse(table.hasPackage(app.getPackageName()));
    }
}
