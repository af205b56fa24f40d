package cn.com.wo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.com.wo.AppTestSupport;
import cn.com.wo.constants.Constants;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.flow.Flowutil;
import cn.com.wo.receiver.BackgroundOperation;
import cn.com.wo.stub.BackendServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The hourly background check: splash data each time, install report and packages once a day. */
@RunWith(RobolectricTestRunner.class)
public class InstallServiceTest {

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.backEnd();
        server.addFlowPackage("p1", "100M包", "10", "100");
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.online(context);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    @Test
    public void installIsReportedOncePerDayAndPackagesAreCached() {
        InstallService service = Robolectric.buildService(InstallService.class).create().get();
        service.onHandleIntent(new Intent());
        service.onHandleIntent(new Intent());

        assertEquals(2, Collections.frequency(server.paths(), "/online/services/ol017"));
        assertEquals(1, server.installReports().size());
        assertTrue(System.currentTimeMillis() - DataPreferences.getInstance(context).getINSATLL_TIME() < Constants.INT_DAY);
        assertEquals("100M包", Flowutil.getFlowPackageItems(context).get(0).getProductName());
    }

    @Test
    public void hourlyAlarmStartsTheCheckOnlyADayAfterTheLastReport() {
        // the app's own start (MApplication) has started WLLService already
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        new BackgroundOperation().onReceive(context, new Intent());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InstallService.class.getName(), started.getComponent().getClassName());

        DataPreferences.getInstance(context).setINSATLL_TIME(System.currentTimeMillis());
        new BackgroundOperation().onReceive(context, new Intent());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
