/*
 * Shows the paged protection history for one followed phone or device, with a title and a footer
 * showing how long it has been protected. show binds the views, resets paging and starts loading
 * page 0. loadLogs fetches five records per page on a background task. It may put the activity's
 * pending protectLog in front once, then on success merges the page into allLogs, reverses the
 * order, adds date header rows and rebinds the adapter. A swipe refresh loads the next page while
 * hasMore holds. The shared state is page, hasMore, isRefreshTriggered, headerLogAdded and
 * allLogs.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.SwipeRefreshLayoutAndLoad;
import com.soldabex.safe.ui.ToolBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeartProtectViewDelegate extends BaseView implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayoutAndLoad.OnLoadListener {

    private static final String TAG = "HeartProtectHistoryView";

    public ProtectHistoryAdapter adapter;

    private ServiceLocator heartConnectService;

    public HeartEntity heartEntity;

    public ToolBar toolBar;

    public TextView findAddressView;

    public TextView userInfoView;

    public TextView protectTimeView;

    public ListView listView;

    public SwipeRefreshLayoutAndLoad refreshLayout;

    public EmptyView emptyView;

    public View tipLayout;

    public View footerView;

    /**
     * Zero-based page index; the query offset is page * 5.
     */
    public int page = 0;

    /**
     * Set after each load from the size of the fetched page. Once it is false, onRefresh stops
     * fetching.
     */
    public boolean hasMore = true;

    /**
     * Set by onRefresh and cleared after a load; it decides whether the list jumps to the top or
     * to the last row.
     */
    public boolean isRefreshTriggered;

    /**
     * Stops the activity's pending protectLog from being put in front on every page. It is cleared
     * by a deletion or by resetHeaderFlag.
     */
    public boolean headerLogAdded;

    /**
     * The list the adapter shows: records in reversed order, with header rows mixed in.
     */
    public List<ProtectLogEntity> logEntities;

    public Activity activity;

    public HeartProtectViewDelegate() {

        // The registry result is cast to ServiceLocator, so whatever is registered as
        // "HeartConnect" must be one.
        heartConnectService = (ServiceLocator) ServiceRegistry.find("HeartConnect");
    }

    @Override
    public int getLayoutId() {
        return ResourceResolver.getSkin().getLayoutResId("hc_protect_history_layout");
    }

    private void resetState() {
        isRefreshTriggered = false;
        page = 0;
        hasMore = true;
    }

    public void show(final Activity activity, final HeartEntity heartEntity, boolean showFooter) {

        this.heartEntity = heartEntity;
        this.activity = activity;
        resetState();
        SkinProxy skinProxy = ResourceResolver.getSkin();

        tipLayout = findView(skinProxy.getResId("ll_tip"));
        logEntities = new ArrayList<>();

        toolBar = (ToolBar) findView(skinProxy.getResId("toolbar_protect_history"));

        userInfoView = (TextView) findView(skinProxy.getResId("tv_protect_user_info"));

        listView = (ListView) findView(skinProxy.getResId("lv_protect_history"));

        findAddressView = (TextView) findView(skinProxy.getResId("tv_find_address"));

        refreshLayout = (SwipeRefreshLayoutAndLoad) findView(skinProxy.getResId("sw_rl_load"));

        emptyView = (EmptyView) findView(skinProxy.getResId("ll_no_content"));

        // The footer is always inflated and read, even when it is not added to the list, so
        // protectTimeView is never null in refreshProtectTime.
        footerView = skinProxy.findView("protect_history_list_foot");

        if (showFooter) {
            listView.addFooterView(footerView);
        }
        protectTimeView = (TextView) footerView.findViewById(skinProxy.getResId("tv_foot_time"));

        refreshLayout.setColorSchemeColors(skinProxy.getColorValue("common_swipe_refresh"));
        listView.setAdapter(adapter);

        // Loading starts before the listeners are set; the result arrives later on the callback.
        loadLogs(activity, heartEntity, 0);
        setListeners();

        refreshProtectTime();
        updateTipVisibility(heartEntity);

    }

    /**
     * For status "1" the stored request time is left alone. In either case the title is refreshed
     * and the footer text is built from getProtectDurationText.
     */
    public void refreshProtectTime() {
        if (heartEntity.getStatus().equals("1")) {
            long connectionTime = heartEntity.getConnectionTime();
        } else {
            // Remember when protection of this number started, if not stored yet
            long protectTime = heartConnectService.getPreferences().getRequestTime(heartEntity.getFollowPhone());
            if (protectTime == 0) {
                protectTime = System.currentTimeMillis();
                heartConnectService.getPreferences().putRequestTime(heartEntity.getFollowPhone(), protectTime);
            }
        }
        updateTitle(heartEntity);
        setProtectTime("已防护" + getProtectDurationText());
    }

    public void setProtectTime(String time) {
        protectTimeView.setText(time);
    }

    /**
     * If the key provider matches "01", the phone number is used. Otherwise the label is used,
     * falling back to the connect setting for that phone. An empty, null or fixed unknown-number
     * result falls back to the phone number. Devices always show the device name.
     */
    public void updateTitle(HeartEntity heartEntity2) {
        String phone = "";
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            phone = heartEntity2.getFollowPhone();
        } else {
            phone = heartEntity2.heartLabel;
            if (TextUtils.isEmpty(phone)) {
                phone = ConnectSettingProvider.getConnectSetting(heartEntity2.getFollowPhone());
            }
        }

        if ("".equals(phone) || phone == null || "陌生号码".equals(phone)) {
            phone = heartEntity2.getFollowPhone();
        }
        toolBar.setTitle(heartEntity2.isDevice() ? heartEntity2.getDeviceName() : phone);
    }

    @NonNull
    private String getProtectDurationText() {
        long current = System.currentTimeMillis();
        long thumb = this.heartEntity.getConnectionTime();
        if (thumb == 0) {
            thumb = this.heartEntity.getSubmitTime();
        }
        if (thumb == 0) thumb = System.currentTimeMillis();
        long interval = current - thumb;
        String time;
        if (interval < 24 * 3600000) {
            if (interval < 3600000) {
                time = "不足一小时";
            } else {
                time = "" + interval / 3600000 + "小时";
            }
        } else {
            time = "" + interval / (24 * 3600000) + "天";
        }
        return time;
    }

    public void updateTipVisibility(HeartEntity heartEntity) {
        if (heartEntity.getStatus().equals("1")) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * Position 0 deletes nothing and only reloads. Any other position deletes by the model's date,
     * drops the pending activity log and clears headerLogAdded. The reload from page 0 then
     * replaces the whole list.
     */
    public void deleteLogAndReload(Activity activity, int position, final ProtectLogEntity model, HeartEntity heartEntity) {
        if (position != 0) {
            ProtectLogStore logStore = ProtectLogStore.SingletonHolder.getInstance();
            logStore.deleteByDate(model);
            HeartProtectHistoryActivity.protectLog = null;
            headerLogAdded = false;
        }

        loadLogs(activity, heartEntity, 0);

    }

    public void resetHeaderFlag() {
        headerLogAdded = false;
    }

    /**
     * Queries five rows at offset pageIndex * 5; page 2, for example, reads rows 10 to 14. The
     * pending log goes in front only if its connect_number equals the followed phone.
     */
    public void loadLogs(final Activity activity, final HeartEntity heartEntity, final int pageIndex) {
        page = pageIndex;
        AsyncLoader loader = new AsyncLoader() {
            @Override
            protected Object execute() {
                ProtectLogStore logStore = ProtectLogStore.SingletonHolder.getInstance();
                List<ProtectLogEntity> logs = logStore.queryPageWhere(heartEntity.getFollowPhone(), 5, pageIndex * 5);
                if (HeartProtectHistoryActivity.protectLog != null && !headerLogAdded) {
                    if (HeartProtectHistoryActivity.protectLog.connect_number.equals(heartEntity.getFollowPhone())) {
                        logs.add(0, HeartProtectHistoryActivity.protectLog);
                        headerLogAdded = true;
                    }
                }
                return logs;
            }

        };
        loader.setCallback(new LoadCallback() {
            @Override
            public void onSuccess(Object data) {
                List<ProtectLogEntity> logs = (List<ProtectLogEntity>) data;
                // Page 0 replaces what has built up; later pages append to it.
                if (pageIndex == 0) {
                    allLogs.clear();
                }

                // Resetting lastDate makes the first record always get a header. For dates d1, d1,
                // d2 the list becomes header(d1), e1, e2, header(d2), e3.
                lastDate = null;

                allLogs.addAll(logs);
                List<ProtectLogEntity> newLogs = new ArrayList<>();
                newLogs.addAll(allLogs);
                // The order is reversed on a copy, so allLogs keeps fetch order and each new page
                // ends up at the front of the display.
                Collections.reverse(newLogs);
                logEntities.clear();
                for (int i = 0; i < newLogs.size(); i++) {
                    ProtectLogEntity entity = newLogs.get(i);
                    String dateStr = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd, entity.date);
                    // Insert a header entry whenever the day changes
                    if (!dateStr.equals(lastDate)) {
                        lastDate = dateStr;
                        ProtectLogEntity headerModel = new ProtectLogEntity();
                        headerModel.date = entity.date;
                        headerModel.isHeader = true;
                        HeartProtectViewDelegate.this.logEntities.add(headerModel);
                    }
                    HeartProtectViewDelegate.this.logEntities.add(entity);

                }
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);

                // The adapter is created on the first successful load; after that only its entries
                // and entity are swapped.
                if (adapter == null) {
                    adapter = new ProtectHistoryAdapter(activity, HeartProtectViewDelegate.this.getContext(), HeartProtectViewDelegate.this.logEntities, heartEntity);
                } else {
                    adapter.entries = HeartProtectViewDelegate.this.logEntities;
                    adapter.heartEntity = heartEntity;
                    adapter.notifyDataSetChanged();
                }
                adapter.callback = HeartProtectViewDelegate.this;
                listView.setAdapter(adapter);
                if (pageIndex > 0) {
                    listView.setSelection(listView.getBottom());
                }
                adapter.notifyDataSetChanged();
                Log.d(TAG, "onSuccess() called with: bottom = [" + listView.getBottom() + "]count  " + adapter.getCount());
                if (isRefreshTriggered) {
                    listView.setSelection(0);
                } else {
                    listView.setSelection(adapter.getCount());
                }
                // A full page of five, including a prepended pending log, means more may exist;
                // four or fewer ends paging.
                if (logs.size() > 4) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                refreshLayout.setRefreshing(false);
                isRefreshTriggered = false;
                // An empty result hides the list, shows the empty view and stops paging.
                if (logEntities.size() == 0) {
                    hasMore = false;
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }


            }
            @Override
            public void onFailure(Throwable error) {

            }
        });
        TaskExecutor.getDefault().execute(loader);
    }

    public ProtectHistoryAdapter getAdapter() {
        return adapter;
    }

    /**
     * Stops the adapter's player; does nothing before the first load has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.playerHolder.stop();
        }
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }


    public void scrollToBottom() {
        listView.setSelection(adapter.getCount());
    }


    /**
     * A swipe down fetches the next, older page rather than reloading page 0. Posting with zero
     * delay runs this after the current event is handled.
     */
    @Override
    public void onRefresh() {
        isRefreshTriggered = true;
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore) {
                    if (heartEntity != null) {
                        page++;
                        loadLogs(activity, heartEntity, page);
                        refreshLayout.setRefreshing(true);
                        refreshLayout.setLoading(false);
                    }
                } else {
                    refreshLayout.setLoading(false);
                    refreshLayout.setRefreshing(false);
                }

            }
        }, 0);
    }

    /**
     * Raw records from every page loaded so far, in fetch order; cleared only when page 0 loads.
     */
    private ArrayList<ProtectLogEntity> allLogs = new ArrayList<>();
    String lastDate = null;

    /**
     * A load at the bottom fetches no data; it only clears the loading indicator.
     */
    @Override
    public void onLoad() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setLoading(false);
            }
        }, 0);
    }
}
