package com.velroto.reverselookup.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.TelNumberQueryApi;
import com.velroto.reverselookup.VelrotoWindowConfiguration;
import com.velroto.reverselookup.VelrotoWindowManager;
import com.velroto.reverselookup.app.ApplicationContext;
import com.velroto.reverselookup.receiver.PhoneStatReceiver;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.stub.NumberLookupServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallWindowTest {
    private NumberLookupServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiConstants.apiKey = "";
    }

    /** The look-up service at the stand-in, the call window on and taken down when a call ends. */
    private TelephonyManager setUpLookUp(Context context) throws Exception {
        server = new NumberLookupServer();
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            secret.append((char) ('a' + i % 26));
        }
        VelrotoWindowManager manager = VelrotoWindowManager.getInstance();
        manager.init(context, new VelrotoWindowConfiguration.Builder().apiKey("key")
                .signature(secret.toString()).build(context));
        ApplicationContext.getInstance().init(context);
        manager.setEnableIncomingCallRecognize(true);
        manager.setShowIncomingCallWindow(true);
        manager.setIncomingWindowDismissIdle(true);
        ApiConstants.baseUrl = server.getBaseUrl();
        ApiConstants.apiKey = "key";
        ApiConstants.apiSecret = secret.toString();
        ApiConstants.uid = "uid";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        return tm;
    }

    /** The phone rings with the number: the receiver starts the look-up service, which takes the call. */
    private ServiceController<TelNumberPeggingService> ring(Context context, TelephonyManager tm, String number) {
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // the app's own start (MApplication) has started WLLService already
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        new PhoneStatReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TelNumberPeggingService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(TelNumberPeggingService.class, started).create().startCommand(0, 1);
    }

    private void hangUp(Context context, TelephonyManager tm, ServiceController<TelNumberPeggingService> controller) {
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        new PhoneStatReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        controller.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
    }

    @Test
    public void ringingCallIsLookedUpAndShownInTheCallWindow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = setUpLookUp(context);
        server.list("4008001234", "安达物流客服", "s1001");
        ServiceController<TelNumberPeggingService> controller = ring(context, tm, "4008001234");
        WindowManagerImpl wm = (WindowManagerImpl) controller.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = 0; i < 100 && views.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        }
        assertEquals(1, views.size());
        TextView name = views.get(0).findViewById(
                VelrotoResourceMap.getViewId(context, "velroto_recognition_tv_window_name"));
        assertEquals("安达物流客服", name.getText().toString());
        assertEquals("s1001", new TelNumberQueryApi(context).getLocalRecognizedTelByNumber("4008001234").getId());

        // Hanging up takes the window down.
        hangUp(context, tm, controller);
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
    }

    @Test
    public void aCallThatEndsWhileItsNumberIsLookedUpLeavesNoWindow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = setUpLookUp(context);
        server.list("4008005678", "顺达快递", "s1002");
        ServiceController<TelNumberPeggingService> controller = ring(context, tm, "4008005678");
        hangUp(context, tm, controller); // before the answer is in
        TelNumberQueryApi store = new TelNumberQueryApi(context);
        for (int i = 0; i < 100 && store.getLocalRecognizedTelByNumber("4008005678") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("s1002", store.getLocalRecognizedTelByNumber("4008005678").getId());
        Thread.sleep(200); // the look-up hands its answer to the main thread just after storing it
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerImpl wm = (WindowManagerImpl) controller.get().getSystemService(Context.WINDOW_SERVICE);
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
    }
}
