package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The report history page loads the reported numbers through its cursor loader, and a
 * "report_number_changed" event makes it load them again.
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
}
