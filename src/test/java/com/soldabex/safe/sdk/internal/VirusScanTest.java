package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.GuardManager;
import com.soldabex.safe.common.broadcast.DefaultBroadcastReceiver;
import com.soldabex.safe.common.service.CommonService;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.stub.GuardCloudServer;

import com.soldabex.stub.GuardStart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Antivirus over the engine stand-in (which finds nothing itself): a scan from the SDK's start
 * reaches its result page and its log, an app whose fingerprint the cloud lists is a risk to clear,
 * 取消扫描 stops a running scan, and an installed app is scanned and reported safe (an install of a
 * package that is not there reports nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class VirusScanTest {

    private Application app;
    private GuardCloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new GuardCloudServer().start();
        DeviceInfo.appId = "cn.com.wo";
        app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin(server);
        AvLogTable.getInstance().deleteAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Installs an app as the system does, announcing it; returns the scan the announcement starts. */
    private Intent install(String pkg, String label) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(("apk of " + pkg).getBytes("UTF-8"));
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        return announce(pkg);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private ActivityDefault startScan() {
        GuardManager.get().startAntiVirus(app);
        return Robolectric.buildActivity(ActivityDefault.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void waitForText(TextView view, String text) throws Exception {
        for (int i = 0; i < 250 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    private static boolean resultShown(ActivityDefault page) {
        return page.getSupportFragmentManager().findFragmentByTag("VirusMainResultFragment") instanceof VirusResultListFragment;
    }

    @Test
    public void scanReachesItsResultPageAndLog() throws Exception {
        install("com.example.game", "Game");
        install("com.example.notes", "Notes");
        SkinProxy skin = ThemeManager.getSkin();

        ActivityDefault page = startScan();
        TextView button = (TextView) page.findViewById(skin.getResId("av_action_btn"));
        waitForText(button, skin.getStringByName("av_btn_ok"));

        assertTrue(resultShown(page));
        List<VirusLogEntity> logs = AvLogTable.getInstance().findAllOrdered(" desc");
        assertEquals(1, logs.size());
        assertEquals(0, logs.get(0).result);
        assertEquals(0, logs.get(0).virus);
        List<String> scanned = new ArrayList<>();
        for (VirusAppEntity app : AvScannedTable.getInstance().findAllOrdered(" asc")) {
            scanned.add(app.appName + "=" + app.fastMd5);
        }
        // Each app is fingerprinted by its file's MD5.
        assertTrue(scanned.toString(), scanned.contains("Game=" + md5("apk of com.example.game"))
                && scanned.contains("Notes=" + md5("apk of com.example.notes")));
        button.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void appTheCloudListsIsARiskToClear() throws Exception {
        install("com.example.game", "Game");
        install("com.example.trojan", "Trojan");
        server.addVirus(md5("apk of com.example.trojan"), "Trojan.SmsSend", "偷发短信");
        SkinProxy skin = ThemeManager.getSkin();

        ActivityDefault page = startScan();
        TextView button = (TextView) page.findViewById(skin.getResId("av_action_btn"));
        waitForText(button, skin.getStringByName("av_btn_clear"));

        assertTrue(resultShown(page));
        ListView summary = ((VirusResultListFragment) page.getSupportFragmentManager()
                .findFragmentByTag("VirusMainResultFragment")).getListView();
        View row = summary.getAdapter().getView(0, null, summary);
        assertEquals(skin.formatString("av_result_counter", new Object[]{1}),
                ((TextView) row.findViewById(skin.getResId("av_virus_counter_tv"))).getText().toString());
        List<String> risks = new ArrayList<>();
        for (VirusAppEntity app : ThreatListManager.getInstance().getVirusList()) {
            risks.add(app.appName + ":" + app.detail);
        }
        assertEquals("[Trojan:偷发短信]", risks.toString());
    }

    @Test
    public void cancelStopsARunningScan() throws Exception {
        install("com.example.game", "Game");
        SkinProxy skin = ThemeManager.getSkin();
        ActivityDefault page;
        TextView button;
        // While the test holds the scanner (as a scan in progress holds it), the apps' analysis
        // waits, so the scan is still running when 取消扫描 is pressed.
        synchronized (VirusScanner.getInstance()) {
            page = startScan();
            button = (TextView) page.findViewById(skin.getResId("av_action_btn"));
            assertEquals(skin.getStringByName("av_cancel_scanning"), button.getText().toString());
            button.performClick();
        }
        waitForText(button, skin.getStringByName("av_btn_ok"));
        assertTrue(resultShown(page));
        List<VirusLogEntity> logs = AvLogTable.getInstance().findAllOrdered(" desc");
        assertEquals(1, logs.size());
        assertEquals(-1, logs.get(0).result);
    }

    /** The guard's manifest receiver gets a package's install; returns the scan it starts. */
    private Intent announce(String pkg) {
        new DefaultBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        Intent scan = shadowOf(app).getNextStartedService();
        // The app's own start started its services first.
        while (!CommonService.class.getName().equals(scan.getComponent().getClassName())) {
            scan = shadowOf(app).getNextStartedService();
        }
        return scan;
    }

    private void scanOnInstall(Intent scan) {
        Robolectric.buildService(CommonService.class).create().get().onStartCommand(scan, 0, 1);
    }

    @Test
    public void installedAppIsScannedAndReportedSafe() throws Exception {
        AvPreferences.getInstance().setCloudScanEnabled(true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        scanOnInstall(announce("com.example.absent"));
        scanOnInstall(install("com.example.chat", "Chat"));

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        for (int i = 0; i < 250 && posted.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(notifications).getAllNotifications();
        }
        assertEquals(1, posted.size());
        String text = String.valueOf(shadowOf(posted.get(0)).getContentText()) + shadowOf(posted.get(0)).getContentTitle();
        assertTrue(text, text.contains("Chat"));
    }
}
