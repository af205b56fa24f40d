package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.soldabex.safe.common.broadcast.DefaultBroadcastReceiver;
import com.soldabex.safe.common.service.CommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Setting the SDK up (the loader's initSdk, as GuardManager.setup runs it): the environment and
 * activity stack exist, the common service is started and the run-time receiver is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardSetupTest {

    @Test
    public void setupStartsEnvironmentCommonServiceAndReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        if (LoaderHolder.loader == null) {
            LoaderHolder.setLoader(new SdkInitializer());
        }
        LoaderHolder.getLoader().initSdk(app);

        assertNotNull(SdkEnvironment.instance);
        assertTrue(SdkEnvironment.instance.initialized);
        assertNotNull(ActivityStack.getInstance().watcher);

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(CommonService.class.getName(), started.getComponent().getClassName());

        boolean screenReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof DefaultBroadcastReceiver
                    && wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)) {
                screenReceiver = true;
            }
        }
        assertTrue(screenReceiver);
    }
}
