/*
 * Shows the signed-in user's connection list in a pull-to-refresh RecyclerView under a banner, and
 * falls back to a locally built member list when the user is signed out or the server returns
 * nothing. init wires the views, restores the last saved server list from the file cache and then
 * starts a load. loadData queries the server, caches the answer and rebuilds connectList in place;
 * the adapter renders that same list, so each change after the adapter exists is followed by
 * notifyDataSetChanged. A background thread fetches a network time, which timeHandler passes to
 * the adapter, and touches on the list are swallowed until loadFinished is set.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.RecyclerViewDivider;
import com.soldabex.safe.ui.SwipeRefreshLayoutHelper;
import com.soldabex.safe.ui.banner.BannerEntity;
import com.soldabex.safe.ui.banner.BannerView;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartConnectFragment2 extends BaseFragment2 {

    public BannerView bannerView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView noNetTips;
    public HeartConnectAdapter adapter;
    public HeartConnectController callback;
    public ServiceLocator connectManager;
    private MaterialDialog noNetDialog;
    private int unusedCounter;
    /**
     * Shared by reference with the adapter, so it is always rebuilt in place with clear and addAll
     * and never replaced.
     */
    public List<HeartEntity> connectList = new ArrayList<>();
    /**
     * Only a staging buffer used by init; it is emptied again right after its contents are copied.
     */
    public List<HeartEntity> cachedList = new ArrayList<>();
    /**
     * Raw server entries from the last non-empty successful load, without the local members;
     * returned by getFetchedList.
     */
    public List<HeartEntity> fetchedList = new ArrayList<>();

    private TextView tipsView;
    /**
     * Milliseconds since the epoch taken from the server's Date header; 0 means unknown, and
     * timeHandler then skips the update.
     */
    long netTime;
    /**
     * Stays false until a load succeeds with data, falls back to local data, fails or finds no
     * network; until then the touch listener blocks the list.
     */
    boolean loadFinished;
    /**
     * Set by showGuideDialog; while it is true, an empty server result does not post the guide
     * event again, and a non-empty result clears it.
     */
    private boolean emptyShown;

    @Override
    public int getLayoutId() {
        return ThemeManager.getSkin().getLayoutResId("hc_home_layout");
    }

    /**
     * Built without a Looper argument, so it runs on the thread that constructed the fragment;
     * syncNetworkTime always sends it one message, whether the fetch worked or not.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapter != null && netTime != 0) {
                adapter.currentTime = netTime;
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Assumes the layout is already inflated, because every findView below must return a view; the
     * method ends by starting the first load.
     */
    public void init(final Activity activity, HeartConnectController callback) {
        this.callback = callback;
        SkinProxy skin = ThemeManager.getSkin();
        connectManager = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        bannerView = (BannerView) findView(skin.getResId("view_banner"));
        recyclerView = (RecyclerView) findView(skin.getResId("rv_data_list"));
        refreshLayout = (SwipeRefreshLayout) findView(skin.getResId("layout_refresh"));
        noNetTips = (TextView) findView(skin.getResId("tv_has_no_net"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        Drawable dividerDrawable = skin.getDrawable("common_recycler_view_divider");
        recyclerView.addItemDecoration(new RecyclerViewDivider(dividerDrawable, false, true));
        refreshLayout.setColorSchemeColors(skin.getColorValue("common_swipe_refresh"));
        // A refresh while signed out only stops the spinner and loads nothing.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                    SwipeRefreshLayoutHelper.setSwipeRefreshLayout(refreshLayout, true);
                    loadData();
                } else {
                    SwipeRefreshLayoutHelper.setSwipeRefreshLayout(refreshLayout, false);
                }
            }
        });

        noNetTips.setOnClickListener(new NoNetTipsClickListener(this, activity));

        addHeaderItem(2);

        if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            addHeaderItem(1);
        }

        // Shows the list saved by the last successful load right away, but only when signed in and
        // the cache is non-empty; the fresh load below replaces it.
        List<HeartEntity> cacheList = (List<HeartEntity>) FileStore.loadObject("connectUserCache");
        if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn() && cacheList != null && !cacheList.isEmpty()) {
            cachedList.addAll(cacheList);
            connectList.clear();
            connectList.addAll(cachedList);
            cachedList.clear();
        }
        adapter = new HeartConnectAdapter(connectList, activity);
        recyclerView.setAdapter(adapter);
        // Posting defers the log until after layout, when the RecyclerView's width has been
        // measured.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Logger2.log("jordan", "rec   " + recyclerView.getWidth() + " dis  " + DensityUtil.getScreenWidth());
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the RecyclerView gets no scroll or click
                // input until a load has finished.
                return !loadFinished;
            }
        });
        // The time sync runs only when online, but loadData is still called either way and handles
        // the offline case itself.
        if (!Network.isAvailable(SdkEnvironment.getContext())) {
            noNetTips.setVisibility(View.VISIBLE);
        } else {
            noNetTips.setVisibility(View.GONE);
            syncNetworkTime();
        }
        SwipeRefreshLayoutHelper.setSwipeRefreshLayout(refreshLayout, true);
        loadData();
    }

    public void setNoNetVisibility(int i) {
        noNetTips.setVisibility(i);
    }

    private void setAdapter(HeartConnectAdapter connectAdapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(connectAdapter);
        }
    }

    public HeartConnectAdapter getAdapter() {
        return adapter;
    }

    public void refreshAdapter() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * An empty list gets one blank BannerEntity added, so the banner view always has a page; the
     * caller's list is changed, and null is passed on unchanged.
     */
    public void setBanners(List<BannerEntity> list) {
        if (bannerView != null) {
            if (list != null && list.size() == 0) {
                list.add(new BannerEntity());//holder banners
            }
            bannerView.setData(list);
        }
    }

    public void loadBanners() {
        setBanners(BannerDataCache.loadBanners(UserAuthenticationProvider.getUserAuthentication().getUserId()));
    }

    public List<HeartEntity> getFetchedList() {
        return fetchedList;
    }

    public BannerView getBannerView() {
        return bannerView;
    }

    /**
     * Builds a header entity of the given type, but inserts it at index 0 only for types other
     * than 1 and 2; for type 1 or 2 connectList is left as it was.
     */
    public void addHeaderItem(int type) {
        HeartEntity headerEntity = new HeartEntity();
        headerEntity.setItemType(type);
        if (type == 2 || type == 1) {
            return;
        }
        connectList.add(0, headerEntity);
    }

    /**
     * The status is stored even when the adapter is null; then only the first entry whose
     * non-empty followPhone matches is updated before the whole list redraws.
     */
    public void updateHasNewMsg(HeartEntity entity) {
        ConnectStatusStore.getInstance().putStatus(entity.getFollowPhone(), entity.isHasNewMsg());
        if (adapter != null) {
            for (int i = 0; i < connectList.size(); i++) {
                HeartEntity connectEntity = connectList.get(i);
                if (!TextUtils.isEmpty(connectEntity.getFollowPhone())) {
                    if (connectEntity.getFollowPhone().equals(entity.getFollowPhone())) {
                        connectEntity.setHasNewMsg(entity.isHasNewMsg());
                        break;
                    }
                }

            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * URLConnection.getDate returns 0 when the response has no Date header, and on an exception
     * netTime keeps its old value; in both cases the message still goes out and timeHandler
     * ignores a zero time.
     */
    private void syncNetworkTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;//取得资源对象
                try {
                    url = new URL("http://www.baidu.com");
                    URLConnection connection = null;//生成连接对象
                    connection = url.openConnection();
                    connection.connect(); //发出连接
                    long serverDate = connection.getDate(); //取得网站日期时间
                    netTime = new Date(serverDate).getTime();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                timeHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Three paths: offline shows a toast and ends the load, signed out shows local data, and
     * signed in queries the server asynchronously.
     */
    public void loadData() {
        if (!Network.isAvailable(SdkEnvironment.getContext())) {
            Toast.makeText(SdkEnvironment.getContext(), "请连接网络！", Toast.LENGTH_SHORT).show();
            SwipeRefreshLayoutHelper.setSwipeRefreshLayout(refreshLayout, false);
            loadFinished = true;
        } else {
            if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                showLocalData();
                return;
            }
            connectManager.getRequestApi().queryHeartEntities(UserAuthenticationProvider.getUserAuthentication().getUserId(), new ResultCallback<List<HeartEntity>>() {
                @Override
                public void onSuccess(List<HeartEntity> list) {
                    SwipeRefreshLayoutHelper.setSwipeRefreshLayout(refreshLayout, false);
                    // The result is cached before any checks, so the next init restores exactly
                    // what the server last returned.
                    FileStore.saveObject("connectUserCache", list);
                    if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                        if (list != null && list.size() >= 4) {
                            ScoreDateProvider.markHeartConnectAdded();
                        }
                        // An empty result posts the guide event and shows local data only once per
                        // emptyShown cycle; if the guide was already shown, nothing else happens
                        // and loadFinished keeps its value.
                        if (list != null && list.size() == 0 && !emptyShown) {
                            EventBus.InstanceHolder.getInstance().post(
                                    new EventMessage(EventNames.EVENT_NAME_SHOW_HEART_GUIDE));
                            showLocalData();
                        } else if (list != null && list.size() > 0) {
                            emptyShown = false;
                            ConnectStatusStore store = ConnectStatusStore.getInstance();
                            for (int i = 0; i < list.size(); i++) {
                                HeartEntity heartEntity = list.get(i);
                                // For example, an entry with status "0" gets its submit time from
                                // the request time saved locally for its followPhone.
                                if (!heartEntity.getStatus().equals("1")) {
                                    //未接受的心连心 赋值本地保存的时间
                                    heartEntity.setSubmitTime(connectManager.getPreferences().getRequestTime(heartEntity.getFollowPhone()));
                                }
                                // Only turns the flag on; an entry that the store does not mark
                                // keeps the value the server sent.
                                if (store.isConnected(heartEntity.getFollowPhone())) {
                                    heartEntity.setHasNewMsg(store.isConnected(heartEntity.getFollowPhone()));
                                }
                            }
                            if (list != null && list.size() > 0) {
                                HeartConnectController controller = callback;
                                // Starts a ConnectRequestTask for each entry whose status is not
                                // "1" and that has no connect request recorded in preferences.
                                for (int i = 0; i < list.size(); i++) {
                                    HeartEntity heartEntity = list.get(i);
                                    if (!heartEntity.getStatus().equals("1")) {
                                        if (!controller.manager.getPreferences().hasConnectRequest(heartEntity.getFollowPhone())) {
                                            ConnectRequestTask task = new ConnectRequestTask(controller, heartEntity);
                                            TaskManager.getDefault().execute(task);
                                        }
                                    }
                                }
                            }
                            // Rows are rebuilt as local init members followed by server entries;
                            // for example, 2 init members and 3 server entries give 5 rows.
                            connectList.clear();
                            addHeaderItem(2);
                            connectList.addAll(HeartInitDataProvider.getInitMembers());
                            connectList.addAll(list);
                            adapter.notifyDataSetChanged();
                            fetchedList.clear();
                            fetchedList.addAll(list);
                            loadFinished = true;
                        }

                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failure still sets loadFinished, so the list accepts touches even though
                    // it holds only the cached or earlier data.
                    SwipeRefreshLayoutHelper.setSwipeRefreshLayout(refreshLayout, false);
                    loadFinished = true;
                    Toast.makeText(SdkEnvironment.getContext(), "获取用户信息失败！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Signed-out and empty-result screen: only the local init members are listed, and the load is
     * marked finished.
     */
    private void showLocalData() {
        connectList.clear();
        addHeaderItem(2);
        connectList.addAll(HeartInitDataProvider.getInitMembers());
        adapter.notifyDataSetChanged();
        loadFinished = true;
        SwipeRefreshLayoutHelper.setSwipeRefreshLayout(refreshLayout, false);
    }

    /**
     * emptyShown is set even when connectManager is null and no dialog appears.
     */
    public void showGuideDialog() {
        if (connectManager != null) {
            connectManager.getDialogs().showFragment(((FragmentActivity) getActivity()).getSupportFragmentManager());
        }
        emptyShown = true;
    }

    @Deprecated
    private static List<HeartEntity> createMockList() {
        List<HeartEntity> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HeartEntity entity = new HeartEntity();
            entity.setStatus("1");
            entity.setNumber("我");
            if (i == 0) {
                entity.setFollowPhone("爸爸");
            } else if (i == 1) {
                entity.setFollowPhone("妈妈");
            } else {
                entity.setFollowPhone("她");
            }
            entity.setConnectionTime(System.currentTimeMillis());
            entity.setItemType(3);
            list.add(entity);
        }
        return list;
    }
}
