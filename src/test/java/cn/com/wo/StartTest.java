package cn.com.wo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import cn.com.wo.activity.SpashWebView;
import cn.com.wo.activity.SplashActivity;
import cn.com.wo.activity.UsageActivity;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.activity.UserLoginActivity;
import cn.com.wo.commend.CommendFragment;
import cn.com.wo.config.AppConfig;
import cn.com.wo.content.ContentFragment;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.flow.FlowFragment;
import cn.com.wo.home.HomeFragment;
import cn.com.wo.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * The start: the launcher (the entry router) opens the splash on a run after the first; the splash checks
 * the version, then opens the main screen, whose tabs open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.backEnd();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    /** The fragment shown in the main screen's page area. */
    private static Fragment shown(MainActivity main) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherOpensTheSplashWhichOpensTheMainScreenWhoseTabsOpenTheirPages() throws Exception {
        DataPreferences.getInstance(RuntimeEnvironment.getApplication()).setFirstRun(false);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(UsageActivity.class.getName(), launch.getComponent().getClassName());
        UsageActivity router = Robolectric.buildActivity(UsageActivity.class, launch).setup().get();
        Intent toSplash = Shadows.shadowOf(router).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        // the version check answers "no newer version"; the main screen opens two seconds later
        for (int i = 0; i < 400 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.paths().contains("/online/services/ol020"));
        // the splash's timer thread finishes it right after starting the main screen
        for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
            Thread.sleep(25);
        }
        assertTrue(splash.isFinishing());

        System.out.println("start: " + router.getClass().getSimpleName() + " -> " + splash.getClass().getSimpleName()
                + " -> " + next.getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        System.out.println("main screen tab: " + shown(main).getClass().getSimpleName());
        main.findViewById(R.id.ll_neirong).performClick();
        assertTrue(shown(main) instanceof ContentFragment);
        System.out.println("main screen tab: " + shown(main).getClass().getSimpleName());
        main.findViewById(R.id.ll_tuijian).performClick();
        assertTrue(shown(main) instanceof CommendFragment);
        System.out.println("main screen tab: " + shown(main).getClass().getSimpleName());
        // data usage needs a login: logged out, the tab opens the login screen instead
        main.findViewById(R.id.ll_liuliang).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // signed in (the login screens' flag and stored number), the same tab opens its page
        AppConfig.isLoggedIn = true;
        PreferenceStore.getInstance(main).setPhoneNumber("13800000001");
        main.findViewById(R.id.ll_liuliang).performClick();
        assertTrue(shown(main) instanceof FlowFragment);
        AppConfig.isLoggedIn = false;
    }

    @Test
    public void tappingTheBannerOrSkipOpensOnlyThatScreen() throws Exception {
        server.addBanner("splash.png", "http://club.example/offer");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ReflectionHelpers.getField(splash, "bannerLink") != null);
        splash.findViewById(R.id.splash_iv).performClick();
        assertEquals(SpashWebView.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the version check's answer comes after the tap
        Handler handler = ReflectionHelpers.getField(splash, "handler");
        handler.sendEmptyMessage(886);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // the version check has answered and the main screen is two seconds away when skip is tapped
        SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> server.paths().stream().filter(p -> p.endsWith("/ol020")).count() == 2);
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        skipped.findViewById(R.id.jump).performClick();
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(2500);
        assertNull(Shadows.shadowOf(skipped).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionNotOfferedOrNotDownloadedStillLeadsToTheMainScreen() throws Exception {
        server.setNewestVersion("1.0.0002");
        // the user has left the splash while the version check runs: no dialog, the main screen is still scheduled
        SplashActivity away = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> Shadows.shadowOf(away).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(away).getNextStartedActivity().getComponent().getClassName());

        // in front, the splash offers the update; a download that is not this app's package, or
        // that fails, is followed by the main screen
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        for (boolean serverUp : new boolean[] {true, false}) {
            ShadowDialog.reset();
            SplashActivity front = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            if (!serverUp) {
                server.stop();
            }
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.waitFor(() -> Shadows.shadowOf(front).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(),
                    Shadows.shadowOf(front).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
