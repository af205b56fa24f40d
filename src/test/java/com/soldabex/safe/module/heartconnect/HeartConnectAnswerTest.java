package com.soldabex.safe.module.heartconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.sdk.internal.DeviceInfo;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.PhoneDataModule;
import com.soldabex.safe.sdk.internal.ProtectLogDao;
import com.soldabex.safe.sdk.internal.ProtectLogStore;
import com.soldabex.safe.sdk.internal.RequestBuilder;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.UploadPayloadBuilder;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.stub.GuardCloudServer;
import com.soldabex.stub.GuardStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Connecting a family member, the answering side: a member's connect request is shown in the
 * confirm dialog; agreeing tells the family-guard server, which then lists the two as connected,
 * and the answer is kept in the member's protect history.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartConnectAnswerTest {
    private static final String ME = "13800000001";
    private static final String MEMBER = "13900000002";

    private GuardCloudServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        new PhoneDataModule().onCreate();
        // The history table of this user (no sign-in module runs in this test).
        ProtectLogStore.getInstance().setTableName("protect_log_" + ME);
        server = new GuardCloudServer().start();
        GuardStart.begin(server);
        server.answer(new JSONObject(DeviceInfo.buildPayload(new UploadPayloadBuilder("t", MEMBER, ME, "0", "05"))));
    }

    @After
    public void tearDown() {
        server.stop();
        ProtectLogStore.getInstance().setTableName("");
    }

    @Test
    public void agreeingConnectsAndLogsTheAnswer() throws Exception {
        HeartEntity request = new HeartEntity();
        request.setUuid(1);
        request.setNumber(ME);
        request.setFollowPhone(MEMBER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmConnectDialogActivity.class)
                .putExtra("connect_user", request);
        ConfirmConnectDialogActivity dialog =
                Robolectric.buildActivity(ConfirmConnectDialogActivity.class, intent).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        TextView tips = (TextView) dialog.findViewById(skin.getResId("tv_tips"));
        assertTrue(tips.getText().toString().endsWith("希望与您心心相连"));

        dialog.findViewById(skin.getResId("bt_agree")).performClick();
        assertTrue(dialog.isFinishing());
        for (int i = 0; i < 250 && ProtectLogDao.SingletonHolder.getInstance().findLatestByNumber(MEMBER).content == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONObject mine = server.answer(new JSONObject(RequestBuilder.buildPhoneFollowRequest(ME, MEMBER)))
                .getJSONArray("messageBody").getJSONObject(0);
        assertEquals("1", mine.getString("status"));
        ProtectLogEntity log = ProtectLogDao.SingletonHolder.getInstance().findLatestByNumber(MEMBER);
        assertEquals("您同意了TA的心连心申请", log.content);
    }
}
