/*
 * A sticky, unbound service that installs the crash handler and, when the push flag is set, starts
 * the push listener on its own thread. Every start command registers again a repeating hourly
 * alarm that broadcasts to BackgroundOperation, which may then start InstallService. onCreate must
 * run before onStartCommand because it sets the context field that the alarm code reads.
 */
package cn.com.wo.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import cn.com.wo.config.AppConfig;
import cn.com.wo.crash.CrashHandler;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.push.ClientPortListener;
import cn.com.wo.receiver.BackgroundOperation;
import cn.com.wo.util.JsonUtil;
import cn.com.wo.util.LogUtil;

public class WLLService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // context must be set first: the crash handler, the push thread and onStartCommand all
        // read it.
        context = this;
        // 初始化捕获未知异常
        CrashHandler.getInstance().init(context);
        if (DataPreferences.getInstance(context).getPUSH_FLAG()) {
            // init runs on a separate thread so onCreate does not wait on it; any exception is
            // swallowed, so push stays off with no sign of it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ClientPortListener.init(JsonUtil.getPhoneIMEI(context),
                                JsonUtil.getPhoneNumber(context), AppConfig.pushHost,
                                AppConfig.pushPort);
                    } catch (Exception e) {
                    }
                }
            }).start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止前台服务
        stopForeground(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start; repeated starts replace the same alarm instead of adding new ones,
        // because the PendingIntent below is looked up with FLAG_UPDATE_CURRENT.
        checkDownLoad(context, System.currentTimeMillis() + 1000 * 10);

        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then runs again with a null intent, which arms the alarm once more.
        return Service.START_STICKY;
    }

    Context context;

    // 通知服务器App是否已经安装，定时检查。
    public static void checkDownLoad(Context context, long startTime) {
        LogUtil.DZYJTT("到GxwsService--checkDownLoad");
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BackgroundOperation.class);
        PendingIntent pendingIntent = null;
        LogUtil.DZYJTT("BackgroundOperation执行了");
        // Request code 0 and the explicit intent to BackgroundOperation identify the
        // PendingIntent, so setRepeating replaces any earlier alarm for it;
        // ELAPSED_REALTIME_WAKEUP wakes the device, with the first run one second from now and
        // then every hour.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 每小时触发一次BackgroundOperation.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 1000, AlarmManager.INTERVAL_HOUR,
                pendingIntent);
    }

}
