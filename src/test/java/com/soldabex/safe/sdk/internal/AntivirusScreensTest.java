package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The antivirus module as the registry starts it: it registers the scanner and opens the scan
 * screen; the settings page's library update reports a missing network and closes its dialog.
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
