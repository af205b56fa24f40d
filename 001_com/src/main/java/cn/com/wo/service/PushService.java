/*
 * Background service that opens the push connection and records its lifecycle in a file. onCreate
 * creates the FileHelper, writes a marker and starts a thread that calls init. onStartCommand and
 * onDestroy reuse that helper, which exists by then because Android calls onCreate before either
 * of them.
 */
package cn.com.wo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.com.wo.config.AppConfig;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.push.ClientPortListener;
import cn.com.wo.test.FileHelper;
import cn.com.wo.util.JsonUtil;
import cn.com.wo.util.TimeUtil;

public class PushService extends Service {
	FileHelper fileHelper ;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("woservice", "oncreate" + TimeUtil.gettime());
		fileHelper = new FileHelper(getApplicationContext());
		fileHelper.writeSDFile("PushService_oncreate", "wll_client.txt");
		// init runs on its own thread, so onCreate returns without waiting for the connection
		// setup.
		new Thread(new Runnable() {
			@Override
			public void run() {
				init();
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		fileHelper.writeSDFile("PushService_onDestroy", "wll_client.txt");
		super.onDestroy();
		Log.i("woservice", "onDestroy");
	}

	/**
	 * Connects the push client (cn.com.wo.push) with this device's IMEI and number to the push
	 * server set in AppConfig.
	 */
	final void init() {
		ClientPortListener.init(JsonUtil.getPhoneIMEI(getApplicationContext()),
				DataPreferences.getInstance(getApplicationContext())
				.getPhoneNumber(), AppConfig.pushHost, AppConfig.pushPort);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("woservice", "onstart");
		// Logs the file contents as they stand before this start writes its two markers.
		Log.i("woservice", "readSDFile"+fileHelper.readSDFile("wll_client.txt"));
		fileHelper.writeSDFile("PushService_onstart", "wll_client.txt");
		fileHelper.writeSDFile("PushService_onstart11111111", "wll_client.txt");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind, so the service runs only while started.
		return null;
	}
	

}
