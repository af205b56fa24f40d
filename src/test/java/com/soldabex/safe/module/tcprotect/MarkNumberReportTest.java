package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldabex.safe.sdk.internal.DeviceInfo;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.ReportCallDao;
import com.soldabex.safe.sdk.internal.ReportMarkNumberFragment;
import com.soldabex.safe.sdk.internal.ReportModule;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.SpamType;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Marking a number: the mark page (as opened after a stranger's call) reports the number under the
 * tapped type to the guard cloud, and the accepted report is kept in the report history; its
 * other-type entry lists the cloud's own report types.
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
            ReportCallDao.getInstance().deleteAll();
            server.stop();
        }
    }

    @Test
    public void otherTypeListsTheCloudTypesAndReportsThePickedOne() throws Exception {
        GuardCloudServer server = new GuardCloudServer().start();
        try {
            DeviceInfo.appId = "cn.com.wo";
            SdkEnvironment.init(RuntimeEnvironment.getApplication());
            GuardStart.begin(server);
            new ReportModule().onCreate();

            // An empty catalogue: the page says so and closes.
            ActivityDefault mark = markPage("13800000012");
            ActivityDefault other = otherTypePage(mark);
            assertTrue(other.isFinishing());
            assertEquals("没有其他标记类型了", ShadowToast.getTextOfLatestToast());

            server.addReportType(12, "保险理财", 2);
            server.addReportType(SpamType.spamTypeFraud.value, "诈骗电话", 0);
            server.addReportType(11, "贷款推销", 1);
            mark = markPage("13800000012");
            other = otherTypePage(mark);
            RecyclerView list = (RecyclerView) other.findViewById(ThemeManager.getSkin().getId("rq_other_type_rv"));
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals(2, list.getChildCount());
            assertEquals("贷款推销", ((TextView) list.getChildAt(0)).getText().toString());
            assertEquals("保险理财", ((TextView) list.getChildAt(1)).getText().toString());
            list.getChildAt(1).performClick();
            assertTrue(other.isFinishing());

            ShadowActivity shadow = shadowOf(mark);
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, shadowOf(other).getResultIntent());
            assertTrue(mark.isFinishing());
            for (int i = 0; i < 200 && !ReportCallDao.getInstance().containsNumber("13800000012"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            JSONObject report = server.requests.get(server.requests.size() - 1);
            assertEquals(701, report.getJSONObject("messageHeader").getInt("uuid"));
            assertEquals(12, report.getJSONArray("messageBody").getJSONObject(0).getInt("type"));
        } finally {
            ReportCallDao.getInstance().deleteAll();
            server.stop();
        }
    }

    private static ActivityDefault markPage(String number) {
        Bundle args = new Bundle();
        args.putString(ReportMarkNumberFragment.EXTRA_TARGET_NUMBER, number);
        args.putBoolean(ReportMarkNumberFragment.EXTRA_IS_WORK_HERE, true);
        return Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(ReportMarkNumberFragment.class, args)).setup().get();
    }

    /** Taps the mark page's other-type entry and opens the page it asks for, once the cloud answered. */
    private static ActivityDefault otherTypePage(ActivityDefault mark) throws InterruptedException {
        mark.findViewById(ThemeManager.getSkin().getId("rq_mark_number_mark_other")).performClick();
        Intent intent = new Intent(shadowOf(mark).peekNextStartedActivityForResult().intent);
        ActivityDefault other = Robolectric.buildActivity(ActivityDefault.class, intent).setup().get();
        RecyclerView list = (RecyclerView) other.findViewById(ThemeManager.getSkin().getId("rq_other_type_rv"));
        for (int i = 0; i < 200 && !other.isFinishing() && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return other;
    }
}
