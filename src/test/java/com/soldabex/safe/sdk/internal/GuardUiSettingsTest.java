package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The call-filter settings page (SettingsFragment's views): each switch shows and writes its own
 * setting, and the quiet-period times can only be set while night silence is on; the call-block
 * reply dialog keeps the chosen reply and shows it on its row.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardUiSettingsTest {

    @Test
    public void switchesWriteTheirSettingAndQuietPeriodNeedsNightSilence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        CallFilterConfig config = CallFilterConfig.Holder.getInstance();

        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(InterceptSettingsFragment.class)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        SettingCheckBox callMark = (SettingCheckBox) activity.findViewById(skin.getIdRes("call_mark"));
        SettingCheckBox callSilent = (SettingCheckBox) activity.findViewById(skin.getIdRes("call_silent"));
        assertTrue(callMark.getChecked());
        assertFalse(callSilent.getChecked());

        callMark.performClick();
        assertFalse(callMark.getChecked());
        assertFalse(config.isCallMarkEnabled());
        assertFalse(config.isNightSilenceEnabled());

        activity.findViewById(skin.getIdRes("silent_period")).performClick();
        assertEquals(skin.getString("tp_filter_silence_time_picker_no_allowed_toast"),
                ShadowToast.getTextOfLatestToast());

        callSilent.performClick();
        assertTrue(callSilent.getChecked());
        assertTrue(config.isNightSilenceEnabled());
    }

    @Test
    public void callBlockReplyKeepsTheChosenReplyAndShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(InterceptSettingsFragment.class)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        SettingCheckBox reply = (SettingCheckBox) activity.findViewById(skin.getIdRes("call_block_reply"));

        reply.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(skin.getIdRes("rb_vacant_number")).performClick();
        assertEquals(ICallFilterConfig.ReturnSound.VACANT_NUMBER, CallFilterConfig.Holder.getInstance().getReturnSound());
        assertEquals(ICallFilterConfig.ReturnSound.VACANT_NUMBER.getName() + "", reply.getContentDescription().toString());
        assertFalse(dialog.isShowing());

        reply.performClick();
        ShadowDialog.getLatestDialog().findViewById(skin.getIdRes("rb_busy_tone")).performClick();
        assertEquals(ICallFilterConfig.ReturnSound.BUSY_TONE, CallFilterConfig.Holder.getInstance().getReturnSound());
        assertEquals(ICallFilterConfig.ReturnSound.BUSY_TONE.getName() + "", reply.getContentDescription().toString());
    }
}
