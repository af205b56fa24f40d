package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.TypedValue;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.stub.GuardStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The start behind the native check: the HTTP key applies the app's theme to the application, and
 * the home module is there, its home being the app's launcher screen, so a blocked call's notice
 * can go out.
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
    }
}
