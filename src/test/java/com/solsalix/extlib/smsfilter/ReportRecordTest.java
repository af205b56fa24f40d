package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.c.HttpRequester;
import com.solsalix.extlib.smsfilter.data.FilterConfig;
import com.solsalix.stub.SpamReportServer;

import cn.com.wo.cache.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ReportRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SpamReportServer server;

    @Before
    public void setUp() throws Exception {
        server = new SpamReportServer();
        HttpRequester.serverUrl = server.url();
        // the settings singleton may hold an earlier test's application
        java.lang.reflect.Field instance = FilterConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        HttpRequester.serverUrl = null;
        FilterConfig.getInstance(app).setUserId(null);
        PreferenceStore.getInstance(app).setPhoneNumber("");
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void recordsArePagedAndOneIsDeleted() throws Exception {
        // the app's sign-in stores the phone number, which the filter takes as its user id
        PreferenceStore.getInstance(app).setPhoneNumber("u1");
        for (int i = 0; i < 12; i++) {
            server.addReport("u1", "1065800" + i, "spam " + i);
        }
        ReportRecordActivity a = Robolectric.buildActivity(ReportRecordActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && rows(list) == 10);

        // the footer asks for page 2, which holds the last two
        list.getAdapter().getView(10, null, list).performClick();
        waitFor(() -> rows(list) == 12);

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.del_btn).performClick();
        waitFor(() -> server.count("u1") == 11 && rows(list) == 11);
        assertEquals("10658001", ((com.solsalix.extlib.smsfilter.b.ReportItem) list.getAdapter().getItem(0)).getPhone());
    }

    @Test
    public void withoutSignInTheLoginScreenOpens() throws Exception {
        ReportRecordActivity a = Robolectric.buildActivity(ReportRecordActivity.class).setup().get();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals("cn.com.wo.activity.UserLoginActivity", login.getComponent().getClassName());
        assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aUserWithoutReportsGetsAnEmptyList() throws Exception {
        server.addReport("u1", "10658000", "someone else's");
        FilterConfig.getInstance(app).setUserId("u2");
        ReportRecordActivity a = Robolectric.buildActivity(ReportRecordActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, rows((ListView) a.findViewById(R.id.list)));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
