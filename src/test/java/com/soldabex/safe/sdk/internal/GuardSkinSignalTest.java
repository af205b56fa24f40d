package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cell changes feeding the pseudo-base-station state, and the home icon events of the shortcut
 * manager.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardSkinSignalTest {

    @Before
    public void setUp() {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cellChangeSetsPseudoStateUntilTwentyQuietSeconds() {
        TcProtectHelper helper = TcProtectHelper.Holder.getInstance();
        helper.setPseudoState(false);
        CellLocationListener listener = CellLocationListener.getInstance();

        GsmCellLocation first = new GsmCellLocation();
        first.setLacAndCid(4101, 7702);
        listener.onCellLocationChanged(first);
        assertTrue(helper.isPseudoState());
        assertEquals(4101, CellLocationListener.lac);
        assertEquals(7702, CellLocationListener.cellId);

        // A further change 15 s later restarts the 20 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        GsmCellLocation second = new GsmCellLocation();
        second.setLacAndCid(4102, 7703);
        listener.onCellLocationChanged(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(helper.isPseudoState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(helper.isPseudoState());
        assertEquals(4102, CellLocationListener.lastLac);
        assertEquals(7703, CellLocationListener.lastCellId);

        // An unknown cell (-1) leaves the state off.
        listener.onCellLocationChanged(new GsmCellLocation());
        assertFalse(helper.isPseudoState());
    }

    @Test
    public void shortcutUpdatePostsRemoveThenAddAndRefreshesLater() {
        final List<String> seen = new ArrayList<>();
        EventSubscriber subscriber = new EventSubscriber() {
            @Override
            public String getName() {
                return "changeIconMessage";
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public void onEvent(EventMessage message) {
                seen.add(Arrays.toString(message.getArgs()));
            }
        };
        EventSubscriber refresh = new EventSubscriber() {
            @Override
            public String getName() {
                return "refreshUIMessage";
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public void onEvent(EventMessage message) {
                seen.add("refresh " + message.getArgs()[0]);
            }
        };
        MessageDispatcher bus = EventBus.Holder.getInstance();
        bus.register(subscriber);
        bus.register(refresh);
        try {
            IconStatusNotifier.getInstance().updateShortcutWithCount("tp_virus", 3);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[[tp_virus, " + IconChangeType.REMOVE + ", -1], [tp_virus, "
                    + IconChangeType.ADD + ", 3]]", seen.toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("[[tp_virus, " + IconChangeType.REMOVE + ", -1], [tp_virus, "
                    + IconChangeType.ADD + ", 3], refresh tp_virus, refresh tp_virus]", seen.toString());
        } finally {
            bus.unregister(subscriber);
            bus.unregister(refresh);
        }
    }
}
