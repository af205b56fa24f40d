package cn.com.wo.activity;

import static cn.com.wo.activity.AccountScreensTest.next;
import static cn.com.wo.activity.AccountScreensTest.passwordLogin;
import static cn.com.wo.activity.AccountScreensTest.toast;
import static cn.com.wo.AppTestSupport.tap;
import static cn.com.wo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.wo.AppTestSupport;
import cn.com.wo.MainActivity;
import cn.com.wo.R;
import cn.com.wo.config.AppConfig;
import cn.com.wo.content.ContentItem;
import cn.com.wo.db.DBHelper;
import cn.com.wo.domain.SaveMessage;
import cn.com.wo.domain.ToutiaoMessage;
import cn.com.wo.fragment.FaXianFragment;
import cn.com.wo.fragment.WoZFragment;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.http.domain.NewsItem;
import cn.com.wo.http.domain.PushBean;
import cn.com.wo.http.respone.CommendRespone;
import cn.com.wo.stub.BackendServer;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's tabs (home, data usage, content, recommendations, mine) and the update check, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {
    private static final String ALICE = "13800000031";

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.backEnd();
        server.addUser(ALICE, "alice1");
        AppConfig.isLoggedIn = false;
        // a home banner marks the pages it opens as an action's, which have no collect button
        WoZFragment.isFromAction = false;
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.online(context);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** The main screen, laid out on the screen, with the pages that its start opened drained. */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // the home tab may ask for a login on its own
        }
        return main;
    }

    @Test
    public void homeTabShowsBannersEntriesThisMonthsUsageAndAHotWord() throws Exception {
        server.addAd("1", "流量节", "http://ad.example/1");
        server.addAd("1", "新机上市", "http://ad.example/2");
        server.addAd("2", "新闻页广告", "http://ad.example/3");
        server.addEntry("1", "营业厅", "cn.example.hall", "http://entry.example/1");
        server.addEntry("1", "充值", "cn.example.pay", "http://entry.example/2");
        server.addNews("c1", "降价提速", "新华");
        server.setPlan(ALICE, "4G套餐", 1024);
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        server.addUsage(ALICE, today, "300.5");
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.DAY_OF_MONTH, -1);
        server.addUsage(ALICE, new SimpleDateFormat("yyyyMMdd").format(day.getTime()), "99");
        assertNull(passwordLogin(ALICE, "alice1"));

        final MainActivity main = main();
        final ViewPager ads = (ViewPager) main.findViewById(R.id.home_guanggao_vp);
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);
        waitFor(() -> "营业厅".equals(text(main, R.id.jidi_top_tv1)));
        assertEquals("充值", text(main, R.id.jidi_top_tv2));
        // last month's 99 MB don't count
        waitFor(() -> "本月剩余:723.50MB".equals(text(main, R.id.home_flow_surplus)));
        waitFor(() -> "降价提速".equals(text(main, R.id.ser_et)));
        // the entry's picture, the stand-in's placeholder
        final ImageView entry = (ImageView) main.findViewById(R.id.jidi_top_iv1);
        waitFor(() -> entry.getDrawable() != null);
        assertEquals(16, entry.getDrawable().getIntrinsicWidth());

        ads.getChildAt(0).performClick();
        Intent banner = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FaXConentActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("lnk").startsWith("http://ad.example/"));

        tap(main.findViewById(R.id.ll_liuliang));
        assertEquals("1024MB", text(main, R.id.flow_total));
        assertEquals("4G套餐", text(main, R.id.flow_package));

        // over the plan: the whole megabytes past it
        server.addUsage(ALICE, today, "1180.25");
        final MainActivity over = main();
        waitFor(() -> "流量已超出:156MB".equals(text(over, R.id.home_flow_surplus)));
    }

    @Test
    public void contentAndRecommendationTabsShowTheStandInsLists() throws Exception {
        server.addChannel("c1", "要闻");
        server.addChannel("c2", "体育");
        server.addNews("c1", "早间新闻", "新华");
        server.addNews("c2", "球赛", "体坛");
        server.addNews("c1", "晚间新闻", "人民");
        server.addActivity("签到送流量", "每天签到送10M", "北京");
        server.addActivity("充值返现", "充100返10", "上海");

        final MainActivity main = main();
        // the tabs along the bottom of the screen, the page above them with the room
        View screen = main.getWindow().getDecorView();
        View tabs = (View) main.findViewById(R.id.ll_neirong).getParent();
        int[] tabsAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        assertEquals(screen.getHeight(), tabsAt[1] + tabs.getHeight());
        assertTrue(main.findViewById(R.id.fl_framelayout).getHeight() > screen.getHeight() * 3 / 4);
        tap(main.findViewById(R.id.ll_neirong));
        final ViewPager channels = (ViewPager) main.findViewById(R.id.pager);
        waitFor(() -> channels.getAdapter() != null);
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals("体育", channels.getAdapter().getPageTitle(1));
        final ContentItem first = (ContentItem) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentItem).findFirst().get();
        final PullToRefreshListView list = (PullToRefreshListView) first.getView().findViewById(R.id.con_item_list);
        waitFor(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() >= 3);
        // the page loads as it is created and again as it starts: the second answer replaces the list
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListAdapter news = list.getRefreshableView().getAdapter();
        // one header (the list's ad), then channel c1, newest first
        assertEquals(3, news.getCount());
        assertEquals("晚间新闻", ((NewsItem) news.getItem(1)).getTtl());
        assertEquals("早间新闻", ((NewsItem) news.getItem(2)).getTtl());

        tap(main.findViewById(R.id.ll_tuijian));
        final ViewPager acts = (ViewPager) main.findViewById(R.id.view_pager);
        waitFor(() -> acts.getAdapter() != null && acts.getAdapter().getCount() == 2);
        waitFor(() -> "签到送流量".equals(text(main, R.id.tv_tit)));
        tap(main.findViewById(R.id.ib_wo));
        assertTrue(main.findViewById(R.id.home_guanggao_vp).isShown());
        assertFalse(acts.isShown());
    }

    @Test
    public void aFailedSecondFetchOfTheChannelsKeepsTheChannelsShown() throws Exception {
        server.addChannel("c1", "要闻");
        server.addChannel("c2", "体育");
        MainActivity main = main();
        String backEnd = AppConfig.serverUrl;
        AppTestSupport.HeldServer held = new AppTestSupport.HeldServer();
        AppConfig.serverUrl = held.url();
        tap(main.findViewById(R.id.ll_neirong));
        // the page fetches its channels as it is created and again as it starts: one answers, one fails
        waitFor(() -> held.held() == 2);
        held.relay(0, backEnd);
        ViewPager channels = (ViewPager) main.findViewById(R.id.pager);
        waitFor(() -> channels.getAdapter() != null);
        held.release();
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, channels.getAdapter().getCount());
    }

    @Test
    public void leavingThePagesBeforeTheirListsArriveCrashesNothing() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ActivityController<FragmentActivity> activities = Robolectric.buildActivity(FragmentActivity.class).setup();
        AppTestSupport.HeldServer held = new AppTestSupport.HeldServer();
        AppConfig.serverUrl = held.url();
        tap(screen.get().findViewById(R.id.ll_neirong));
        tap(screen.get().findViewById(R.id.ll_tuijian));
        activities.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FaXianFragment()).commitNow();
        // the channels twice, the recommendations and the activities
        waitFor(() -> held.held() == 4);
        assertEquals(Arrays.asList(), AppTestSupport.workerCrashes(() -> {
            screen.pause().stop().destroy();
            activities.pause().stop().destroy();
            held.release();
            return null;
        }));
    }

    @Test
    public void aRefusedActivitiesListEndsThePull() throws Exception {
        AppTestSupport.HeldServer held = new AppTestSupport.HeldServer();
        AppConfig.serverUrl = held.url();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FaXianFragment page = new FaXianFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PullToRefreshListView list = (PullToRefreshListView) page.getView().findViewById(R.id.faxian_list);
        list.setRefreshing(true);
        // the answer that the server gives when it refuses the request
        Method show = FaXianFragment.class.getDeclaredMethod("showCommendResponse", CommendRespone.class);
        show.setAccessible(true);
        show.invoke(page, new CommendRespone("{\"msg\":{\"errMsg\":[{\"msgID\":\"MSSOZ001E\",\"msgTxt\":\"忙\"}],\"promptMsg\":[]}}"));
        toast("没有数据");
        assertFalse(list.isRefreshing());
        held.release();
    }

    @Test
    public void mineTabShowsUnreadMailsMessagesAndClubPages() throws Exception {
        server.addMail(ALICE, "九月账单");
        server.addMail(ALICE, "十月账单");
        server.addMessage(ALICE, "欢迎", "欢迎使用");
        server.addMessage(ALICE, "活动", "国庆活动");
        server.setStorage(ALICE, "http://cloud.example/" + ALICE, 10L << 30, (5L << 30) + (512L << 20));
        assertNull(passwordLogin(ALICE, "alice1"));

        final MainActivity main = main();
        tap(main.findViewById(R.id.ll_wode));
        waitFor(() -> "2".equals(text(main, R.id.youxiangweidugeshu)));
        // the cloud storage's free space, in whole GB, and its page
        waitFor(() -> "5".equals(text(main, R.id.yunpanweidugeshu)));
        main.findViewById(R.id.yunpan_layout).performClick();
        assertEquals("http://cloud.example/" + ALICE, next(main, UrlActivity.class).getIntent().getStringExtra("Url"));

        main.findViewById(R.id.jidi_message_layout).performClick();
        MyMessageActivity messages = next(main, MyMessageActivity.class);
        final PullToRefreshListView list = (PullToRefreshListView) messages.findViewById(R.id.message_list);
        waitFor(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() == 2);
        assertEquals("活动", ((MessageItem) list.getRefreshableView().getAdapter().getItem(0)).getTitle());

        main.findViewById(R.id.jidi_mail_layout).performClick();
        UrlActivity inbox = next(main, UrlActivity.class);
        String page = fetch(inbox.getIntent().getStringExtra("Url"));
        assertTrue(page.contains("九月账单 (未读)") && page.contains("十月账单 (未读)"));
        assertTrue(fetch(inbox.getIntent().getStringExtra("Url")).contains("十月账单</p>"));

        main.findViewById(R.id.mine_jifen_layout).performClick();
        MyPointActivity points = next(main, MyPointActivity.class);
        points.findViewById(R.id.pointshop_layout).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String club = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("Url");
        assertTrue(club, club.startsWith(server.url() + "/club/shop?"));
        assertTrue(fetch(club).contains("积分: 0"));
    }

    @Test
    public void pullingUpAnEmptyMessageListEndsTheRefresh() throws Exception {
        assertNull(passwordLogin(ALICE, "alice1"));
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) messages.findViewById(R.id.message_list);
        waitFor(() -> list.getRefreshableView().getAdapter() != null);
        list.setRefreshing(false);
        toast("请先下拉试试吧");
        waitFor(() -> !list.isRefreshing());
    }

    @Test
    public void aPushedNewsPageIsCollectedListedAndDeletedForItsUserOnly() throws Exception {
        server.addUser("13800000032", "bob22");
        assertNull(passwordLogin(ALICE, "alice1"));
        // a pushed news item as the older push client (client/, out of the build) stored it; no screen of the build
        // opens the message page (Notify's notification) or the favourites page (SaveActivity): started here
        PushBean news = new PushBean();
        news.setM_msgTyp("2");
        news.setM_ttl("降价提速");
        news.setM_con("全国降价");
        news.setM_lnk("http://news.example/7");
        DBHelper.getInstance(context).getPushBeanDao().create(news);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView rows = (ListView) messages.findViewById(R.id.list_view);
        rows.performItemClick(null, 0, 0);
        FaXConentActivity page = next(messages, FaXConentActivity.class);
        TextView collect = (TextView) page.findViewById(R.id.comm_save);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        waitFor(() -> server.favouritesOf(ALICE).size() == 1);
        assertEquals("降价提速", server.favouritesOf(ALICE).get(0));

        // another user's favourites page shows none of them
        AppConfig.isLoggedIn = false;
        assertNull(passwordLogin("13800000032", "bob22"));
        final SaveActivity bobs = Robolectric.buildActivity(SaveActivity.class).setup().get();
        waitFor(() -> ((ListView) bobs.findViewById(R.id.list_view)).getAdapter() != null);
        assertEquals(0, ((ListView) bobs.findViewById(R.id.list_view)).getAdapter().getCount());

        AppConfig.isLoggedIn = false;
        assertNull(passwordLogin(ALICE, "alice1"));
        final SaveActivity saved = Robolectric.buildActivity(SaveActivity.class).setup().get();
        final ListView list = (ListView) saved.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("全国降价", ((SaveMessage) list.getAdapter().getItem(0)).getContent());
        list.performItemClick(null, 0, 0);
        ToutiaoMessage reopened = (ToutiaoMessage) Shadows.shadowOf(saved).getNextStartedActivity()
                .getSerializableExtra("toutiao_message");
        assertEquals("http://news.example/7", reopened.getUrl());
        saved.findViewById(R.id.save_edit).performClick();
        assertEquals("完成", text(saved, R.id.save_edit));
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_img).performClick();
        waitFor(() -> server.favouritesOf(ALICE).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aSharedPortalPageLeavesOutTheUsersNumberAndToken() throws Exception {
        assertNull(passwordLogin(ALICE, "alice1"));
        ToutiaoMessage news = new ToutiaoMessage();
        news.setTitle("降价提速");
        news.setUrl("http://w2ol.wo.cn/news/7");
        FaXConentActivity page = Robolectric.buildActivity(FaXConentActivity.class,
                new Intent(context, FaXConentActivity.class).putExtra("toutiao_message", news)).setup().get();
        page.findViewById(R.id.comm_share).performClick();
        Intent send = Shadows.shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("沃门户/降价提速 http://w2ol.wo.cn/news/7", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The size the settings' cache row shows (SizeFormatter's "4.00KB"), in bytes. */
    private static double shownSize(String shown) {
        int unit = Arrays.asList("B", "KB", "MB", "GB").indexOf(shown.replaceAll("[0-9.]", ""));
        assertTrue(shown, unit >= 0);
        return Double.parseDouble(shown.replaceAll("[A-Z]", "")) * Math.pow(1024, unit);
    }

    @Test
    public void cacheRowShowsTheCacheSizeAndEmptiesTheCache() throws Exception {
        // a recommendation list as CommCatch keeps it
        File cached = new File(context.getCacheDir(), "comm.txt");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        assertNull(passwordLogin(ALICE, "alice1"));
        MainActivity main = main();
        tap(main.findViewById(R.id.ll_wode));
        tap(main.findViewById(R.id.setting_layout));
        SettingActivity settings = next(main, SettingActivity.class);
        double before = shownSize(text(settings, R.id.set_cache));
        assertTrue(before >= 4096);

        settings.findViewById(R.id.setting_user_clean_layout).performClick();
        assertFalse(cached.exists());
        assertTrue(shownSize(text(settings, R.id.set_cache)) < before);
    }

    @Test
    public void updateCheckOffersOnlyANewerVersionAndDownloadsIt() throws Exception {
        assertNull(passwordLogin(ALICE, "alice1"));
        MainActivity main = main();
        tap(main.findViewById(R.id.ll_wode));
        main.findViewById(R.id.setting_layout).performClick();
        SettingActivity settings = next(main, SettingActivity.class);

        settings.findViewById(R.id.setting_user_version_layout).performClick();
        toast("没有最新版本");

        server.setNewestVersion("1.0.0002");
        settings.findViewById(R.id.setting_user_version_layout).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本了是否下载", Shadows.shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final File apk = new File(context.getExternalFilesDir(null), "wll.apk");
        waitFor(() -> Shadows.shadowOf(settings).peekNextStartedActivity() != null);
        try (ZipFile zip = new ZipFile(apk); InputStream in = zip.getInputStream(zip.getEntry("assets/version.txt"))) {
            assertEquals("1.0.0002", new Scanner(in, "UTF-8").next());
        }
        // not in shared storage, where another app could swap it before the install
        assertFalse(new File(Environment.getExternalStorageDirectory(), "wll.apk").exists());
    }
}
