package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import java.util.Collections;

/**
 * The report history page loads the reported numbers through its cursor loader, and a
 * "report_number_changed" event makes it load them again; its quick-report select pages (call
 * log, SMS) ask for one entry before they go on.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardUiReportHistoryTest {

    private static AppInfo report(String number, long time) {
        AppInfo info = new AppInfo();
        info.number = number;
        info.type = SpamType.spamTypeFraud.value;
        info.typeDescription = SpamType.spamTypeFraud.description;
        info.timestamp = time;
        return info;
    }

    private static void waitForRows(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() != rows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void historyListsReportsAndReloadsOnChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        ReportCallDao.getInstance().addAll(Collections.singletonList(report("13800138000", 1000L)));

        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(ReportHistoryFragment.class)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        RecyclerView list = (RecyclerView) activity.findViewById(skin.getId("rv_call_log"));
        waitForRows(list, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(skin.getId("empty_view")).getVisibility());

        ReportCallDao.getInstance().addAll(Collections.singletonList(report("13900139000", 2000L)));
        MessageDispatcher.Holder.get().post(new EventMessage("report_number_changed"));
        waitForRows(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void selectPagesAskForOneEntryThenGoOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        RoboCursor calls = new RoboCursor();
        calls.setColumnNames(Arrays.asList("_id", "number", "date", "type", "duration"));
        calls.setResults(new Object[][]{{1, "13700137001", 1000L, 1, 5L}});
        shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        RoboCursor sms = new RoboCursor();
        sms.setColumnNames(Arrays.asList("_id", "address", "body", "thread_id", "date", "type", "read"));
        sms.setResults(new Object[][]{{1, "10690000001", "中奖通知", 1, 1000L, 1, 0}});
        shadowOf(app.getContentResolver()).setCursor(Telephony.Sms.CONTENT_URI, sms);
        // What the phone-data module's observers do at start: sync the phone's logs and contacts.
        CallLogDao.getInstanceWithTable().sync();
        SmsDao.getInstanceWithTable().sync();
        ContactDao.getInstanceWithTable().sync();
        Bundle args = new Bundle();
        args.putBoolean("report_log", true);

        ActivityDefault callPage = selectPage(SelectCallLogFragment.class, args, "add_from_call_list");
        ShadowActivity calls2 = shadowOf(callPage);
        View commit = callPage.findViewById(ThemeManager.getSkin().getId("btn_from_call_commit"));
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请至少选择一个号码", ShadowToast.getTextOfLatestToast());
        assertNull(calls2.getNextStartedActivity());
        pickFirst(callPage, "add_from_call_list");
        commit.performClick();
        Intent mark = calls2.getNextStartedActivityForResult().intent;
        assertEquals("13700137001", mark.getBundleExtra("main_bundle").getString("target_number"));

        ActivityDefault smsPage = selectPage(SelectSmsFragment.class, args, "add_from_sms_list");
        commit = smsPage.findViewById(ThemeManager.getSkin().getId("btn_from_sms_commit"));
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请至少选择一条短信", ShadowToast.getTextOfLatestToast());
        assertTrue(!smsPage.isFinishing());
        pickFirst(smsPage, "add_from_sms_list");
        commit.performClick();
        assertTrue(smsPage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(smsPage).getResultCode());
        assertEquals(1, shadowOf(smsPage).getResultIntent().getParcelableArrayListExtra("data").size());
    }

    private static ActivityDefault selectPage(Class<? extends com.soldabex.safe.ui.activity.MainFragment> page,
                                              Bundle args, String listName) throws InterruptedException {
        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(page, args)).setup().get();
        ListView list = (ListView) activity.findViewById(ThemeManager.getSkin().getId(listName));
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() != 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        return activity;
    }

    private static void pickFirst(ActivityDefault page, String listName) {
        ListView list = (ListView) page.findViewById(ThemeManager.getSkin().getId(listName));
        list.getAdapter().getView(0, null, list).performClick();
    }
}
