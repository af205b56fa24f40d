/*
 * Builds the home screen: a pull-to-refresh news list topped by three header views, which are an
 * ad carousel with location and weather, up to three message previews, and a grid of shortcuts.
 * Network calls run on plain worker threads or OkHttp callbacks and hand results to mainHandler as
 * Messages tagged with numeric what codes, so view updates happen only in that handler. Ads arrive
 * in two steps: the home ad list is stored first, then a bid request adds at most one more ad
 * before showAds builds the pager and starts a three-second auto-scroll timer. A location fix sets
 * the city label, stores coordinates, reports device details and fetches weather. Refresh comes
 * from an EventBus TypedValue2 event and load-more from pulling up the list; the isRefreshing and
 * isLoadingMore flags tell the news branch how to merge the new items.
 */
package cn.com.wo.fragment;

import cn.com.wo.base.BaseFragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cn.com.wo.MApplication;
import cn.com.wo.R;
import cn.com.wo.activity.ChooseAllCity;
import cn.com.wo.activity.MyMessageActivity;
import cn.com.wo.activity.UserFlowDetails;
import cn.com.wo.activity.UserLoginActivity;
import cn.com.wo.activity.XCImageActivity;
import cn.com.wo.adapter.AdPagerAdapter;
import cn.com.wo.adapter.NewsAdapter;
import cn.com.wo.config.AppConfig;
import cn.com.wo.http.MailLoginHttp;
import cn.com.wo.http.NewsHttp;
import cn.com.wo.http.Ol023Http;
import cn.com.wo.http.Ol043Http;
import cn.com.wo.http.SsoListHttp;
import cn.com.wo.http.WeatherHttp;
import cn.com.wo.http.loader.AdLoader;
import cn.com.wo.http.domain.DailyForecast;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.http.domain.NewsItem;
import cn.com.wo.http.domain.TextPair;
import cn.com.wo.http.domain.TypedValue2;
import cn.com.wo.http.domain.WeatherDetail;
import cn.com.wo.http.params.Account;
import cn.com.wo.http.params.Account2;
import cn.com.wo.http.params.DeviceRegisterParams;
import cn.com.wo.http.params.MessageParams;
import cn.com.wo.http.params.NewsParams;
import cn.com.wo.http.params.RegionParams;
import cn.com.wo.http.response.InboxResponse;
import cn.com.wo.http.response.MessageListResponse;
import cn.com.wo.http.response.NewsResponse;
import cn.com.wo.http.response.NoOpResponse;
import cn.com.wo.http.response.StorageResponse;
import cn.com.wo.http.response.WeatherResponse;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.util.AppUtils;
import cn.com.wo.util.CryptoUtils;
import cn.com.wo.util.DateUtils;
import cn.com.wo.util.DeviceInfo;
import cn.com.wo.util.ImageLoaderUtils;
import cn.com.wo.util.LogUtils2;
import cn.com.wo.util.UserAgentUtils;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.soldabex.safe.GuardManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvovio.notelib.activity.NoteListActivity;
import com.belroto.utils.comm.AdViewListener;
import com.belroto.utils.comm.banner.ZXFBannerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements View.OnClickListener so a single onClick serves the shortcut items, the message
 * footer and the location view, choosing the action by view id.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener {

    private boolean adShown = false;

    /**
     * onPageSelected reads isHidden(), so while this fragment is hidden ad impressions are not
     * reported.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /*广告相关*/
    private ScheduledExecutorService scheduler;
    /**
     * The pager's adapter is replaced on every showAds call. The 1118 handler branch moves it to
     * adIndex, and the auto-scroll task also uses this view as its lock object.
     */
    private ViewPager adPager;
    /**
     * Set by Event() for type 3 and cleared by the 11115 and 11116 branches. While true, incoming
     * news is placed in front of the current list.
     */
    private boolean isRefreshing = false;

    private boolean isAdLoading = false;

    /**
     * Set when the user pulls up for more. The 11115 branch then appends instead of rebuilding,
     * and both result branches clear it.
     */
    private boolean isLoadingMore = false;

    /**
     * Backing list shared with NewsAdapter. Its first item's id anchors a refresh request and its
     * last item's id anchors a load-more request.
     */
    private ArrayList<NewsItem> newsList = new ArrayList<NewsItem>();

    /**
     * Null until the 1113 branch stores the home ads. The 1119 branch appends the bid ad to it,
     * and showAds reads it in both the 1119 and 11119 branches.
     */
    private ArrayList<WeatherDetail> adList = null;

    /**
     * Holds the showType "1" items currently in the pager. onPageSelected indexes it by page
     * position, so it must always be the same list the adapter was given.
     */
    private ArrayList<WeatherDetail> shownAdList = new ArrayList<WeatherDetail>();

    /**
     * Page the auto-scroll timer moves to next. The timer task increments it modulo the ad count,
     * and onPageSelected overwrites it with whatever page is actually selected, so auto-scroll
     * carries on from a page the user swiped to.
     */
    private int adIndex = 0;

    private PullToRefreshListView newsListView;

    private NewsAdapter newsAdapter;

    /*天气相关*/

    private TextView locationText;
    private TextView weatherTemText;
    private TextView weatherWeatherText;
    private TextView weatherWindText;

    /**
     * Kept as a field so onDestroy can unregister locationListener and stop the client.
     */
    private LocationClient locationClient = null;

    private BDLocationListener locationListener = null;

    /*消息相关*/
    private RelativeLayout messageLayout1;
    private RelativeLayout messageLayout2;
    private RelativeLayout messageLayout3;
    /**
     * Outer block around the three message rows. It is hidden when logged out, on the quit
     * broadcast, when the message list is empty, and when the message request returns no response.
     */
    private RelativeLayout messageContainer;
    /**
     * Footer row whose onClick case opens MyMessageActivity.
     */
    private RelativeLayout messageFooter;
    private ImageView messagePic1;
    private ImageView messagePic2;
    private ImageView messagePic3;

    private TextView messageText1;
    private TextView messageText2;
    private TextView messageText3;

    private TextView messageTime1;
    private TextView messageTime2;
    private TextView messageTime3;

    /*导航相关*/
    private LinearLayout navItem1;
    private LinearLayout navItem2;
    private LinearLayout navItem3;
    private LinearLayout navItem4;

    private LinearLayout navBottomItem1;
    private LinearLayout navBottomItem2;
    private LinearLayout navBottomItem3;
    private LinearLayout navBottomItem4;

    /**
     * Replaced by each 128 payload, which requestMessages trims to at most three items.
     */
    private ArrayList<MessageItem> messageList = new ArrayList<MessageItem>();

    /*头部*/
    private View messageHeader;
    private View locationView;
    private ImageView locationIcon;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays active as long as the
     * fragment object exists. The quit action hides the messages. The login action rereads the
     * stored credentials and requests messages.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AppConfig.quiceAction)) {
                messageContainer.setVisibility(View.GONE);
            } else if (action.equals(AppConfig.loginAction)) {
                // Reads the phone number and token fresh from PreferenceStore because login has
                // just changed them. Messages are requested only when both values are non-empty.
                userId = PreferenceStore.getInstance(getActivity()).getPhoneNumber();
                userKey = PreferenceStore.getInstance(getActivity()).getToken();
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userKey)) {
                    // Count "3" with an empty last id asks for the newest page of three messages.
                    requestMessages("3", "", userId, userKey);
                }
            }
        }
    };

    /**
     * Phone number and token are refreshed from PreferenceStore in loadData, in the login
     * broadcast and in the refresh event before each message request.
     */
    private String userId;
    private String userKey;

    private LayoutInflater inflater;
    /**
     * Dot indicator under the carousel. showDots adds one child per shown ad, so child index i
     * matches page i.
     */
    private LinearLayout dotsLayout;
    /**
     * Always the most recently created dot. removeDots uses its parent to clear the whole
     * indicator.
     */
    private View dotView;

    /*横幅广告*/
    private ZXFBannerView bannerView;

    /**
     * Created on the thread that builds the fragment, so every result posted from worker threads
     * runs here on the main thread. Codes handled: 125 city label, 11115/11116 news result,
     * 1113/1114 home ads, 1119/11119 bid ad, 1118 auto-scroll, 121 weather, 128/129 messages,
     * 197/198 cloud link, 5555/4444 mail link.
     */
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {

                // obj is the city from the location callback. It may be empty, and the label is
                // set to it anyway.
                case 125:

                    String cityName = (String) message.obj;
                    locationText.setText(cityName);

                    break;

                // News success: obj is the fetched list. One branch is chosen by the refresh and
                // load-more flags, and the pull-to-refresh spinner is stopped first in every case.
                case 11115:

                    newsListView.onRefreshComplete();

                    ArrayList<NewsItem> targets = (ArrayList<NewsItem>) message.obj;

                    // Refresh puts the new items in front. With newsList [5,4] and targets [7,6],
                    // targets becomes [7,6,5,4], and newsList is then refilled from it.
                    if (isRefreshing) {

                        isRefreshing = false;

                        targets.addAll(newsList);

                        newsList.clear();
                        newsList.addAll(0, targets);
                        // The adapter is rebuilt and set again, not just notified, after newsList
                        // is refilled.
                        newsAdapter = new NewsAdapter(getActivity(), newsList);
                        newsListView.setAdapter(newsAdapter);

                        newsAdapter.notifyDataSetChanged();
                        LogUtils2.logInfo("Messer", "新闻刷新成功 isReFresh = true，isReFresh 变更" + isRefreshing);
                    } else if (isLoadingMore) {

                        // Load-more keeps the existing adapter and appends, so scroll position is
                        // preserved. For example, [7,6] plus [5,4] gives [7,6,5,4].
                        isLoadingMore = false;

                        newsList.addAll(targets);

                        newsAdapter.notifyDataSetChanged();
                        LogUtils2.logInfo("Messer", "新闻刷新成功 isLoadMore = true，isLoadMore 变更" + isRefreshing);
                    } else {
                        // Initial load (neither flag set) appends to the list, which starts empty,
                        // and installs a fresh adapter.
                        newsList.addAll(targets);
                        newsAdapter = new NewsAdapter(getActivity(), newsList);
                        newsListView.setAdapter(newsAdapter);

                        newsAdapter.notifyDataSetChanged();

                        LogUtils2.logInfo("Messer", "新闻刷新成功 ");
                    }

                    break;

                // News failure: both flags are cleared so a later pull or refresh is handled as
                // new. obj is the first error code, or null when the response was missing or
                // carried no errors; null shows no toast.
                case 11116:
                    newsListView.onRefreshComplete();

                    isLoadingMore = false;
                    isRefreshing = false;

                    LogUtils2.logInfo("Messer", "新闻刷新失败" + " isLoadMore" + isLoadingMore + "，isReFresh " + isRefreshing);

                    String errorCode = (String) message.obj;

                    // This one error code is shown as an "already up to date" notice instead of a
                    // failure.
                    if ("MOL01501W".equals(errorCode)) {
                        Toast.makeText(getActivity(), "已是最新内容", Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(errorCode)) {
                        Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Home ads arrived. They are stored but not shown yet: the bid request starts now,
                // and the carousel is built once in 1119 or 11119 so it can include the bid ad.
                case 1113:
                    newsListView.onRefreshComplete();

                    adList = (ArrayList<WeatherDetail>) message.obj;

                    requestSystemMessage();

                    break;

                // Only the first day's forecast is used. The temperature line is weather + low + "
                // ~ " + high + " ℃"; for example "晴", "3", "10" gives "晴3 ~ 10 ℃".
                case 121:

                    ArrayList<DailyForecast> forecasts = (ArrayList<DailyForecast>) message.obj;
                    DailyForecast dailyForecast = forecasts.get(0);

                    String windDirection = dailyForecast.getWind();
                    String lowTem = dailyForecast.getLowTemp();
                    String highTem = dailyForecast.getHighTemp();
                    String weather = dailyForecast.getWeather();

                    weatherWindText.setText(windDirection);
                    weatherTemText.setText(weather + lowTem + " ~ " + highTem + " ℃");

                    break;

                // obj holds at most three items, because requestMessages copies only the first
                // three. An empty list hides the whole block instead of showing blank rows.
                case 128:

                    // 显示消息内容
                    messageList = (ArrayList<MessageItem>) message.obj;

                    if (messageList.size() > 0) {
                        messageContainer.setVisibility(View.VISIBLE);
                        showMessages(messageList);
                    } else {
                        messageContainer.setVisibility(View.GONE);
                    }

                    break;

                // Posted only when the message response is null. An unsuccessful non-null response
                // posts nothing, so the block keeps its previous state.
                case 129:

                    Toast.makeText(getActivity(), "消息获取失败", Toast.LENGTH_SHORT).show();
                    messageContainer.setVisibility(View.GONE);
                    break;

                // obj is the whole StorageResponse. The link opens only when its URL is non-empty;
                // otherwise nothing happens.
                case 197:
                    // 云盘链接
                    StorageResponse storageResponse = (StorageResponse) message.obj;
                    String storageUrl = storageResponse.getUrl();
                    if (!TextUtils.isEmpty(storageUrl)) {
                        AppUtils.startUrlActivity(getActivity(), storageUrl);
                    }

                    break;
                case 198:
                    Toast.makeText(getActivity(), "云盘链接获取失败", Toast.LENGTH_SHORT).show();
                    break;

                case 4444:
                    Toast.makeText(getActivity(), "邮箱链接获取失败", Toast.LENGTH_SHORT).show();
                    break;

                // obj is the inbox URL passed from requestMailLink on success.
                case 5555:
                    // 邮箱链接
                    String mailUrl = (String) message.obj;

                    AppUtils.startUrlActivity(getActivity(), mailUrl);

                    break;

                // Timer tick: moving the pager fires onPageSelected, which updates the dots,
                // reports impressions and toggles adImage for the new page.
                case 1118:

                    adPager.setCurrentItem(adIndex);

                    break;
                // Home ads failed. adList stays null and no bid request is made, so the carousel
                // is not built.
                case 1114:

                    newsListView.onRefreshComplete();

                    Toast.makeText(getActivity(), "广告获取失败", Toast.LENGTH_SHORT).show();

                    break;

                // Bid ad parsed. homeAdLoaded is set, and adShown is reset so this ad's impression
                // URLs can be reported once it is on screen.
                case 1119:
                    newsListView.onRefreshComplete();

                    AppConfig.homeAdLoaded = true;

                    adShown = false;

                    WeatherDetail weatherDetail = (WeatherDetail) message.obj;

                    if (weatherDetail != null) {

                        // The bid ad is appended only when it has an image URL and a show type;
                        // otherwise the home ads are shown alone.
                        if (!TextUtils.isEmpty(weatherDetail.getImageUrl()) && !TextUtils.isEmpty(weatherDetail.getImageUrl()) && !TextUtils.isEmpty(weatherDetail.getShowType())) {
                            adList.add(weatherDetail);
                        }

                    }
                    showAds(adList);
                    break;

                // Bid request failed, or its reply could not be parsed: the carousel is built from
                // the home ads alone.
                case 11119:
                    showAds(adList);
                    newsListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills one, two or three rows from the first three items and hides the unused rows; lists
     * longer than three still show only three. Dates are formatted as yyyy-MM-dd. Each shown row
     * gets a listener bound to its own item, replacing the fragment-wide listener set in
     * initViews, and a tap opens the item's URL only when that URL is non-empty. Null or empty
     * input changes nothing.
     */
    private void showMessages(ArrayList<MessageItem> messages) {
        if (messages != null && messages.size() > 0) {
            if (messages.size() == 1) {
                messageLayout1.setVisibility(View.VISIBLE);
                messageLayout2.setVisibility(View.GONE);
                messageLayout3.setVisibility(View.GONE);

                final MessageItem first = messages.get(0);
                ImageLoaderUtils.displayImage(first.getImageUrl(), messagePic1);
                messageText1.setText(first.getContent());
                messageTime1.setText(DateUtils.formatDate(first.getTime(), "yyyy-MM-dd"));

                // Each listener captures its MessageItem, so a later call rebinds the row to the
                // new item.
                messageLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(first.getUrl())) {
                            AppUtils.startUrlActivity(getActivity(), first.getUrl());
                        }
                    }
                });
            } else if (messages.size() == 2) {
                messageLayout1.setVisibility(View.VISIBLE);
                messageLayout2.setVisibility(View.VISIBLE);
                messageLayout3.setVisibility(View.GONE);

                final MessageItem first = messages.get(0);
                ImageLoaderUtils.displayImage(first.getImageUrl(), messagePic1);
                messageText1.setText(first.getContent());
                messageTime1.setText(DateUtils.formatDate(first.getTime(), "yyyy-MM-dd"));

                final MessageItem second = messages.get(1);
                ImageLoaderUtils.displayImage(second.getImageUrl(), messagePic2);
                messageText2.setText(second.getContent());
                messageTime2.setText(DateUtils.formatDate(second.getTime(), "yyyy-MM-dd"));

                messageLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(first.getUrl())) {
                            AppUtils.startUrlActivity(getActivity(), first.getUrl());
                        }
                    }
                });
                messageLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(second.getUrl())) {
                            AppUtils.startUrlActivity(getActivity(), second.getUrl());
                        }
                    }
                });
            } else if (messages.size() >= 3) {
                messageLayout1.setVisibility(View.VISIBLE);
                messageLayout2.setVisibility(View.VISIBLE);
                messageLayout3.setVisibility(View.VISIBLE);

                final MessageItem first = messages.get(0);
                ImageLoaderUtils.displayImage(first.getImageUrl(), messagePic1);
                messageText1.setText(first.getContent());
                messageTime1.setText(DateUtils.formatDate(first.getTime(), "yyyy-MM-dd"));

                final MessageItem second = messages.get(1);
                ImageLoaderUtils.displayImage(second.getImageUrl(), messagePic2);
                messageText2.setText(second.getContent());
                messageTime2.setText(DateUtils.formatDate(second.getTime(), "yyyy-MM-dd"));

                final MessageItem third = messages.get(2);
                ImageLoaderUtils.displayImage(third.getImageUrl(), messagePic3);
                messageText3.setText(third.getContent());
                messageTime3.setText(DateUtils.formatDate(third.getTime(), "yyyy-MM-dd"));

                messageLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(first.getUrl())) {
                            AppUtils.startUrlActivity(getActivity(), first.getUrl());
                        }
                    }
                });
                messageLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(second.getUrl())) {
                            AppUtils.startUrlActivity(getActivity(), second.getUrl());
                        }
                    }
                });
                messageLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(third.getUrl())) {
                            AppUtils.startUrlActivity(getActivity(), third.getUrl());
                        }
                    }
                });
            }
        }
    }

    /**
     * Registering here rather than in onCreateView ties the receiver to the fragment's lifetime,
     * matching the unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.registerActionReceiver(getActivity(), loginReceiver);
    }

    /**
     * Views must be bound before loadData, because results posted to mainHandler write straight
     * into those views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layout_index, null);
        initViews(view);
        loadData();
        return view;
    }

    /**
     * Shutting down the scheduler stops 1118 ticks, and stopping the location client stops new
     * fixes. Both must happen before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);

        if (scheduler != null) {
            scheduler.shutdownNow();
        }

        if (locationClient != null) {
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationClient.stop();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Umeng page tracking; onPageStart here pairs with onPageEnd in onPause under the same page
     * name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("IndexFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IndexFragment");
    }

    /**
     * Request code 1 is the city picker started from the location view. The chosen city is shown
     * and its weather requested; an empty city falls back to "北京市". A null intent, such as a
     * cancelled pick, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null) {
            String city = data.getStringExtra("city");

            locationText.setText(city);

            if (!TextUtils.isEmpty(city)) {
                requestWeather(city.trim());
            } else {
                requestWeather("北京市");
            }
        }

    }

    /**
     * Adds the three header views to the list (ad/weather header, messages, shortcut grid), binds
     * their child views, wires the click and page listeners, and sets an empty news adapter so the
     * headers show before any data arrives.
     */
    private void initViews(View contentView) {

        // Registered here and unregistered in onDestroy. This lets Event() receive refresh
        // requests.
        EventBus.getDefault().register(this);
        newsListView = (PullToRefreshListView) contentView.findViewById(R.id.fragment_index_list);
        // Headers are inflated with the application context, not the activity.
        LayoutInflater inflater = LayoutInflater.from(MApplication.getAppContext());
        View header = inflater.inflate(R.layout.fragment_indexpage_hand, null);

        messageHeader = inflater.inflate(R.layout.index_message_view, null);
        View navView = inflater.inflate(R.layout.index_nav, null);
        newsListView.addHeaderView(header);
        newsListView.addHeaderView(messageHeader);
        newsListView.addHeaderView(navView);

        Map<String, Object> bmParams = new HashMap<String, Object>();
        bmParams.put("mid", "YOUR_BANNER_MID");

        bannerView = new ZXFBannerView(getActivity(), bmParams);
        // Every callback only logs; no banner event changes state here.
        AdViewListener adViewListener = new AdViewListener() {
            @Override
            public void onAdFailed(String s, int i, String s1) {
                LogUtils2.logInfo("baiduAdViewListener", "onAdFailed  " + s + "___" + i + "___" + s1);
            }

            @Override
            public void onAdOpen() {
                LogUtils2.logInfo("baiduAdViewListener", "onAdOpen  ");
            }

            @Override
            public void onAdView(View view, String s) {
                LogUtils2.logInfo("baiduAdViewListener", "onAdView  " + view.toString() + "_ss__" + s);
            }

            @Override
            public void onAdClose() {
                LogUtils2.logInfo("baiduAdViewListener", "onAdClose ");
            }

            @Override
            public void onAdFinish() {
                // 广告动画播放完成
                LogUtils2.logInfo("baiduAdViewListener", "onAdFinish ");
            }

            @Override
            public void onAdSwitch() {
                LogUtils2.logInfo("baiduAdViewListener", "onAdSwitch ");
            }

            @Override
            public void onAdReady() {
                LogUtils2.logInfo("baiduAdViewListener", "onAdReady ");
            }

        };

        bannerView.setAdListener(adViewListener);

        bannerView.loadAd(bmParams);

        locationText = (TextView) header.findViewById(R.id.index_rel_tv_location);
        weatherTemText = (TextView) header.findViewById(R.id.index_ll_text_weather_tem);
        weatherWeatherText = (TextView) header.findViewById(R.id.index_ll_text_weather_wea);
        weatherWindText = (TextView) header.findViewById(R.id.index_ll_text_weather_wind);
        locationIcon = (ImageView) header.findViewById(R.id.index_rel_iv_location_icon);
        locationView = header.findViewById(R.id.index_rel_iv_location_view);

        /*消息内容绑定*/
        messageLayout1 = (RelativeLayout) messageHeader.findViewById(R.id.index_message_view_1);
        messageLayout2 = (RelativeLayout) messageHeader.findViewById(R.id.index_message_view_2);
        messageLayout3 = (RelativeLayout) messageHeader.findViewById(R.id.index_message_view_3);
        messageContainer = (RelativeLayout) messageHeader.findViewById(R.id.index_message_view_rel);
        messageFooter = (RelativeLayout) messageHeader.findViewById(R.id.index_message_view_footer);

        messagePic1 = (ImageView) messageHeader.findViewById(R.id.index_message_item_pic);
        messagePic2 = (ImageView) messageHeader.findViewById(R.id.index_message_item_pic2);
        messagePic3 = (ImageView) messageHeader.findViewById(R.id.index_message_item_pic3);

        messageText1 = (TextView) messageHeader.findViewById(R.id.index_message_item_text_con);
        messageText2 = (TextView) messageHeader.findViewById(R.id.index_message_item_text_con2);
        messageText3 = (TextView) messageHeader.findViewById(R.id.index_message_item_text_con3);

        messageTime1 = (TextView) messageHeader.findViewById(R.id.index_message_item_text_time);
        messageTime2 = (TextView) messageHeader.findViewById(R.id.index_message_item_text_time2);
        messageTime3 = (TextView) messageHeader.findViewById(R.id.index_message_item_text_time3);

        /*导航内容绑定*/
        navItem1 = (LinearLayout) navView.findViewById(R.id.index_nav_tab_item_1);
        navItem2 = (LinearLayout) navView.findViewById(R.id.index_nav_tab_item_2);
        navItem3 = (LinearLayout) navView.findViewById(R.id.index_nav_tab_item_3);
        navItem4 = (LinearLayout) navView.findViewById(R.id.index_nav_tab_item_4);

        /*底部按钮的绑定*/
        navBottomItem1 = (LinearLayout) navView.findViewById(R.id.index_nav_tab_item_bottom_1);
        navBottomItem2 = (LinearLayout) navView.findViewById(R.id.index_nav_tab_item_bottom_2);
        navBottomItem3 = (LinearLayout) navView.findViewById(R.id.index_nav_tab_item_bottom_3);
        navBottomItem4 = (LinearLayout) navView.findViewById(R.id.index_nav_tab_item_bottom_4);

        /*导航点击事件*/
        navItem1.setOnClickListener(this);
        navItem2.setOnClickListener(this);
        navItem3.setOnClickListener(this);
        navItem4.setOnClickListener(this);

        navBottomItem1.setOnClickListener(this);
        navBottomItem2.setOnClickListener(this);
        navBottomItem3.setOnClickListener(this);
        navBottomItem4.setOnClickListener(this);

        // Hidden until a message response shows it; loadData requests messages only when logged
        // in.
        if (!AppConfig.isLoggedIn) {
            messageContainer.setVisibility(View.GONE);
        }

        // These three listeners are replaced by per-item ones in showMessages once messages
        // arrive.
        messageLayout1.setOnClickListener(this);
        messageLayout2.setOnClickListener(this);
        messageLayout3.setOnClickListener(this);
        messageFooter.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        locationView.setOnClickListener(this);

        adPager = (ViewPager) header.findViewById(R.id.viewpager_ad);
        adImage = (ImageView) header.findViewById(R.id.adimage);
        dotsLayout = (LinearLayout) header.findViewById(R.id.ad_points);

        // Keeps page selection in step with adIndex, the dot indicator, impression reporting and
        // the adImage marker.
        adPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Previous page index, kept so only that page's dot needs disabling.
            private int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

                adIndex = i;

                /*广告展示统计*/
                WeatherDetail weatherDetail = shownAdList.get(i);
                // Assumes dotsLayout has as many children as shownAdList has items, which holds
                // because showDots is built from the same list.
                dotsLayout.getChildAt(lastPosition).setEnabled(false);
                dotsLayout.getChildAt(i).setEnabled(true);

                lastPosition = i;

                ArrayList<String> talkViews = weatherDetail.getViewUrls();
                Rect r = new Rect();
                // 判断广告位当前是否在窗口中可见
                boolean localVisibility = adPager.getLocalVisibleRect(r);
                boolean hidden = isHidden();
                LogUtils2.logInfo("talkViews", "localVisibility: " + localVisibility);

                LogUtils2.logInfo("talkViews", "hidden: " + hidden);

                // Impression URLs are requested only when the ad has some, none has succeeded
                // since the last bid ad, the pager is on screen and the fragment is not hidden.
                // After the first successful response sets adShown, later selections send nothing
                // until a new bid ad resets it.
                if (talkViews != null && talkViews.size() > 0 && !adShown && localVisibility && !hidden) {
                    LogUtils2.logInfo("talkViews", "" + talkViews.size());
                    for (int k = 0; k < talkViews.size(); k++) {
                        String s = talkViews.get(k);
                        LogUtils2.logInfo("talkViews", "s: " + s);
                        recordAdView(s);

                    }
                }

                String isOtherAD = weatherDetail.getIsOtherAd();

                LogUtils2.logInfo("isOtherAD", "isOtherAD: " + isOtherAD);

                // parseAd marks every bid ad "yes", so adImage appears on bid ad pages and is
                // hidden for items without that mark.
                if ("yes".equals(isOtherAD)) {
                    adImage.setVisibility(View.VISIBLE);
                } else {
                    adImage.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // getItemAtPosition counts the header views, and headers added without data return null,
        // so taps on headers are skipped.
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {

                    NewsItem newsItem = (NewsItem) obj;

                    LogUtils2.logInfo("Messer", "newsItem.getLink(): " + newsItem.getLink());

                    String url = newsItem.getLink();
                    AppUtils.startNewsActivity(getActivity(), url);
                }
            }
        });

        // Only pull-up is enabled on the list. A top refresh is started by the EventBus event
        // handled in Event().
        newsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        newsListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.load_more));
        newsListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        newsListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.uptoload_more));
        newsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            // Loads older news anchored at the last item's id with mode "1"; for example, a last
            // id of 120 gives requestNews("y", "120", "1", "20"). With no news yet it just stops
            // the spinner and asks the user to try again.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadingMore = true;
                if (newsList.size() > 0) {

                    int id = newsList.get(newsList.size() - 1).getId();

                    LogUtils2.logInfo("Messer", "加载更多size>0,id = " + id);

                    requestNews("y", "" + id, "1", "20");
                } else {
                    newsListView.onRefreshComplete();
                    Toast.makeText(getActivity(), "请上拉试试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts with an empty adapter over newsList. The 11115 branch later replaces it.
        newsAdapter = new NewsAdapter(getActivity(), newsList);
        newsListView.setAdapter(newsAdapter);
    }

    /**
     * Starts the first news page (anchor "0", mode "2", 20 items), the home ads and location in
     * parallel. Messages are requested only when a phone number and token are stored and the app
     * flag says logged in.
     */
    private void loadData() {
        requestNews("y", "0", "2", "20");

        requestAds();

        startLocation();

        userId = PreferenceStore.getInstance(getActivity()).getPhoneNumber();
        userKey = PreferenceStore.getInstance(getActivity()).getToken();

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userKey)) {

            if (AppConfig.isLoggedIn) {
                requestMessages("3", "", userId, userKey);
            }

        }
    }

    /**
     * Shortcut taps log a Umeng event and open a feature. The four bottom shortcuts and the first
     * top one require login; otherwise they show a toast and open the login screen. The location
     * view starts the city picker with request code 1, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_message_view_footer:

                MobclickAgent.onEvent(getActivity(), "wodexiaoxi");

                Intent intent = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intent);

                break;
            case R.id.index_nav_tab_item_1:

                MobclickAgent.onEvent(getActivity(), "jiarenweizhi");

                if (AppConfig.isLoggedIn) {
                    GuardManager.get().getHeartConnect().startFamilyRelatedPersonPage(getActivity());
                } else {
                    Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
                    openLogin();
                }

                break;
            case R.id.index_nav_tab_item_2:

                MobclickAgent.onEvent(getActivity(), "xiaocongxuetang");

                // Lollipop and later open a web course page; older versions open XCImageActivity
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AppUtils.startUrlActivity(getActivity(), "http://m.portal.example/course/index.html");
                } else {
                    Intent intent2 = new Intent(getActivity(), XCImageActivity.class);
                    startActivity(intent2);
                }

                break;
            case R.id.index_nav_tab_item_3:

                MobclickAgent.onEvent(getActivity(), "jishuben");

                openNoteList();

                break;

            case R.id.index_nav_tab_item_4:

                MobclickAgent.onEvent(getActivity(), "shoujijiaofei");

                String phoneUrl = "http://upay.carrier.example/npfwap/npfMobWap/bankreunify/index.html?" +
                        "WT.mc_id=beijing_jtwxpinzhuan_1708_ltbaiduwxpinzhuan_wap-icon1&utm_source=baidu&utm_medium=cpc&utm_term=&utm_campaign=beijing_jtwxpinzhuan_1708_ltbaiduwxpinzhuan_wap-icon1";

                AppUtils.startUrlActivity(getActivity(), phoneUrl);

                break;

            // Mail and cloud links take the token and user id from AppUtils. The result comes back
            // as 5555/4444 or 197/198.
            case R.id.index_nav_tab_item_bottom_1:

                if (AppConfig.isLoggedIn) {
                    MobclickAgent.onEvent(getActivity(), "youxiang");
                    String token = AppUtils.getToken(getActivity());
                    String userId = AppUtils.getUserId(getActivity());
                    requestMailLink(token, userId);
                } else {
                    Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
                    openLogin();
                }

                break;
            case R.id.index_nav_tab_item_bottom_2:

                if (AppConfig.isLoggedIn) {
                    MobclickAgent.onEvent(getActivity(), "yunpan");
                    String token = AppUtils.getToken(getActivity());
                    String userId = AppUtils.getUserId(getActivity());
                    requestCloudLink(token, userId);
                } else {
                    Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
                    openLogin();
                }


                break;
            case R.id.index_nav_tab_item_bottom_3:

                if (AppConfig.isLoggedIn) {
                    MobclickAgent.onEvent(getActivity(), "liuliangdinggou");

                    AppUtils.startUrlActivity(getActivity(), "http://flow.mail.portal.example:8878/activityWAP/toIndex.do");

                } else {
                    Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
                    openLogin();
                }
                break;
            case R.id.index_nav_tab_item_bottom_4:

                if (AppConfig.isLoggedIn) {
                    MobclickAgent.onEvent(getActivity(), "taocanxiangqing");
                    Intent intent_one = new Intent(getActivity(), UserFlowDetails.class);
                    getActivity().startActivity(intent_one);
                } else {
                    Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
                    openLogin();
                }
                break;

            case R.id.index_rel_iv_location_view:

                MobclickAgent.onEvent(getActivity(), "city");

                Intent intent3 = new Intent(getActivity(), ChooseAllCity.class);
                // The label's text is passed as a CharSequence extra, so the picker has to read it
                // as a CharSequence.
                intent3.putExtra("city", locationText.getText());
                startActivityForResult(intent3, 1);

                break;
            default:
                break;
        }
    }

    private void openNoteList() {
        Intent intent = new Intent(getActivity(), NoteListActivity.class);
        getActivity().startActivity(intent);
    }

    private void openLogin() {
        Intent openLoginIntent = new Intent(getActivity(), UserLoginActivity.class);
        startActivity(openLoginIntent);
    }

    /**
     * Runs NewsHttp on a worker thread. id is the anchor item, mode is "2" for initial or refresh
     * and "1" for older items, number is the page size. Success posts 11115 with the list. Failure
     * posts 11116 carrying the first error code, or no code when the errors are empty or the
     * response is null.
     */
    private void requestNews(final String clean, final String id, final String mode, final String number) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                NewsResponse newsResponse = new NewsHttp().getNews(getActivity(), new NewsParams(getActivity(), clean, id, mode, number));
                if (newsResponse != null) {
                    boolean isSucc = newsResponse.isSuccess();
                    List<TextPair> errorList = newsResponse.getErrors();
                    if (isSucc) {
                        ArrayList<NewsItem> news = newsResponse.getNews();
                        Message message = new Message();
                        message.obj = news;
                        message.what = 11115;
                        mainHandler.sendMessage(message);
                    } else {
                        if (errorList.size() > 0) {
                            TextPair err = errorList.get(0);
                            String errCode = err.getCode();
                            Message message = new Message();
                            message.obj = errCode;
                            message.what = 11116;
                            mainHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 11116;
                            mainHandler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = new Message();
                    message.what = 11116;
                    mainHandler.sendMessage(message);
                }
            }
        }).start();


    }

    /**
     * Marker shown over the carousel on pages whose isOtherAd is "yes".
     */
    private ImageView adImage;

    /**
     * Loads home ads on a worker thread. A non-null list, even an empty one, posts 1113 and leads
     * to the bid request; null posts 1114 and the carousel is never built.
     */
    private void requestAds() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                isAdLoading = true;

                ArrayList<WeatherDetail> homeAds = AdLoader.loadHomeAds(MApplication.getAppContext());
                if (homeAds != null) {
                    Message message = new Message();
                    message.obj = homeAds;
                    message.what = 1113;
                    mainHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1114;
                    mainHandler.sendMessage(message);
                }
            }
        }).start();

    }

    /*请求竞价广告，成功时追加到轮播广告中*/
    private void requestSystemMessage() {

        // Called on the main thread from the 1113 branch. Every outcome posts either 1119 with the
        // parsed ad or 11119, so showAds runs exactly once per home ad load.
        OkHttpClient httpClient = MApplication.getHttpClient();
        FormBody postParams = null;
        Request postRequest = null;
        // Device details go out only in encrypted form as the "info" form field, together with the
        // app id.
        final String paramInfo = DeviceInfo.encryptDeviceInfo(getActivity(), getActivity());

        postParams = new FormBody.Builder().add("info", paramInfo).add("appid", DeviceInfo.getAppId()).build();
        // The default User-Agent is replaced with the one from UserAgentUtils.
        postRequest = new Request.Builder().url("http://lf.ssp.adbid.example:8099/rtbmain/sdk/bid.do").post(postParams).removeHeader("User-Agent").addHeader("User-Agent", UserAgentUtils.getUserAgent(getActivity())).build();


        LogUtils2.logInfo("Messer", "postsmad: " + postRequest.toString());

        // enqueue runs the callbacks on an OkHttp worker thread, so results go back through
        // mainHandler.
        httpClient.newCall(postRequest).enqueue(new Callback() {

            @Override
            public void onFailure(Call e, IOException ioException) {

                Message message = new Message();
                message.what = 11119;
                mainHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call e, Response response) throws IOException {
                // The body can be read only once, so it is kept in t for both logging and parsing.
                String t = response.body().string();

                LogUtils2.logInfo("system_message", "OkHttpPostSMADrequestHeaders: " + response.request().headers().toString());
                try {
                    LogUtils2.logInfo("system_message", "t: " + t);
                    JSONObject allObj = new JSONObject(t);

                    // The reply is a JSON object whose "succ" field is encrypted text. Once
                    // decrypted it is a JSON array of ads; a missing field, a failed decrypt or
                    // malformed JSON lands in the catch and posts 11119.
                    String succJson = allObj.getString("succ");

                    LogUtils2.logInfo("system_message", "succ: " + succJson);
                    String decrStr = CryptoUtils.decryptString(succJson);
                    LogUtils2.logInfo("system_message", "decrToString: " + decrStr);
                    JSONArray succArray = new JSONArray(decrStr);
                    LogUtils2.logInfo("system_message", "succArray: " + succArray.toString());
                    WeatherDetail weatherDetail = parseAd(succArray);

                    if (weatherDetail != null) {
                        Message message = new Message();
                        message.obj = weatherDetail;
                        message.what = 1119;
                        mainHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 11119;
                        mainHandler.sendMessage(message);
                    }

                } catch (Exception e1) {
                    Message message = new Message();
                    message.what = 11119;
                    mainHandler.sendMessage(message);
                    e1.printStackTrace();

                }
            }
        });
    }

    /**
     * Converts the first element of the decrypted bid array into a carousel item. It is marked
     * isOtherAd "yes" and given showType "1" so it passes the showAds filter, and it carries href,
     * location, click URLs and view (impression) URLs. An empty array or any missing key throws
     * JSONException, which makes the result null.
     */
    private WeatherDetail parseAd(JSONArray jsonArray) {

        WeatherDetail result = null;

        try {

            // Only the first element is read; any further entries are ignored.
            JSONObject countryDetail = (JSONObject) jsonArray.get(0);

            result = new WeatherDetail();

            result.setIsOtherAd("yes");
            result.setHref(countryDetail.getString("href"));
            result.setLocation(countryDetail.getString("location"));

            JSONArray clicksJsonArray = countryDetail.getJSONArray("clicks");

            ArrayList<String> clicks = new ArrayList<String>();
            for (int j = 0; j < clicksJsonArray.length(); j++) {
                clicks.add(clicksJsonArray.getString(j));
            }

            result.setClickUrls(clicks);

            ArrayList<String> viewAD = new ArrayList<String>();

            JSONArray viewAD_JSONArray = countryDetail.getJSONArray("views");
            for (int k = 0; k < viewAD_JSONArray.length(); k++) {
                viewAD.add(viewAD_JSONArray.getString(k));
            }
            result.setViewUrls(viewAD);
            result.setShowType("1");

        } catch (JSONException e) {
            result = null;
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Keeps only items whose showType is "1", builds dots for them, installs a new adapter and
     * records them as shownAdList. It then replaces any running timer with one that first fires
     * after 1 second and then every 3 seconds. Each tick advances adIndex modulo the item count
     * and posts 1118; with 3 items and adIndex 2, (2 + 1) % 3 wraps to 0.
     */
    private void showAds(List<WeatherDetail> homeAds) {

        LogUtils2.logInfo("Main", "HomeADItem hai size" + homeAds.size());
        ArrayList<WeatherDetail> adItems = new ArrayList<WeatherDetail>();
        for (int i = 0; i < homeAds.size(); i++) {
            WeatherDetail homeADItem = homeAds.get(i);
            if ("1".equals(homeADItem.getShowType())) {
                adItems.add(homeADItem);
            }
        }

        // With no matching items the old dots are left in place.
        if (adItems.size() > 0) {
            showDots(adItems);
        }

        /*处理完数据开始show*/

        final AdPagerAdapter adapter = new AdPagerAdapter(getActivity());

        adapter.setItems(adItems);
        // Must match the adapter's items because onPageSelected indexes this list by page
        // position.
        shownAdList = adItems;
        adPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Shutting down the previous timer keeps a single timer driving the pager after a reload.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (adPager) {
                    adIndex = (adIndex + 1) % adItems.size();
                    Message message = new Message();
                    message.what = 1118;
                    mainHandler.sendMessage(message);
                }
            }
        }, 1, 3, TimeUnit.SECONDS);

        isAdLoading = false;
    }

    /**
     * Clears the old dots, then adds one 18×18 pixel view with a 5 pixel left margin per item. All
     * dots start disabled and the first is enabled, matching page 0 of the new adapter.
     */
    private void showDots(ArrayList<WeatherDetail> adItems) {
        removeDots();

        for (int i = 0; i < adItems.size(); i++) {

            dotView = new View(getActivity());
            dotView.setBackgroundResource(R.drawable.point_background);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(18, 18);
            lp.leftMargin = 5;
            dotView.setLayoutParams(lp);

            dotView.setEnabled(false);
            dotsLayout.addView(dotView);
        }

        dotsLayout.getChildAt(0).setEnabled(true);
    }

    /**
     * Clears every child of dotsLayout through the last dot's parent. Before the first showDots,
     * dotView is null and nothing is removed.
     */
    private void removeDots() {

        if (dotView != null) {
            ViewGroup pv = (ViewGroup) dotView.getParent();
            pv.removeAllViews();
        }
    }

    /*广告监测事件*/
    private void recordAdView(String url) {
        // Sends a GET to one impression URL with the app's User-Agent.
        OkHttpClient httpClient = MApplication.getHttpClient();
        Request postRequest = new Request.Builder().url(url).removeHeader("User-Agent").addHeader("User-Agent", UserAgentUtils.getUserAgent(getActivity())).build();

        httpClient.newCall(postRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call e, IOException ioException) {
                LogUtils2.logInfo("talkViews", "talkViews error : " + ioException.toString());
            }

            @Override
            public void onResponse(Call e, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so any reply, not just a 2xx, stops
                // further impression reporting until the next bid ad.
                adShown = true;
                LogUtils2.logInfo("talkViews", "OkHttpGetbaoguangSMADrequestHeaders: " + response.request().headers().toString());
                LogUtils2.logInfo("talkViews", "talkViews success : " + response.body().string());
            }
        });
    }

    /**
     * Fetches weather on a worker thread. A name ending in "市" is queried without that suffix, so
     * "北京市" becomes "北京". Success posts 121 with the forecasts, a null response posts 120, and an
     * unsuccessful response posts nothing.
     */
    private void requestWeather(final String city) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (city.endsWith("市")) {
                    String forecastCity = city.substring(0, city.lastIndexOf("市"));

                    WeatherResponse weatherResponse = new WeatherHttp().getWeather(getActivity(), new RegionParams(getActivity(), forecastCity));

                    if (weatherResponse != null) {

                        boolean isSucc = weatherResponse.isSuccess();
                        if (isSucc) {
                            ArrayList<DailyForecast> forecasts = weatherResponse.getForecasts();

                            Message message = new Message();
                            message.obj = forecasts;
                            message.what = 121;
                            mainHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 120;
                        mainHandler.sendMessage(message);
                    }
                } else {
                    WeatherResponse weatherResponse = new WeatherHttp().getWeather(getActivity(), new RegionParams(getActivity(), city));

                    if (weatherResponse != null) {

                        boolean isSucc = weatherResponse.isSuccess();
                        if (isSucc) {
                            ArrayList<DailyForecast> forecasts = weatherResponse.getForecasts();

                            Message message = new Message();
                            message.obj = forecasts;
                            message.what = 121;
                            mainHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 120;
                        mainHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Must run after locationClient is created. Address lookup is switched on so fixes include the
     * city name read in onReceiveLocation.
     */
    private void configLocationOption() {
        LocationClientOption locationOption = new LocationClientOption();

        locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        locationOption.setIsNeedAddress(true);
        locationOption.setLocationNotify(true);

        locationClient.setLocOption(locationOption);
    }

    /**
     * The client is built on the application context, configured, then started. The listener is
     * registered after start, so only fixes delivered from then on reach it.
     */
    private void startLocation() {
        locationClient = new LocationClient(getActivity().getApplicationContext());

        configLocationOption();

        locationClient.start();

        LogUtils2.logInfo("local", "requestLocation" + locationClient.requestLocation());

        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                // The city may be empty. In that case the weather request is skipped but 125 still
                // sets the label.
                String addr = bdLocation.getCity();
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();

                // Coordinates are stored as strings by concatenation, so 39.9 is saved as "39.9".
                PreferenceStore.getInstance(getActivity()).setLongitude(lon + "");
                PreferenceStore.getInstance(getActivity()).setLatitude(lat + "");

                // Every fix reports the device together with these coordinates.
                reportLocation(lon + "", lat + "");

                if (!TextUtils.isEmpty(addr)) {
                    requestWeather(addr);
                }

                Message message = new Message();
                message.obj = addr;
                message.what = 125;
                mainHandler.sendMessage(message);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        };
        locationClient.registerLocationListener(locationListener);
    }

    /**
     * Runs on the main thread. Only type 3 acts: it refreshes news anchored at the first item's id
     * with mode "2", for example requestNews("y", "120", "2", "20") when the first id is 120. An
     * empty list falls back to the initial request with anchor "0". When logged in with stored
     * credentials it also reloads the messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TypedValue2 typedValue2) {
        if (typedValue2.getType() == 3) {

            // Set before the request so the 11115 branch prepends the result, or 11116 clears the
            // flag on failure.
            isRefreshing = true;

            if (newsList.size() > 0) {

                int id = newsList.get(0).getId();

                LogUtils2.logInfo("Messer", "刷新size>0,id = " + id);

                requestNews("y", "" + id, "2", "20");
            } else {
                requestNews("y", "0", "2", "20");
                LogUtils2.logInfo("Messer", "刷新size!=0");

            }

            if (AppConfig.isLoggedIn) {

                userId = PreferenceStore.getInstance(getActivity()).getPhoneNumber();
                userKey = PreferenceStore.getInstance(getActivity()).getToken();

                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userKey)) {
                    requestMessages("3", "", userId, userKey);
                }

            }

        }
    }

    /**
     * Gathers app version, brand, model, IMEI, IMSI, OS version, the JPush registration id and the
     * stored phone number. The IMEI is passed as both imei and deviceId, and the app id is fixed
     * at "1".
     */
    private void reportLocation(String longitude, String latitude) {
        String appVersion = AppUtils.getAppVersionName(getActivity());
        String brand = AppUtils.getBrand(getActivity());
        String model = AppUtils.getModel(getActivity());
        String imei = AppUtils.getImei(getActivity());
        String imsi = AppUtils.getImsi(getActivity());
        String osVersion = AppUtils.getOsVersion(getActivity());
        String retistrationId = JPushInterface.getRegistrationID(getActivity());
        String phoneNumber = PreferenceStore.getInstance(getActivity()).getPhoneNumber();

        reportDevice(retistrationId, imei, imsi, imei, longitude, latitude, appVersion, "1", osVersion, phoneNumber, brand, model);

    }

    /**
     * Sends the registration on a worker thread. The outcome is only logged and nothing is posted
     * to mainHandler.
     */
    private void reportDevice(final String regId, final String imei, final String imsi, final String deviceId, final String longitude, final String latitude, final String version,
                              final String appId, final String osVersion, final String phone, final String brand, final String equipmentName) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                NoOpResponse noOpResponse = new Ol023Http().fetchOl023(getActivity(), new DeviceRegisterParams(getActivity(), regId, imei, imsi, deviceId, longitude, latitude, version, appId, osVersion, phone, brand, equipmentName));
                if (noOpResponse != null) {
                    if (noOpResponse.isSuccess()) {
                        LogUtils2.logInfo("Messer", "023 success");
                    } else {
                        LogUtils2.logInfo("Messer", "023 fffffff");
                    }
                } else {
                    LogUtils2.logInfo("Messer", "023 ==null");
                }
            }
        }).start();
    }

    /**
     * Fetches messages on a worker thread. On success, more than three are cut to the first three,
     * each copied field by field into a new MessageItem, so five messages become three; three or
     * fewer are posted as received. Either way the list goes out as 128. A null response posts
     * 129, and an unsuccessful response posts nothing.
     */
    private void requestMessages(final String count, final String lastId, final String phone, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageListResponse messageResponse = new SsoListHttp().getSsoList(getActivity(), new MessageParams(getActivity(), count, lastId, phone, token));
                if (messageResponse != null) {

                    boolean isSucc = messageResponse.isSuccess();
                    if (isSucc) {
                        ArrayList<MessageItem> messages = messageResponse.getMessages();
                        Message message = new Message();
                        ArrayList<MessageItem> fatherMessages = new ArrayList<MessageItem>();
                        if (messages.size() > 3) {
                            // Indices 0 to 2 inclusive, so exactly three copies are made.
                            for (int i = 0; i <= 2; i++) {
                                MessageItem messageItem1 = new MessageItem();
                                MessageItem messageItem = messages.get(i);
                                messageItem1.setType(messageItem.getType());
                                messageItem1.setUrl(messageItem.getUrl());
                                messageItem1.setId(messageItem.getId());
                                messageItem1.setImageUrl(messageItem.getImageUrl());
                                messageItem1.setTime(messageItem.getTime());
                                messageItem1.setTitle(messageItem.getTitle());
                                messageItem1.setStatus(messageItem.getStatus());
                                messageItem1.setContent(messageItem.getContent());
                                fatherMessages.add(messageItem1);
                            }
                            message.obj = fatherMessages;
                            message.what = 128;
                            mainHandler.sendMessage(message);
                        } else {
                            message.obj = messages;
                            message.what = 128;
                            mainHandler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = new Message();
                    message.what = 129;
                    mainHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Gets the mail inbox URL on a worker thread. Success posts 5555 with the URL; an unsuccessful
     * or null response posts 4444.
     */
    private void requestMailLink(final String token, final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InboxResponse inboxResponse = new MailLoginHttp().loginMail(getActivity(), new Account(getActivity(), userId, token));
                if (inboxResponse != null) {

                    if (inboxResponse.isSuccess()) {
                        String smailUrl = inboxResponse.getInbox().getUrl();
                        Message message = new Message();
                        message.obj = smailUrl;
                        message.what = 5555;
                        mainHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 4444;
                        mainHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 4444;
                    mainHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Gets the cloud storage link on a worker thread. Account2 takes the token before the user id,
     * the reverse of Account. Success posts 197 with the whole response; anything else posts 198.
     */
    private void requestCloudLink(final String token, final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StorageResponse storageResponse = new Ol043Http().fetchOl043(getActivity(), new Account2(getActivity(), token, userId));
                if (storageResponse != null) {

                    if (storageResponse.isSuccess()) {

                        Message message = new Message();
                        message.obj = storageResponse;
                        message.what = 197;
                        mainHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 198;
                        mainHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 198;
                    mainHandler.sendMessage(message);
                }
            }
        }).start();
    }


}
