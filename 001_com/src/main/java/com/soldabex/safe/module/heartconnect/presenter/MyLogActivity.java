/*
 * Shows the protection log list grouped by month, with a footer giving the registration time and a
 * heading telling how long protection has lasted. onCreate builds the list once from the non-spam
 * logs in ProtectLogDao and inserts a header entity at each change of month. When offline, the
 * duration heading is computed at once from the device clock. When online, ServerTimeRunnable
 * reads a server time on a background thread and then posts to refreshHandler, which fills the
 * heading. serverTime is the state shared between that thread and the handler, and onDestroy
 * releases the adapter's player.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.sdk.internal.ProtectHistoryAdapter;
import com.soldabex.safe.sdk.internal.ProtectLogDao;
import com.soldabex.safe.sdk.internal.ServiceLocator;
import com.soldabex.safe.sdk.internal.ServiceRegistry;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.ToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 防护记录列表，按月分组显示
 */
public class MyLogActivity extends BaseActivity {
    /**
     * Its preferences supply the registration time used both for the footer text and as the start
     * of every protection duration.
     */
    private ServiceLocator heartConnectManager = (ServiceLocator)ServiceRegistry.find("HeartConnect");
    private TextView protectInfoText;
    private TextView footTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinProxy skinProxy = ThemeManager.getSkin();
        setContentView(skinProxy.getLayoutResId("hc_activity_my_log"));
        ListView listview = (ListView) findViewById(skinProxy.getResId("lv_mylog"));
        View footView = skinProxy.findView("protect_history_list_foot");
        listview.addFooterView(footView);
        protectInfoText = (TextView) findViewById(skinProxy.getResId("tv_protect_user_info"));
        footTimeText = (TextView) footView.findViewById(skinProxy.getResId("tv_foot_time"));
        String timeStr = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd__HH_mm, heartConnectManager.getPreferences().getRegisterTime());
        footTimeText.setText(timeStr);
        // Online, the heading keeps its layout text until refreshHandler runs. Offline, it is
        // filled immediately from the device clock.
        if (Network.isNetworkAvailable(getApplicationContext())) {
            fetchServerTime();
        } else {
            protectInfoText.setText("已为您防护" + formatProtectDuration(System.currentTimeMillis()));
        }
        List<ProtectLogEntity> protectLogs = buildLogList();
        adapter = new ProtectHistoryAdapter(this, this, protectLogs, null);
        View emptyView = findViewById(skinProxy.getResId("no_content_view"));
        listview.setAdapter(adapter);
        // Only one of the list and the no-content view is left visible, depending on whether the
        // built list has any entries.
        if (protectLogs.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
        }
        ToolBar myToolBar = (ToolBar)findViewById(skinProxy.getResId("toolbar"));
        myToolBar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener(){
            @Override
            public final void onLeftClicked() {
                super.onLeftClicked();
                MyLogActivity.this.finish();
            }
        });
    }

    /**
     * A header is added whenever an entry's year-month string differs from the entry before it. So
     * entries in months A, A, B give header, A, A, header, B, while A, B, A would give three
     * headers. Each header carries the date of the first entry of its run, and an empty query
     * yields an empty list.
     */
    private static ArrayList<ProtectLogEntity> buildLogList() {
        ArrayList<ProtectLogEntity> list = new ArrayList();
        list.addAll(ProtectLogDao.SingletonHolder.getInstance().queryNonSpamLogs());
        ArrayList<ProtectLogEntity> logList = new ArrayList();
        String currentMonthHeader = null;
        for (int i = 0; i < list.size(); ++i) {
            ProtectLogEntity entity = list.get(i);
            String yearMonth = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM, entity.date);
            if (!yearMonth.equals(currentMonthHeader)) {
                ProtectLogEntity header = new ProtectLogEntity();
                header.date = entity.date;
                header.isHeader = true;
                logList.add(header);
                currentMonthHeader = yearMonth;
            }
            logList.add(entity);
        }
        return logList;
    }

    private ProtectHistoryAdapter adapter;
    private void fetchServerTime() {
        new Thread(new ServerTimeRunnable(this)).start();
    }
    /**
     * Zero means no server time was obtained. ServerTimeRunnable writes it on its own thread, and
     * it is read only in refreshHandler.
     */
    long serverTime;
    /**
     * Bound to the thread that constructs the activity. It runs after ServerTimeRunnable posts,
     * whether or not the fetch succeeded, and falls back to the device clock when serverTime is
     * zero.
     */
    Handler refreshHandler = new Handler() {
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (serverTime != 0L) {
                String duration = formatProtectDuration(serverTime);
                protectInfoText.setText("已为您防护" + duration);
            } else {
                protectInfoText.setText("已为您防护" + formatProtectDuration(System.currentTimeMillis()));
            }
        }
    };

    @NonNull
    private String formatProtectDuration(long time) {
        // The duration is measured from the registration time. For example, 90,000,000 ms (25
        // hours) gives 1天 and 7,200,000 ms gives 2小时. A negative difference, from a clock earlier
        // than registration, falls into the under-one-hour text.
        long duration = time - heartConnectManager.getPreferences().getRegisterTime();
        // Integer division truncates, so 23.9 hours shows as 23.
        if (duration < DateUtils.DAY_IN_MILLIS) {
            if (duration < DateUtils.HOUR_IN_MILLIS) {
                return "不足一小时";
            } else {
                long hour = duration / DateUtils.HOUR_IN_MILLIS;
                return hour + "小时";
            }
        } else {
            long day = duration / DateUtils.DAY_IN_MILLIS;
            return day + "天";
        }
    }

    /**
     * Perform any final cleanup before an activity is destroyed.  This can
     * happen either because the activity is finishing (someone called
     * {@link #finish} on it), or because the system is temporarily destroying
     * this instance of the activity to save space.
     * <p>
     * <p>Note: do not count on this method being called as a place for
     * saving data! For example, if an activity is editing data in a content
     * provider, those edits should be committed in either {@link #onPause} or
     * {@link #onSaveInstanceState}, not here.
     */
    @Override
    public void onDestroy() {
        // adapter is still null if onCreate never reached its creation. Its player holder is
        // released before the base class is destroyed.
        if (adapter != null) {
            adapter.playerHolder.release();
        }
        super.onDestroy();
    }
}
