package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.soldabex.safe.common.broadcast.DefaultBroadcastReceiver;
import com.soldabex.safe.common.service.CommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

/**
 * Setting the SDK up (the loader's initSdk, as GuardManager.setup runs it): the environment and
 * activity stack exist, the common service is started and the run-time receiver is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardSetupTest {

    @Test
    public void setupStartsEnvironmentCommonServiceAndReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is set up once per process: MApplication's start (here or in an earlier test)
        // has done it already. Take it back to unset for this test, drop what the app's start
        // started, and put the process's SDK back afterwards (its databases live under its context).
        SdkEnvironment environment = SdkEnvironment.instance;
        SoftReference<Context> context = SdkEnvironment.appContext;
        ActivityStack.ActivityWatcher watcher = ActivityStack.getInstance().watcher;
        Field receiverField = ReceiverStartup.class.getDeclaredField("receiver");
        receiverField.setAccessible(true);
        Object receiver = receiverField.get(null);
        SdkEnvironment.instance = null;
        ActivityStack.getInstance().watcher = null;
        receiverField.set(null, null);
        shadowOf(app).clearStartedServices();
        try {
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
        } finally {
            if (environment != null) {
                SdkEnvironment.instance = environment;
                SdkEnvironment.appContext = context;
                ActivityStack.getInstance().watcher = watcher;
                receiverField.set(null, receiver);
            }
        }
    }
}
