package com.soldabex.safe.module.heartconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.GuardManager;
import com.soldabex.safe.api.GetConnectListCallback;
import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.presenter.ConnectSettingActivity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;
import com.soldabex.safe.sdk.internal.AccountInfo;
import com.soldabex.safe.sdk.internal.ConnectSettingDao;
import com.soldabex.safe.sdk.internal.ConnectSettingEntity;
import com.soldabex.safe.sdk.internal.DeviceInfo;
import com.soldabex.safe.sdk.internal.HeartInitDataProvider;
import com.soldabex.safe.sdk.internal.HeartServerCodes;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.ProtectLogStore;
import com.soldabex.safe.sdk.internal.RequestBuilder;
import com.soldabex.safe.sdk.internal.SafeAddressAddFragment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.UploadPayloadBuilder;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.stub.GuardCloudServer;
import com.soldabex.stub.GuardStart;

import cn.com.wo.R;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.home.MainActivity;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The family guard from the app's family row: the guard's sign-in fills the family page with the
 * members the cloud keeps, and connecting a member sends the own number first, so the member's
 * answer and grants reach the member list.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyGuardTest {
    private static final String ME = "13800000001";
    private static final String MOTHER = "13900000002";
    private static final String SON = "13900000003";

    private GuardCloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new GuardCloudServer().start();
        GuardStart.begin(server);
    }

    @After
    public void tearDown() {
        server.stop();
        AccountInfo.setLoggedIn(false);
        AccountInfo.setOperatorNumber("");
    }

    @Test
    public void signInFillsTheFamilyPage() throws Exception {
        connected(MOTHER, "01");
        connected(SON, "02");
        // The add cell, then the members.
        int presets = 1 + HeartInitDataProvider.getInitMembers().size();

        // A sign-in without a number is refused: the page keeps only its presets.
        int sent = server.requests.size();
        GuardManager.get().login("", "token-0");
        waitUntil(() -> server.requests.size() > sent);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountInfo.isLoggedIn());
        assertEquals(presets, familyPage().getAdapter().getItemCount());

        GuardManager.get().login(ME, "token-1");
        waitUntil(AccountInfo::isLoggedIn);
        final RecyclerView list = familyPage();
        waitUntil(() -> list.getAdapter().getItemCount() == presets + 2);
    }

    @Test
    public void connectSendsOwnNumberAndTheGrantReachesTheList() throws Exception {
        signIn();
        // My own number is refused before anything is sent.
        int sent = server.requests.size();
        assertEquals("不能添加自己为心连心对象！", connect(ME, "父母"));
        assertEquals(sent, server.requests.size());

        connect(MOTHER, "父母");
        connect(SON, "孩子");
        waitUntil(() -> server.requests.size() >= sent + 2);
        for (int i = 0; i < 2; i++) {
            JSONObject asked = server.requests.get(sent + i).getJSONArray("messageBody").getJSONObject(0);
            assertEquals(ME, asked.getString("phone"));
            assertEquals(i == 0 ? MOTHER : SON, asked.getString("followPhone"));
            assertEquals(i == 0 ? "01" : "02", asked.getString("tag"));
        }

        // The member agrees and lets me see her place; my member list shows both.
        server.answer(new JSONObject(RequestBuilder.buildFollowStatusRequest(MOTHER, ME, "1")));
        server.answer(new JSONObject(RequestBuilder.buildNotifySettingRequest(ME, MOTHER, 2, 4, true)));
        final List<HeartEntity>[] members = new List[1];
        GuardManager.get().getHeartConnect().getConnectMembers(new GetConnectListCallback() {
            public void onSuccess(List<HeartEntity> list) {
                members[0] = list;
            }

            public void onFailure(Throwable t) {
            }
        });
        waitUntil(() -> members[0] != null);
        HeartEntity mother = members[0].get(0);
        assertEquals(MOTHER, mother.getFollowPhone());
        assertEquals("1", mother.getStatus());
        assertTrue(mother.isLookPlaceState());
        assertFalse(mother.isNetworkControllerState());
    }

    @Test
    public void historyAsksTheLocationLoadsTheSafeCircleAndOpensSettings() throws Exception {
        signIn();
        connected(MOTHER, "01");
        // The mother lets me see her place and set her safe circle.
        server.answer(new JSONObject(RequestBuilder.buildNotifySettingRequest(ME, MOTHER, 2, 4, true)));
        server.answer(new JSONObject(RequestBuilder.buildNotifySettingRequest(ME, MOTHER, 2, 6, true)));
        connected(SON, "02");
        ProtectLogStore.getInstance().setTableName("protect_log_history_" + ME);
        try {
            HeartProtectHistoryActivity page = history(MOTHER);
            SkinProxy skin = ThemeManager.getSkin();

            // The settings icon shows and opens the connection settings.
            View settings = ((ToolBar) page.findViewById(skin.getResId("toolbar_protect_history"))).getMenuView();
            assertEquals(View.VISIBLE, settings.getVisibility());
            settings.performClick();
            assertEquals(ConnectSettingActivity.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());

            // 安全圈: the safe-circle info has loaded, so its page opens.
            waitUntil(() -> page.getBinder().isInfoReady());
            assertFalse(page.getBinder().isInfoFailed());
            page.findViewById(skin.getResId("tv_electric_fence")).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SafeAddressAddFragment.class,
                    shadowOf(page).getNextStartedActivity().getSerializableExtra("main_fragment"));

            // 查看位置 puts a pending request in the history. The son never granted me his place:
            // the cloud's answer settles it at once; the mother is asked, and the request stays
            // pending under its title.
            HeartProtectHistoryActivity son = history(SON);
            son.findViewById(skin.getResId("tv_find_address")).performClick();
            waitUntil(() -> HeartProtectHistoryActivity.protectLog == null);
            page.findViewById(skin.getResId("tv_find_address")).performClick();
            waitUntil(() -> texts(page).contains("正在获取对方位置..."));
            assertTrue(texts(page).contains("您查看了TA的位置"));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("正在获取对方位置...", HeartProtectHistoryActivity.protectLog.content);
        } finally {
            HeartProtectHistoryActivity.protectLog = null;
            ProtectLogStore.getInstance().setTableName("");
        }
    }

    @Test
    public void reportedLocationReachesTheAskingPageThroughTheFamilyHome() throws Exception {
        signIn();
        connected(MOTHER, "01");
        connected(SON, "02");
        server.answer(new JSONObject(RequestBuilder.buildNotifySettingRequest(ME, MOTHER, 2, 4, true)));
        server.answer(new JSONObject(RequestBuilder.buildNotifySettingRequest(ME, SON, 2, 4, true)));
        ProtectLogStore.getInstance().setTableName("protect_log_history_" + ME);
        try {
            String[][] reports = {{MOTHER, "北京市东城区东华门街道"}, {SON, "上海市黄浦区南京东路"}};
            for (String[] report : reports) {
                HeartProtectHistoryActivity page = history(report[0]);
                page.findViewById(ThemeManager.getSkin().getResId("tv_find_address")).performClick();
                waitUntil(() -> texts(page).contains("正在获取对方位置..."));
                if (report == reports[0]) {
                    // Looked for before she has reported: the family home brings nothing for it.
                    familyHome();
                    Thread.sleep(200);
                    shadowOf(Looper.getMainLooper()).idle();
                    assertEquals("正在获取对方位置...", HeartProtectHistoryActivity.protectLog.content);
                }
                server.answer(new JSONObject().put("messageHeader", new JSONObject().put("uuid", HeartServerCodes.REPORT_LOCATION))
                        .put("messageBody", new JSONArray().put(new JSONObject().put("phone", report[0])
                                .put("latitude", 39.9).put("longitude", 116.4).put("address", report[1]))));
                // The family home fetches the pushes it missed: the place settles the request.
                familyHome();
                waitUntil(() -> texts(page).contains(report[1]));
                assertNull(HeartProtectHistoryActivity.protectLog);
                assertFalse(texts(page).contains("正在获取对方位置..."));
            }
        } finally {
            HeartProtectHistoryActivity.protectLog = null;
            ProtectLogStore.getInstance().setTableName("");
        }
    }

    @Test
    public void safeCircleOfAMemberTheCloudDoesNotKnowSaysItFailed() throws Exception {
        signIn();
        HeartProtectHistoryActivity page = history(SON);
        waitUntil(() -> page.getBinder().isInfoReady());
        page.findViewById(ThemeManager.getSkin().getResId("tv_electric_fence")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeManager.getSkin().getStringByName("hc_electric_setting_info_getting_error"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectionSettingsKeepTheGrantsInTheirTable() throws Exception {
        signIn();
        connected(SON, "02");
        HeartProtectHistoryActivity page = history(SON);
        SkinProxy skin = ThemeManager.getSkin();
        ((ToolBar) page.findViewById(skin.getResId("toolbar_protect_history"))).getMenuView().performClick();
        ActivityController<ConnectSettingActivity> settings = Robolectric.buildActivity(ConnectSettingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        // The page's own fetch of the member is answered before the taps, as a user meets it.
        waitUntil(FamilyGuardTest::guardCallsDone);
        shadowOf(Looper.getMainLooper()).idle();
        int sent = server.requests.size();

        // 取消 in the grant dialog leaves the box off; 确认 grants the place, then the traffic plan.
        grant(settings.get(), "cb_watch_location_setting", false);
        grant(settings.get(), "cb_watch_location_setting", true);
        grant(settings.get(), "cb_watch_traffic_plan_setting", true);
        waitUntil(() -> server.requests.size() >= sent + 2);
        for (JSONObject r : server.requests.subList(sent, sent + 2)) {
            assertEquals(HeartServerCodes.PERMISSION_SWITCH, r.getJSONObject("messageHeader").getInt("uuid"));
        }

        // Closing the page keeps the boxes in the account's settings table.
        settings.pause().stop().destroy();
        ConnectSettingEntity kept = ConnectSettingDao.getInstance().findEntity(SON, ME);
        assertTrue(kept.lookPlace);
        assertTrue(kept.lookFlow);
        assertFalse(kept.swindleWarn);
    }

    /** Taps a permission box of the settings page and answers its grant dialog. */
    private static void grant(Activity settings, String box, boolean confirm) {
        settings.findViewById(ThemeManager.getSkin().getResId(box)).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        (confirm ? dialog.getPositiveButton() : dialog.getNegativeButton()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyApplyButtonAsksAgainWithOwnNumberFirst() throws Exception {
        signIn();
        // The mother uses the guard, so my request reaches her and the add page opens her history.
        server.answer(new JSONObject(RequestBuilder.buildPhoneFollowRequest(MOTHER, ME)));
        connect(MOTHER, "父母");
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        HeartProtectHistoryActivity page = Robolectric.buildActivity(HeartProtectHistoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil(() -> texts(page).contains("申请已发送,等待对方同意"));
        SkinProxy skin = ThemeManager.getSkin();
        ListView list = (ListView) page.findViewById(skin.getResId("lv_protect_history"));
        View apply = null;
        for (int i = 0; apply == null || apply.getVisibility() != View.VISIBLE; i++) {
            apply = list.getAdapter().getView(i, null, list).findViewById(skin.getResId("btn_apply"));
        }

        // Offline, the apply button only says so.
        int sent = server.requests.size();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        net.setActiveNetworkInfo(null);
        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(skin.getStringByName("common_no_net_remind"), ShadowToast.getTextOfLatestToast());
        net.setActiveNetworkInfo(online);

        // Online, it asks the mother again: my number first, as the other relation (06).
        apply.performClick();
        List<JSONObject> asked = new ArrayList<>();
        waitUntil(() -> {
            asked.clear();
            List<JSONObject> all = new ArrayList<>(server.requests);
            for (JSONObject r : all.subList(sent, all.size())) {
                if (r.optJSONObject("messageHeader").optInt("uuid") == HeartServerCodes.UPLOAD_FOLLOW) {
                    asked.add(r.optJSONArray("messageBody").optJSONObject(0));
                }
            }
            return !asked.isEmpty();
        });
        assertEquals(1, asked.size());
        assertEquals(ME, asked.get(0).getString("phone"));
        assertEquals(MOTHER, asked.get(0).getString("followPhone"));
        assertEquals("06", asked.get(0).getString("tag"));
    }

    /** A connected member's history, with the place and safe-circle rights on the member's entry. */
    private static HeartProtectHistoryActivity history(String member) {
        HeartEntity entity = new HeartEntity();
        entity.setNumber(ME);
        entity.setFollowPhone(member);
        entity.setStatus("1");
        entity.setLookPlaceState(true);
        entity.setElectricFenceState(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeartProtectHistoryActivity.class)
                .putExtra(HeartProtectHistoryActivity.EXTRA_CONNECT_USER, entity);
        return Robolectric.buildActivity(HeartProtectHistoryActivity.class, intent).setup().get();
    }

    /** The texts the history list shows, each row made as the list makes it. */
    private static List<String> texts(HeartProtectHistoryActivity page) {
        ListView list = (ListView) page.findViewById(ThemeManager.getSkin().getResId("lv_protect_history"));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Asks number to connect from the add-member page, as the relation given; returns the page's warning. */
    private static String connect(String number, String relation) {
        SubmitHeartConnectActivity page = Robolectric.buildActivity(SubmitHeartConnectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitHeartConnectActivity.class)).setup().get();
        SkinProxy skin = ThemeManager.getSkin();
        ((EditText) page.findViewById(skin.getResId("et_connect_mobile"))).setText(number);
        // The relation comes from the picker: its rows are measured, then shown.
        page.findViewById(skin.getResId("tv_identify")).performClick();
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (relation.equals(String.valueOf(rows.getAdapter().getItem(i)))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        assertEquals(relation, ((TextView) page.findViewById(skin.getResId("tv_identify"))).getText().toString());
        EditText note = (EditText) page.findViewById(skin.getResId("et_user_note"));
        if (note != null) {
            note.setText(relation);
        }
        page.findViewById(skin.getResId("bt_submit_connect_data")).performClick();
        return ((TextView) page.findViewById(skin.getResId("tv_warn_msg"))).getText().toString();
    }

    /** A member who asked me and whom I accepted, on the cloud. */
    private void connected(String member, String relation) throws Exception {
        server.answer(new JSONObject(DeviceInfo.buildPayload(new UploadPayloadBuilder("t", ME, member, "0", relation))));
        server.answer(new JSONObject(RequestBuilder.buildFollowStatusRequest(member, ME, "1")));
    }

    private void signIn() throws Exception {
        GuardManager.get().login(ME, "token-1");
        waitUntil(AccountInfo::isLoggedIn);
    }

    /** The family page, as the family row of the main screen's mine tab opens it (signed in to the app). */
    private static RecyclerView familyPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppConfig.isLoggedIn = true;
        PreferenceStore.getInstance(main).setPhoneNumber(ME);
        try {
            main.findViewById(R.id.ll_wode).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.mine_jiating_layout).performClick();
        } finally {
            AppConfig.isLoggedIn = false;
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        // The intent names the StandardActivity alias of ActivityDefault.
        Activity page = Robolectric.buildActivity(ActivityDefault.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) page.findViewById(ThemeManager.getSkin().getResId("rv_family_list"));
    }

    /** The family home page, as GuardManager.startHeartConnect opens it: it asks for the pushes it missed. */
    private static void familyHome() {
        Application app = RuntimeEnvironment.getApplication();
        GuardManager.get().startHeartConnect(app);
        Robolectric.buildActivity(ActivityDefault.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when no request of the guard's HTTP client is in flight. */
    private static boolean guardCallsDone() {
        try {
            java.lang.reflect.Field client = HttpClient2.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
