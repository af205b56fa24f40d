package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.stub.GuardStart;

import cn.com.wo.util.GuardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The start behind the native check: the HTTP key applies the app's theme to the application, and
 * the home module is there, its home being the app's launcher screen, so a blocked call's notice
 * goes out and the protection page opens from the app's anti-spam start.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardKeyStartTest {

    @Test
    public void keyAppliesTheThemeAndTheHomeModuleIsThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int colorPrimary = android.support.v7.appcompat.R.attr.colorPrimary;
        assertFalse(app.getTheme().resolveAttribute(colorPrimary, new TypedValue(), true));
        // The key callback runs to its end: it looked the theme's style up as a styleable and threw.
        CallbackHolder.callback.onSuccess(Collections.singletonMap("http_aes_key", "made-up-key"));

        GuardStart.begin();

        assertTrue(app.getTheme().resolveAttribute(colorPrimary, new TypedValue(), true));
        HomeModule home = HomeLocator.getHomeModule();
        assertNotNull(home);
        Intent launcher = home.getHomeIntent();
        assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertNotNull(app.getPackageManager().resolveActivity(launcher, 0));
        FilteredCallEntity call = new FilteredCallEntity();
        call.number = "02160000009";
        new UiRefreshCallLogListener().handleFilteredCall(call);

        // The protection page, as the app's anti-spam start opens it: its call log tab marks the
        // home's shortcut as it shows.
        GuardHelper.startAntiSpam(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProtectTabsFragment.class, started.getSerializableExtra("main_fragment"));
        ActivityDefault page = Robolectric.buildActivity(ActivityDefault.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(ThemeManager.getSkin().getId("lv_call_log")));
    }
}
