package com.soldabex.safe.module.heartconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.module.heartconnect.presenter.SearchAddressMainActivity;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.PhoneDataModule;
import com.soldabex.safe.sdk.internal.ProtectLogDao;
import com.soldabex.safe.sdk.internal.ProtectLogStore;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.stub.GuardCloudServer;
import com.soldabex.stub.GuardStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The protect history of a connected member lists, under a day header, the logs kept for that
 * member and none of another member's.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartProtectHistoryTest {
    private static final String ME = "13800000001";
    private static final String MEMBER = "13900000005";

    private GuardCloudServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        new PhoneDataModule().onCreate();
        new HeartConnectModule().onCreate();
        // The history table of this user (no sign-in module runs in this test).
        ProtectLogStore.getInstance().setTableName("protect_log_history_" + ME);
        server = new GuardCloudServer().start();
        GuardStart.begin(server);
    }

    @After
    public void tearDown() {
        server.stop();
        ProtectLogStore.getInstance().setTableName("");
    }

    @Test
    public void historyListsTheMembersLogs() throws Exception {
        long now = System.currentTimeMillis();
        save(MEMBER, "TA打开了您查看位置的权限！", now - 2000);
        save(MEMBER, "TA关闭了您上网规划的权限！", now - 1000);
        save("13700000003", "另一位成员的记录", now);

        HeartEntity member = new HeartEntity();
        member.setNumber(ME);
        member.setFollowPhone(MEMBER);
        member.setStatus("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeartProtectHistoryActivity.class)
                .putExtra(HeartProtectHistoryActivity.EXTRA_CONNECT_USER, member);
        HeartProtectHistoryActivity activity =
                Robolectric.buildActivity(HeartProtectHistoryActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(ThemeManager.getSkin().getResId("lv_protect_history"));
        for (int i = 0; i < 250 && list.getAdapter().getCount() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // One day header, the two logs of the member, and the list's footer.
        assertEquals(4, list.getAdapter().getCount());
        ProtectLogEntity first = (ProtectLogEntity) list.getAdapter().getItem(1);
        assertEquals("TA打开了您查看位置的权限！", first.content);
        assertTrue(((ProtectLogEntity) list.getAdapter().getItem(0)).isHeader);
    }

    @Test
    public void aLogsPlaceOpensOnTheMapUnderItsCity() {
        ProtectLogEntity log = new ProtectLogEntity();
        log.address = "广东省深圳市南山区科技园";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressMainActivity.class)
                .putExtra("address", log);
        SearchAddressMainActivity map = Robolectric.buildActivity(SearchAddressMainActivity.class, intent).setup().get();
        assertEquals("深圳市", ((TextView) map.findViewById(ThemeManager.getSkin().getResId("tv_city"))).getText().toString());
    }

    private static void save(String number, String content, long date) {
        ProtectLogEntity log = new ProtectLogEntity();
        log.protectType = ProtectType.PERMISSION;
        log.connect_number = number;
        log.operatorType = 1;
        log.content = content;
        log.date = date;
        ProtectLogDao.SingletonHolder.getInstance().insert(log);
    }
}
