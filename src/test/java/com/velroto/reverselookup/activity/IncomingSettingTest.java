package com.velroto.reverselookup.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.VelrotoWindowConfiguration;
import com.velroto.reverselookup.VelrotoWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IncomingSettingTest {

    @Test
    public void tappingTheOutgoingRowTurnsOutgoingRecognitionOn() {
        Context context = RuntimeEnvironment.getApplication();
        VelrotoWindowManager manager = VelrotoWindowManager.getInstance();
        manager.init(context, new VelrotoWindowConfiguration.Builder().apiKey("key").signature("sig")
                .enableRecognizeService(true).build(context));
        manager.setEnableOutCallRecognize(false);
        manager.setShowOutCallWindow(false);

        IncomingSettingActivity activity = Robolectric.buildActivity(IncomingSettingActivity.class).setup().get();
        assertFalse(manager.isEnableOutCallRecognize());
        activity.findViewById(VelrotoResourceMap.getViewId(context, "velroto_recognition_rl_outgoing_setting")).performClick();

        assertTrue(manager.isEnableOutCallRecognize());
        assertTrue(manager.isShowOutCallWindow());
    }
}
