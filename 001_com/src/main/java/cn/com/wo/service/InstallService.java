/*
 * Runs once per start on the IntentService worker thread. It always sends a ShanPing request
 * first. Then, when Constants.INT_DAY milliseconds have passed since the stored install time and
 * the network is up, it sends an Install report, fetches flow packages and stores any returned
 * items through Flowutil. The install time is saved only at the end of that path, so the hourly
 * checks in BackgroundOperation keep starting this service until it gets there.
 */
package cn.com.wo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.com.wo.constants.Constants;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.flow.Flowutil;
import cn.com.wo.http.FlowPackage;
import cn.com.wo.http.Install;
import cn.com.wo.http.ShanPing;
import cn.com.wo.http.domain.FlowPAItem;
import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.FlowPackageRespone;
import cn.com.wo.util.ConnectUtil;
import cn.com.wo.util.LogUtil;

import java.util.List;

public class InstallService extends IntentService {

    public InstallService() {
        super("InstallService");
    }

    public InstallService(String name) {
        super(name);
    }

    /**
     * Set in onCreate to the service itself and used as the Context for every request and for
     * DataPreferences.
     */
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.DZYJTT("到InstallService--onHandleIntent");
        new ShanPing().getResponeObject(context, new AbsRequest(context));
        DataPreferences dp = DataPreferences.getInstance(context);
        // Both the elapsed time and network availability must hold; otherwise only ShanPing has
        // run.
        if (System.currentTimeMillis() - dp.getINSATLL_TIME() >= Constants.INT_DAY
                && ConnectUtil.IsNetWorkAvailble(context)) {
            new Install().getResponeObject(context, new AbsRequest(context));
            FlowPackageRespone response = new FlowPackage()
                    .getResponeObject(context, new AbsRequest(context));
            if (response != null) {
                List<FlowPAItem> items = response.getItems();
                if (items != null && !items.isEmpty()) {
                    Flowutil.writeFlowPackageItems(context, items);
                }
            }
            // Saved once the requests return, even when the flow package response is null or has
            // no items, so at most one full attempt is made per interval.
            dp.setINSATLL_TIME(System.currentTimeMillis());
        } else {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
