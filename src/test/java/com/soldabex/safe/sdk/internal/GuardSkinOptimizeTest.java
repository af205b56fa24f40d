package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;

import com.soldabex.stub.GuardStart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One-key optimize on its screen, as the optimize module opens it, and the optimizer's
 * empty-folder job (EmptyFolderHandler), large-file clean (LargeFileTaskFactory), memory boost
 * (ProcessCleanTaskFactory), apk scan (ApkTaskFactory) and media and large-file scans, run on the
 * "optimizer" executor as the optimize service starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuardSkinOptimizeTest.MemoryShadow.class)
public class GuardSkinOptimizeTest {

    /** Robolectric answers no per-process memory; a device answers one entry a pid. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPrivateDirty = 2048;
            }
            return infos;
        }
    }

    private File root;
    private SoftReference<Context> firstContext;

    @Before
    public void setUp() {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        // The SDK keeps the first application context it was given in this JVM (an earlier
        // test's); the handlers must ask this test's system services, which the test sets up.
        // Later tests get the first one back: the SDK's tables live in its databases.
        firstContext = SdkEnvironment.appContext;
        SdkEnvironment.appContext = new SoftReference<Context>(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
    }

    @After
    public void tearDown() {
        SdkEnvironment.appContext = firstContext;
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    @Test
    public void emptyFolderScanReportsEmptyTopLevelTreesAndCleanDeletesThem() throws Exception {
        new File(root, "gsk_empty/inner").mkdirs();
        write(new File(root, "gsk_zero/z.txt"), 0);
        write(new File(root, "gsk_full/a.txt"), 3);
        new File(root, ".gsk_hidden").mkdirs();

        final List<ScanResult.ScanResultBase> found = Collections.synchronizedList(new ArrayList<ScanResult.ScanResultBase>());
        final CountDownLatch scanned = new CountDownLatch(1);
        EmptyFolderHandler.getInstance().runTask(new CleanTaskCallback.EmptyFileScanCallback() {
            public void onEmptyFileFound(ScanResult.ScanResultBase result) { found.add(result); }
            public void onScanFinished() { scanned.countDown(); }
            public void onScanStart() { }
            public void onScanEnd() { }
            public void onScanStop() { }
        });
        assertTrue(scanned.await(10, TimeUnit.SECONDS));
        List<String> names = new ArrayList<>();
        final List<Object> toClean = new ArrayList<Object>();
        for (ScanResult.ScanResultBase r : found) {
            if (r.name.contains("gsk_")) {
                names.add(r.name);
                assertTrue(r.directory);
                toClean.add(r);
            }
        }
        Collections.sort(names);
        assertEquals("[gsk_empty, gsk_zero]", names.toString());

        final List<ScanResult> cleaned = Collections.synchronizedList(new ArrayList<ScanResult>());
        final CountDownLatch done = new CountDownLatch(1);
        EmptyFolderHandler.getInstance().runTask(new CleanCallback.EmptyFileCleanCallback() {
            public List<?> getEmptyFiles() { return toClean; }
            public void onItemCleaned(ScanResult result) { cleaned.add(result); }
            public void onCleanFinished() { done.countDown(); }
            public void onStart() { }
            public void onFinish() { }
            public void onCancel() { }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(2, cleaned.size());
        assertTrue(toClean.isEmpty());
        assertFalse(new File(root, "gsk_empty").exists());
        assertFalse(new File(root, "gsk_zero").exists());
        assertTrue(new File(root, "gsk_full/a.txt").exists());
    }

    @Test
    public void largeFileCleanDeletesListedPathsAndEmptiesTheList() throws Exception {
        File big = new File(root, "gsk_big/movie.mkv");
        write(big, 16);
        ScanResult.ScanResultBase item = new ScanResult.ScanResultBase();
        item.path = big.getAbsolutePath();
        final List<Object> files = new ArrayList<Object>();
        files.add(item);
        files.add("not a scan result");

        CleanHandle handle = LargeFileTaskFactory.getInstance().runTask(new CleanCallback.FileCleanCallback2() {
            public List<?> getFileList() { return files; }
            public void onStart() { }
            public void onFinish() { }
            public void onCancel() { }
        });
        awaitDone(handle);
        assertFalse(big.exists());
        assertTrue(files.isEmpty());
    }

    @Test
    public void apkScanAddsEachApkFileItFindsToTheRequest() throws Exception {
        GuardStart.begin();
        File apk = new File(root, "gsk_apk/broken.apk");
        write(apk, 64);
        final List<ScanResult.ScanResultBase> found = Collections.synchronizedList(new ArrayList<ScanResult.ScanResultBase>());

        CleanHandle handle = ApkTaskFactory.getInstance().runTask(new CleanTaskCallback.ApkScanRequest() {
            public void addItem(ScanResult.ScanResultBase item) { found.add(item); }
            public void onScanStart() { }
            public void onScanEnd() { }
            public void onScanStop() { }
        });
        awaitDone(handle);
        assertEquals(1, found.size());
        assertEquals(apk.getAbsolutePath(), found.get(0).path);
        assertTrue(((ScanResult.ContactScanResult) found.get(0)).broken);
    }

    /** Waits up to ten seconds for a task of the optimizer to finish. */
    private static void awaitDone(CleanHandle handle) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!handle.isDone() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(handle.isDone());
    }

    /** The phone's media store: each table holds one row, for the file on storage. */
    public static final class FakeMedia extends cn.com.wo.ReadOnlyProvider {
        static File file;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "_data", "_size"});
            cursor.addRow(new Object[]{7, file.getName(), file.getAbsolutePath(), file.length()});
            return cursor;
        }
    }

    /** Runs one scan with a request of the given type, and gives the paths it added to the request. */
    private static List<String> scan(OptimizeTaskBuilder factory, Class<?> request) throws Exception {
        final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
        awaitDone(factory.runTask((CleanTaskCallback) Proxy.newProxyInstance(request.getClassLoader(),
                new Class<?>[]{request}, (proxy, method, args) -> method.getName().equals("addItem")
                        ? paths.add((String) args[0].getClass().getField("path").get(args[0])) : null)));
        return paths;
    }

    @Test
    public void mediaAndLargeFileScansAddEachFileTheyFindToTheRequest() throws Exception {
        FakeMedia.file = new File(root, "gsk_media/clip.mp4");
        write(FakeMedia.file, 16);
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        File large = new File(root, "gsk_large/big.bin");
        large.getParentFile().mkdirs();
        RandomAccessFile out = new RandomAccessFile(large, "rw");
        out.setLength(11 << 20);
        out.close();

        String media = "[" + FakeMedia.file.getAbsolutePath() + "]";
        assertEquals(media, scan(JunkImageHandler.getInstance(), CleanTaskCallback.ProgressTaskCallback.class).toString());
        assertEquals(media, scan(MediaThumbnailTaskFactory.getInstance(), CleanTaskCallback.MediaThumbTaskCallback.class).toString());
        assertEquals(media, scan(AudioCleanTaskFactory.getInstance(), CleanTaskCallback.AnimTaskCallback.class).toString());
        assertEquals(media, scan(VideoCleanTaskFactory.getInstance(), CleanTaskCallback.VideoTaskCallback.class).toString());
        assertEquals("[" + large.getAbsolutePath() + "]", scan(LargeFileTaskFactory.getInstance(), CleanTaskCallback.TextTaskCallback.class).toString());
        large.delete();
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = pid;
        return info;
    }

    @Test
    public void memoryBoostFindsOtherAppsButNotSelfOrLauncherAndKillsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                process(context.getPackageName(), 101), process("com.example.launcher", 102),
                process("com.example.game", 103)));

        final List<ScanResult> found = Collections.synchronizedList(new ArrayList<ScanResult>());
        final CountDownLatch scanned = new CountDownLatch(1);
        ProcessCleanTaskFactory.getInstance().runTask(new CleanTaskCallback.ProcessScanCallback() {
            public void onProcessFound(ScanResult result) { found.add(result); }
            public void onScanFinished() { scanned.countDown(); }
            public void onScanStart() { }
            public void onScanEnd() { }
            public void onScanStop() { }
        });
        assertTrue(scanned.await(10, TimeUnit.SECONDS));
        assertEquals(1, found.size());
        ScanResult.ProcessScanResult game = (ScanResult.ProcessScanResult) found.get(0);
        assertEquals("com.example.game", game.processName);
        assertEquals(103, game.pid);

        final List<Object> toKill = new ArrayList<Object>(found);
        final List<ScanResult> cleaned = Collections.synchronizedList(new ArrayList<ScanResult>());
        final CountDownLatch done = new CountDownLatch(1);
        ProcessCleanTaskFactory.getInstance().runTask(new CleanCallback.ProcessCleanCallback() {
            public List<?> getProcesses() { return toKill; }
            public void onItemCleaned(ScanResult result) { cleaned.add(result); }
            public void onCleanFinished() { done.countDown(); }
            public void onStart() { }
            public void onFinish() { }
            public void onCancel() { }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList((ScanResult) game), cleaned);
        assertTrue(toKill.isEmpty());
    }

    private static void waitForText(TextView view, String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void oneKeyOptimizeScansEveryStepThenCleansWhatItFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuardStart.begin();
        new File(root, "gsk_onekey/inner").mkdirs();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                process(app.getPackageName(), 101), process("com.example.game", 103)));
        OptimizeModule2 module = new OptimizeModule2();
        module.onCreate();
        module.onStart();
        FeatureFlags.lastOptimizeTime = 0;

        module.launch(app, new Intent().putExtra("launch_flag", 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OptimizeMainFragment.class, started.getSerializableExtra("main_fragment"));
        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class, started).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        TextView status = (TextView) activity.findViewById(skin.getIdRes("op_current_scanned_app_tv"));
        waitForText(status, "扫描完成");
        // All five steps ran: the game's memory and the empty folder are listed, checked.
        OptimizeMainFragment page = (OptimizeMainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Field field = OptimizeMainFragment.class.getDeclaredField("cleaner");
        field.setAccessible(true);
        ScanResultHolder found = (ScanResultHolder) field.get(page);
        assertEquals("com.example.game", ((ScanResult.ProcessScanResult) found.result.memoryItems.get(0)).processName);
        assertTrue(found.result.emptyFolderItems.get(0).checked);

        // The memory step answers at once; the button (一键清理) cleans all that the steps found.
        TextView button = (TextView) activity.findViewById(skin.getIdRes("op_clean_one_click_btn"));
        assertEquals(skin.getStringByName("op_clear_one_click"), button.getText().toString());
        button.performClick();
        waitForText(status, "清理完成");
        assertFalse(activity.isFinishing());
        assertFalse(new File(root, "gsk_onekey").exists());
        assertTrue(found.result.isEmpty());
        // Once cleaned, the button closes the page.
        button.performClick();
        assertTrue(activity.isFinishing());

        // Opened again within five minutes of the clean, the page scans nothing and says so.
        module.launch(app, new Intent().putExtra("launch_flag", 0));
        ActivityDefault again = Robolectric.buildActivity(ActivityDefault.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView againButton = (TextView) again.findViewById(skin.getIdRes("op_clean_one_click_btn"));
        assertEquals(skin.getStringByName("op_device_nice"), againButton.getText().toString());
        againButton.performClick();
        assertTrue(again.isFinishing());
        module.onStop();
    }
}
