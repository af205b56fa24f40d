package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A polling job registered with PollingManager is scheduled with every strategy (job, alarm,
 * thread), runs once per interval whichever fires, and is taken off all of them when unregistered.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingJobTest {

    @Test
    public void jobRunsOncePerIntervalAndUnregisterCancelsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manager and its job scheduler are process-wide, and MApplication's SDK start (here
        // or in an earlier test) may have made them on another application: make them on this one.
        PollingManager.instance = null;
        Field scheduler = JobSchedulerHelper.class.getDeclaredField("instance");
        scheduler.setAccessible(true);
        scheduler.set(null, null);
        PollingManager.init(app);
        PollingManager manager = PollingManager.getInstance();
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch ran = new CountDownLatch(1);

        manager.register("gcb_poll", 0, 3600, new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
                ran.countDown();
            }
        });
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(1, jobs.getAllPendingJobs().size());

        // The thread strategy fires at once; the alarm firing right after is within the interval.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        manager.getTask("gcb_poll").getRunnable(PollingKeys.ALARM).run();
        assertEquals(1, runs.get());

        manager.unregister("gcb_poll");
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(0, jobs.getAllPendingJobs().size());
        assertEquals(null, manager.getTask("gcb_poll"));
    }
}
