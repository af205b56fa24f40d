package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import cn.com.wo.AppTestSupport;
import com.soldabex.stub.GuardCloudServer;
import com.soldabex.stub.GuardStart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The antivirus module as the registry starts it: it registers the scanner and opens the scan
 * screen; the settings page's library update puts the bundled library in place, fetches the
 * cloud's newer one once, then finds it the latest until the cloud has a newer one, and reports a
 * missing network; each closes its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        new AntivirusModule().onCreate();
    }

    @Test
    public void moduleRegistersScannerAndLaunchFlag0OpensScanScreen() {
        assertTrue(AntivirusProvider.getAntivirus() instanceof AntivirusScanner);
        AntivirusModule module = new AntivirusModule();

        module.launch(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());

        module.launch(app, new Intent().putExtra("launch_flag", 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VirusScanFragment.class, started.getSerializableExtra("main_fragment"));
    }

    @Test
    public void libraryUpdateFetchesTheNewerLibraryOnceThenFindsItTheLatest() throws Exception {
        GuardCloudServer server = new GuardCloudServer().start();
        try {
            GuardStart.begin(server);
            ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                    LaunchFactory.create(SecuritySettingFragment.class)).setup().get();
            final SecuritySettingFragment page = (SecuritySettingFragment) activity.getSupportFragmentManager()
                    .getFragments().get(0);
            SkinProxy skin = ThemeManager.getSkin();
            // The cloud's library, again, then a newer one.
            String[][] presses = {{"20250101", "av_setting_update_library_success"},
                    {"20250101", "av_setting_library_highest"}, {"20250201", "av_setting_update_library_success"}};
            for (String[] press : presses) {
                server.libraryVersion = press[0];
                activity.findViewById(skin.getIdRes("av_setting_update_db")).performClick();
                assertNotNull(page.mViewDelegate.loadingDialog);
                AppTestSupport.waitFor(() -> page.mViewDelegate.loadingDialog == null);
                assertEquals(skin.getString(press[1]), ShadowToast.getTextOfLatestToast());
            }
            // The cloud's library, checked against its MD5, is in place, and its date is the version kept.
            SQLiteDatabase library = SQLiteDatabase.openDatabase(VirusDbManager.getDbPath(), null, SQLiteDatabase.OPEN_READONLY);
            assertEquals("2025-02-01", DatabaseUtils.stringForQuery(library, "SELECT date FROM version", null));
            library.close();
            assertEquals("20250201", AvPreferences.getInstance().getDbVersion());
        } finally {
            server.stop();
        }
    }

    @Test
    public void libraryUpdateWithoutNetworkShowsMessageAndClosesDialog() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(SecuritySettingFragment.class)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();

        activity.findViewById(skin.getIdRes("av_setting_update_db")).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(skin.getString("network_is_not_available"), ShadowToast.getTextOfLatestToast());
        SecuritySettingFragment page = (SecuritySettingFragment) activity.getSupportFragmentManager()
                .getFragments().get(0);
        assertNull(page.mViewDelegate.loadingDialog);
    }
}
