package com.soldabex.safe.module.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.sdk.internal.AvLogTable;
import com.soldabex.safe.sdk.internal.LogFragment;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.VirusLogEntity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scan log page, opened as the antivirus settings open it: it lists the stored scans (virus
 * and dangerous apps counted together) and the clear button empties the log.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanLogTest {

    @Test
    public void logPageListsScansAndClearEmptiesTheLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        VirusLogEntity log = new VirusLogEntity();
        log.time = 1000L;
        log.virus = 2;
        log.danger = 3;
        log.pseudo = 1;
        log.result = -1;
        AvLogTable.getInstance().replace(log);

        ActivityDefault activity = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(LogFragment.class)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        ListView list = (ListView) activity.findViewById(skin.getId("av_log_listView"));
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5", ((TextView) row.findViewById(skin.getId("av_log_item_virus_tv"))).getText().toString());
        assertEquals(skin.getString("av_log_cancel"),
                ((TextView) row.findViewById(skin.getId("av_log_item_scan_result_tv"))).getText().toString());

        activity.findViewById(skin.getId("av_log_clear_btn")).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(skin.getId("av_notify_layout")).getVisibility());
        assertTrue(AvLogTable.getInstance().findAllOrdered(" desc").isEmpty());
    }
}
