package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static cn.com.wo.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.soldabex.safe.module.userperception.internal.UserPerceptionRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus (priority order, cancel, delivery onto the main thread) and a round trip
 * through its database layer (StatisticsDao on the "guard" database).
 */
@RunWith(RobolectricTestRunner.class)
public class GuardCoreDataTest {

    @Before
    public void setUp() {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
    }

    private static EventSubscriber subscriber(final String name, final int priority,
                                              final List<String> seen, final boolean cancel) {
        return new EventSubscriber() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public int getPriority() {
                return priority;
            }

            @Override
            public void onEvent(EventMessage message) {
                seen.add(priority + ":" + message.getArgs()[0]);
                if (cancel) {
                    message.cancel();
                }
            }
        };
    }

    @Test
    public void busDeliversByPriorityStopsOnCancelAndHopsToMainThread() throws Exception {
        final MessageDispatcher bus = MessageDispatcher.InstanceHolder.getInstance();
        assertSame(bus, EventBus.InstanceHolder.getInstance());
        List<String> seen = new ArrayList<>();
        EventSubscriber low = subscriber("gcb_evt", 0, seen, false);
        EventSubscriber high = subscriber("gcb_evt", 10, seen, false);
        bus.register(low);
        bus.register(high);

        bus.post(new EventMessage("gcb_evt", "a"));
        assertEquals("[10:a, 0:a]", seen.toString());

        // Posted from another thread, a main-thread message waits for the main looper.
        seen.clear();
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.post(new EventMessage("gcb_evt", "b"));
            }
        });
        poster.start();
        poster.join();
        assertEquals(0, seen.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[10:b, 0:b]", seen.toString());

        // A subscriber that cancels stops the lower ones.
        seen.clear();
        bus.unregister(high);
        EventSubscriber stopper = subscriber("gcb_evt", 5, seen, true);
        bus.register(stopper);
        bus.post(new EventMessage("gcb_evt", "c"));
        assertEquals("[5:c]", seen.toString());
        bus.unregister(stopper);
        bus.unregister(low);
    }

    @Test
    public void statisticsRowsRoundTripThroughTheGuardDatabase() {
        StatisticsDao dao = StatisticsDao.getInstance();
        long hour = 3600000L * 400000;
        assertNull(dao.findByEventAndTime("open_home", hour));

        UserPerceptionRecord record = new UserPerceptionRecord();
        record.content = "open_home";
        record.durationMillis = hour;
        record.type = 1;
        dao.insert(record);

        UserPerceptionRecord stored = dao.findByEventAndTime("open_home", hour);
        assertNotNull(stored);
        assertEquals(1, stored.type);

        stored.type = 2;
        dao.update(stored, "_id", new String[]{String.valueOf(stored.timestamp)});
        assertEquals(2, dao.findByEventAndTime("open_home", hour).type);
        assertNull(dao.findByEventAndTime("open_home", hour + 3600000L));

        dao.delete(dao.findByEventAndTime("open_home", hour));
        assertNull(dao.findByEventAndTime("open_home", hour));
    }

    @Test
    public void aLogDumpTellsItsCallerWhetherTheFileWasWritten() throws Exception {
        final List<String> heard = new CopyOnWriteArrayList<>();
        LogCallback callback = new LogCallback() {
            @Override
            public void onSuccess() {
                heard.add("written");
            }

            @Override
            public void onFailure() {
                heard.add("failed");
            }
        };
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DefaultLogger.getInstance().logDeviceInfo(callback);
        waitFor(() -> heard.size() == 1);
        // without storage there is no file to write the dump to
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DefaultLogger.getInstance().logException(new IllegalStateException("dump"), callback);
        waitFor(() -> heard.size() == 2);
        assertEquals("[written, failed]", heard.toString());
    }
}
