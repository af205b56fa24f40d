package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user-perception module opens the feedback page for its launch flag only.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardSkinModuleTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
    }

    @Test
    public void launchFlag1312OpensFeedbackPageOtherIntentsNothing() {
        UserPerceptionModule module = new UserPerceptionModule();

        module.launch(app, new Intent().putExtra("launch_flag", 1311));
        module.launch(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());

        module.launch(app, new Intent().putExtra("launch_flag", 1312));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".StandardActivity", started.getComponent().getClassName());
        assertEquals(FeedbackFragment.class, started.getSerializableExtra("main_fragment"));
    }
}
