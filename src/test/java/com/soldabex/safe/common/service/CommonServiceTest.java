package com.soldabex.safe.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soldabex.safe.sdk.internal.IntentHandler;
import com.soldabex.safe.sdk.internal.IntentHandlerRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's common service: an intent started on it goes to each registered handler that lists
 * the intent's action, and to no other; the handlers hold the service as their context while it
 * lives.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {
    private final RecordingHandler handler = new RecordingHandler();

    @After
    public void tearDown() {
        IntentHandlerRegistry.getInstance().unregister(handler);
    }

    @Test
    public void startedIntentReachesTheHandlerOfItsActionOnly() {
        IntentHandlerRegistry.getInstance().register(handler);
        ServiceController<CommonService> controller = Robolectric.buildService(CommonService.class).create();
        CommonService service = controller.get();
        assertSame(service, handler.context());

        service.onStartCommand(new Intent("antivirus_update_virus_db"), 0, 1);
        service.onStartCommand(new Intent("some_other_action"), 0, 2);
        service.onStartCommand(null, 0, 3);

        assertEquals(1, handler.received.size());
        assertEquals("antivirus_update_virus_db", handler.received.get(0).getAction());

        controller.destroy();
        assertTrue(handler.context() == null);
    }

    static final class RecordingHandler extends IntentHandler {
        final List<Intent> received = new ArrayList<>();

        @Override
        public String[] getActions() {
            return new String[]{"antivirus_update_virus_db", "antivirus_scan_package"};
        }

        @Override
        public void handleIntent(Intent intent) {
            received.add(intent);
        }

        Object context() {
            return context;
        }
    }
}
