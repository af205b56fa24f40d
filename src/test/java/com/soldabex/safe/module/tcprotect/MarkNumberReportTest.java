package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.soldabex.safe.sdk.internal.DeviceInfo;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.ReportCallDao;
import com.soldabex.safe.sdk.internal.ReportMarkNumberFragment;
import com.soldabex.safe.sdk.internal.ReportModule;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.stub.GuardCloudServer;
import com.soldabex.stub.GuardStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Marking a number: the mark page (as opened after a stranger's call) reports the number under the
 * tapped type to the guard cloud, and the accepted report is kept in the report history.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkNumberReportTest {

    @Test
    public void tappedTypeIsReportedAndKept() throws Exception {
        GuardCloudServer server = new GuardCloudServer().start();
        try {
            DeviceInfo.appId = "cn.com.wo";
            Application app = RuntimeEnvironment.getApplication();
            SdkEnvironment.init(app);
            GuardStart.begin(server);
            new ReportModule().onCreate();

            Bundle args = new Bundle();
            args.putString(ReportMarkNumberFragment.EXTRA_TARGET_NUMBER, "13800000011");
            args.putBoolean(ReportMarkNumberFragment.EXTRA_IS_WORK_HERE, true);
            Intent intent = LaunchFactory.create(ReportMarkNumberFragment.class, args);
            ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class, intent).setup().get();
            activity.findViewById(ThemeManager.getSkin().getId("rq_mark_number_mark_swindle_call")).performClick();
            assertTrue(activity.isFinishing());

            for (int i = 0; i < 200 && !ReportCallDao.getInstance().containsNumber("13800000011"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ReportCallDao.getInstance().containsNumber("13800000011"));
            assertEquals(1, server.requests.size());
            JSONObject body = server.requests.get(0).getJSONArray("messageBody").getJSONObject(0);
            assertTrue(body.toString().contains("13800000011"));
        } finally {
            ReportCallDao.getInstance().save();
            server.stop();
        }
    }
}
