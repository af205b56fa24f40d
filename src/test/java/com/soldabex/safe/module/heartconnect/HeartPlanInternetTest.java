package com.soldabex.safe.module.heartconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.presenter.PlanInternetActivity;
import com.soldabex.safe.sdk.internal.DeviceInfo;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.PlanInternetView;
import com.soldabex.safe.sdk.internal.RequestBuilder;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.UploadPayloadBuilder;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.SettingCheckBox;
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
 * Plan internet: a member who was granted network control opens the plan screen for the other
 * member, which shows the plan the family-guard server keeps; switching the net guard on and
 * applying stores the new plan, so the screen shows it the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartPlanInternetTest {
    private static final String ME = "13800000001";
    private static final String MEMBER = "13900000002";

    private GuardCloudServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        server = new GuardCloudServer().start();
        GuardStart.begin(server);
        // I asked the member to connect, the member accepted and granted me network control.
        server.answer(new JSONObject(DeviceInfo.buildPayload(new UploadPayloadBuilder("t", ME, MEMBER, "0", "05"))));
        server.answer(new JSONObject(RequestBuilder.buildFollowStatusRequest(MEMBER, ME, "1")));
        server.answer(new JSONObject(RequestBuilder.buildNotifySettingRequest(ME, MEMBER, 2, 3, true)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appliedPlanIsShownNextTime() throws Exception {
        final PlanInternetActivity activity = open();
        SkinProxy skin = ThemeManager.getSkin();
        TextView follow = (TextView) activity.findViewById(skin.getResId("tv_follow_phone"));
        assertTrue(follow.getText().toString().contains(MEMBER));
        SettingCheckBox guard = (SettingCheckBox) activity.findViewById(skin.getResId("cb_net_guard_setting"));
        assertFalse(guard.getChecked());

        guard.performClick();
        activity.findViewById(skin.getResId("bt_apply")).performClick();
        waitUntil(() -> server.requests.size() >= 2);
        JSONObject applied = server.requests.get(1).getJSONArray("messageBody").getJSONObject(0);
        assertEquals(1, applied.getInt("safeguard"));

        PlanInternetActivity again = open();
        SettingCheckBox shown = (SettingCheckBox) again.findViewById(skin.getResId("cb_net_guard_setting"));
        assertTrue(shown.getChecked());
    }

    private PlanInternetActivity open() throws Exception {
        HeartEntity member = new HeartEntity();
        member.setNumber(ME);
        member.setFollowPhone(MEMBER);
        member.setStatus("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanInternetActivity.class)
                .putExtra("connectPerson", member);
        final PlanInternetActivity activity = Robolectric.buildActivity(PlanInternetActivity.class, intent).setup().get();
        waitUntil(() -> ((PlanInternetView) activity.mViewDelegate).plan != null);
        return activity;
    }

    /** Lets the requests to the stand-in server finish and their answers reach the screen. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the stand-in server", done.getAsBoolean());
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
