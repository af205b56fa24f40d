/*
 * Drives the heart-connect home screen. initView sets up a HeartConnectFragment2 layout with its
 * views, adapter, refresh and touch handlers, fills the list from the on-disk user cache and
 * starts loading. Connection requests run as background tasks that check outgoing SMS to the
 * follow phone and per-phone preference flags, then write a protection log and post an event at
 * most once per flag. loadBanners shows cached banners first and swaps in the server's answer on
 * success. The layout holds the shared state, and the controller mostly sets its fields.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.common.event.EventMode;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.RecyclerViewDivider;
import com.soldabex.safe.ui.SwipeRefreshLayoutHelper;
import com.soldabex.safe.ui.banner.BannerEntity;
import com.soldabex.safe.ui.banner.BannerView;

import org.json.JSONObject;

import java.util.List;

public final class HeartConnectController implements DataBinder {
    /**
     * Looked up once when the controller is built. The request tasks read and write per-phone
     * flags through its preferences.
     */
    public ServiceLocator manager = (ServiceLocator) ServiceRegistry.find("HeartConnect");

    /**
     * Builds a SUBMITLOG entry stamped now, saves it, then posts
     * HEART_NEW_LOG_COME on the main thread with the entry as its only argument.
     */
    private static void sendConnectLog(HeartEntity connect, String logContent) {
        ProtectLogEntity logEntity = new ProtectLogEntity();
        logEntity.content = logContent;
        logEntity.date = System.currentTimeMillis();
        logEntity.operatorType = 2;
        // The log is keyed by the follow phone, so logs can be found per connection.
        logEntity.connect_number = connect.getFollowPhone();
        logEntity.protectType = ProtectType.SUBMITLOG;
        ProtectLogDao.SingletonHolder.getInstance().save(logEntity);
        EventMessage message = new EventMessage(EventNames.HEART_NEW_LOG_COME);
        message.args = new Object[]{logEntity};
        // MainThread mode means subscribers get the event on the main thread, even when it is
        // posted from a task.
        message.setMode(EventMode.MainThread);
        EventBus.InstanceHolder.getInstance().post(message);
    }

    private HeartConnectAdapter adapter;

    public void initView(HeartConnectFragment fragment, HeartConnectFragment2 layout) {
        FragmentActivity context = fragment.getActivity();
        // Views are resolved before the listeners below are attached, because each setter call
        // needs a non-null view.
        layout.callback = this;
        SkinProxy skinProxy = ThemeManager.getSkin();
        layout.connectManager = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        layout.bannerView = (BannerView) layout.findView(skinProxy.getResId("view_banner"));
        layout.recyclerView = (RecyclerView) layout.findView(skinProxy.getResId("rv_data_list"));
        layout.refreshLayout = (SwipeRefreshLayout) layout.findView(skinProxy.getResId("layout_refresh"));
        layout.noNetTips = (TextView) layout.findView(skinProxy.getResId("tv_has_no_net"));

        layout.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        Drawable divider = skinProxy.getDrawable("common_recycler_view_divider");
        RecyclerView.ItemDecoration decoration = new RecyclerViewDivider(divider, false, true);
        layout.recyclerView.addItemDecoration(decoration);
        layout.refreshLayout.setColorSchemeColors(skinProxy.getColorValue("common_swipe_refresh"));
        layout.refreshLayout.setOnRefreshListener(new HeartListRefreshListener(layout));
        layout.noNetTips.setOnClickListener(new NoNetTipsClickListener(layout, context));
        layout.addHeaderItem(2);
        //未登录
        if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            layout.addHeaderItem(1);
        }

        // The cached connection list is used only when the user is logged in and the cache is
        // non-empty. It passes through cachedList into connectList, and cachedList is cleared
        // afterwards.
        List cacheEntities = (List) FileStore.loadObject("connectUserCache");
        if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn() &&
                cacheEntities != null &&
                !cacheEntities.isEmpty()) {
            layout.cachedList.addAll(cacheEntities);
            layout.connectList.clear();
            layout.connectList.addAll(layout.cachedList);
            layout.cachedList.clear();
        }
        // The adapter keeps connectList itself, so later changes to connectList appear after a
        // notify call on layout.adapter.
        layout.adapter = new HeartConnectAdapter(layout.connectList, context);
        layout.recyclerView.setAdapter(layout.adapter);
        layout.recyclerView.post(new ListWidthLogger(layout));
        layout.recyclerView.setOnTouchListener(new LoadingTouchBlocker(layout));

        // With no network, the tip is shown and no thread starts. With a network, the tip is
        // hidden and NetTimeFetcher runs on a new thread.
        if (!Network.isConnected(SdkEnvironment.getContext())) {
            layout.noNetTips.setVisibility(View.VISIBLE);
        } else {
            layout.noNetTips.setVisibility(View.GONE);
            new Thread(new NetTimeFetcher(layout)).start();
        }
        SwipeRefreshLayoutHelper.setSwipeRefreshLayout(layout.refreshLayout, true);
        layout.loadData();
    }

    /**
     * Runs on TaskManager's default executor. If the outbox has no SMS to the follow phone, the
     * sent-request flag guards the log; otherwise the received-request flag does. Either branch
     * also sets the request flag. Because the flag is set before logging, repeated calls for the
     * same phone log only once per branch.
     */
    void requestConnect(final HeartEntity entity) {
        Task task = new Task() {
            @Override
            protected Object execute() {
                PhoneDataService phoneDataManager = ((PhoneDataService) ServiceRegistry.find("PhoneData"));
                List<SmsTabbEntity> sentSmsList = phoneDataManager.getSmsQuery().getMessagesByAddress(PhoneDataConst.SmsBox.Out, entity.getFollowPhone());
                if (sentSmsList.size() == 0) {
                    if (!manager.getPreferences().hasSentRequest(entity.getFollowPhone())) {
                        manager.getPreferences().setRequestSent(entity.getFollowPhone(), true);
                        manager.getPreferences().setRequestFlag(entity.getFollowPhone(), true);
                        // Registration status picks the message: a registered contact gets the
                        // waiting-for-consent text, otherwise the branch-specific alternative.
                        if (entity.getRegStatus()) {
                            sendConnectLog(entity, "申请已发送,等待对方同意");
                        } else {
                            sendConnectLog(entity, "TA不在线或尚未注册心连心");
                        }
                    }
                } else {
                    if (!manager.getPreferences().hasReceivedRequest(entity.getFollowPhone())) {
                        manager.getPreferences().setReceivedRequest(entity.getFollowPhone(), true);
                        manager.getPreferences().setRequestFlag(entity.getFollowPhone(), true);
                        if (entity.getRegStatus()) {
                            sendConnectLog(entity, "申请已发送，等待对方同意");
                        } else {
                            sendConnectLog(entity, "已发送短信，等待TA同意");
                        }
                    }
                }
                return null;
            }
        };
        TaskManager.getDefault().execute(task);
    }

    /**
     * Queues one task per entity that is neither connected (status "1") nor already has a connect
     * request recorded for its phone. Each task applies the same SMS and flag checks as
     * requestConnect. The list and every status must be non-null.
     */
    public void requestPendingConnections(List<HeartEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            final HeartEntity entity = list.get(i);
            if (entity.getStatus().equals("1")) {
                //已经同意的关注人
                continue;
            }
            if (manager.getPreferences().hasConnectRequest(entity.getFollowPhone())) {
                //已经发送过短信请求的关注人
                continue;
            }
            // Skipped entities get no task, so an empty or fully connected list queues nothing.
            Task task = new Task() {
                @Override
                protected Object execute() {
                    PhoneDataService phoneDataManager = ((PhoneDataService) ServiceRegistry.find("PhoneData"));
                    List<SmsTabbEntity> sentSmsList = phoneDataManager.getSmsQuery().getMessagesByAddress(PhoneDataConst.SmsBox.Out, entity.getFollowPhone());
                    if (sentSmsList.size() == 0) {
                        if (!manager.getPreferences().hasSentRequest(entity.getFollowPhone())) {
                            manager.getPreferences().setRequestSent(entity.getFollowPhone(), true);
                            manager.getPreferences().setRequestFlag(entity.getFollowPhone(), true);
                            if (entity.getRegStatus()) {
                                sendConnectLog(entity, "申请已发送,等待对方同意");
                            } else {
                                sendConnectLog(entity, "TA不在线或尚未注册心连心");
                            }
                        }
                    } else {
                        if (!manager.getPreferences().hasReceivedRequest(entity.getFollowPhone())) {
                            manager.getPreferences().setReceivedRequest(entity.getFollowPhone(), true);
                            manager.getPreferences().setRequestFlag(entity.getFollowPhone(), true);
                            if (entity.getRegStatus()) {
                                sendConnectLog(entity, "申请已发送，等待对方同意");
                            } else {
                                sendConnectLog(entity, "已发送短信，等待TA同意");
                            }
                        }
                    }
                    return null;
                }
            };
            TaskManager.getDefault().execute(task);
        }
    }

    /**
     * Cached banners for the user's phone appear at once and are replaced only if the request
     * succeeds. On error only a log line is written, so the cached banners stay on screen.
     */
    public void loadBanners(final HeartConnectFragment2 layout) {
        RequestBuilder.BannerRequest params = new RequestBuilder.BannerRequest(false);
        String args = DeviceInfo.buildRequestArgs(params);
        Logger2.e("nemo", " get banner data argument" + args);
        // 先显示缓存的banner
        layout.setBanners(BannerDataCache.loadBanners(UserAuthenticationProvider.getUserAuthentication().getPhone()));
        HttpClient2.post(args, new ResultCallback3() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonResponse = (JSONObject) response;
                Logger2.e("nemo", " get banner data success" + jsonResponse);
                // The raw JSON is saved under the same phone key the cache is read with above, so
                // the next call starts from this answer.
                BannerDataCache.saveBanners(UserAuthenticationProvider.getUserAuthentication().getPhone(), jsonResponse.toString());
                List<BannerEntity> banners = HeartResponseParser.parseBanners(jsonResponse);
                layout.setBanners(banners);
            }

            @Override
            public void onError(Throwable t) {
                Logger2.e("nemo", " get banner data failed");
            }
        }, null);
    }

    /**
     * Shows the banners the server answered and keeps them, under the user id, for the next start.
     */
    static final class BannerCallback implements ResultCallback3<JSONObject> {
        private final HeartConnectController controller;
        private final HeartConnectFragment2 layout;

        BannerCallback(HeartConnectController controller, HeartConnectFragment2 layout) {
            this.controller = controller;
            this.layout = layout;
        }

        @Override
        public void onSuccess(JSONObject response) {
            BannerDataCache.saveBanners(UserAuthenticationProvider.getUserAuthentication().getUserId(), response.toString());
            layout.setBanners(HeartResponseParser.parseBanners(response));
        }

        @Override
        public void onError(Throwable t) {
            // A failure leaves whatever banners the layout already shows.
            Logger2.e("kestrel", " get banner data failed");
        }
    }
}
