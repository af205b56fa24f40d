/*
 * Receives the hourly alarm set by WLLService.checkDownLoad and starts InstallService only when at
 * least Constants.INT_DAY milliseconds have passed since the install time stored in
 * DataPreferences.
 */
package cn.com.wo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.wo.constants.Constants;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.service.InstallService;
import cn.com.wo.util.LogUtil;

public class BackgroundOperation extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.DZYJTT("到BackgroundOperation--onReceive");
        // InstallService checks the same interval again, so starting it from here is still gated
        // there.
        if (System.currentTimeMillis()
                - DataPreferences.getInstance(context).getINSATLL_TIME() >= Constants.INT_DAY) {
            // 定时通知服务器更新安装信息。
            Intent serviceIntent = new Intent(context, InstallService.class);
            context.startService(serviceIntent);
        }
    }

}
