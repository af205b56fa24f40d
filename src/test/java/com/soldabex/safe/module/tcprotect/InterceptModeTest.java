package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.RadioGroup;

import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.sdk.internal.CallFilterConfig;
import com.soldabex.safe.sdk.internal.InterceptSettingsFragment;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The intercept settings page: choosing "black list only" in the mode dialog stores that rule for
 * the call and SMS filters, and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptModeTest {

    @After
    public void tearDown() {
        CallFilterConfig.Holder.getInstance().setRule(Rule.Common.SMART);
    }

    @Test
    public void pickedModeIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        ActivityDefault page = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(InterceptSettingsFragment.class)).setup().get();

        page.findViewById(ThemeManager.getSkin().getId("intercept_model")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup modes = (RadioGroup) dialog.findViewById(ThemeManager.getSkin().getId("rb_smart")).getParent();
        modes.check(ThemeManager.getSkin().getId("rb_black"));

        assertSame(Rule.Common.BLACK, CallFilterConfig.Holder.getInstance().getRule());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void thePageIsStillThereAfterTheScreenTurns() throws Exception {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        GuardStart.begin();
        ActivityController<ActivityDefault> page = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(InterceptSettingsFragment.class)).setup();
        page.recreate();
        page.get().findViewById(ThemeManager.getSkin().getId("intercept_model")).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
