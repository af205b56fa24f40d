/*
 * Process-wide holder of the call-window settings. init copies a VelrotoWindowConfiguration into
 * SharedPreferences once, and after that every getter and setter works on those preferences, not
 * on the configuration object. The singleton from getInstance must be given init before any getter
 * or setter, because sp stays null until then. config seeds the preferences only when the key
 * isShowOutCallWindow is absent, so values changed through setters survive later launches; it also
 * publishes apiKey and signature into ApiConstants. Setters that switch on recognition or the mark
 * window also switch on the recognition-service flag.
 */
package com.velroto.reverselookup;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velroto.reverselookup.app.ApplicationContext;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.reverselookup.util.LogUtil;
import com.velroto.reverselookup.util.SPUtil;

public class VelrotoWindowManager {

	private static final String TAG = VelrotoWindowManager.class.getSimpleName();
	// 默认窗口显示时长(毫秒)
	static final int DEFUALT_WINDOW_DURATION = 5000;
	/**
	 * The only value other than DEFUALT_WINDOW_DURATION that setOutWindowDuration can store.
	 */
	static final int DEFUALT_WINDOW_DURATION_LONG = 10000;

	/**
	 * Non-null once init has run; a repeated init keeps the first configuration and skips config.
	 */
	private VelrotoWindowConfiguration configuration;

	private Context context;

	private SharedPreferences sp;

	VelrotoWindowManager() {
	}

	/**
	 * Logs the settings with apiKey and signature masked, seeds preferences on first run and
	 * copies the credentials into ApiConstants; reached only from the first init.
	 */
	private void config() {

		Log.e(TAG, "********VelrotoWindowManager init**********");
		LogUtil.i(TAG, "isShowOutCallWindow=" + configuration.showOutCallWindow);
		LogUtil.i(TAG, "isShowIncomingCallWindow=" + configuration.showIncomingCallWindow);
		LogUtil.i(TAG, "isShowMarkWindow=" + configuration.showMarkWindow);
		LogUtil.i(TAG, "enableOutCallRecognize=" + configuration.enableOutCallRecognize);
		LogUtil.i(TAG, "enableIncomingCallRecognize=" + configuration.enableIncomingCallRecognize);
		LogUtil.i(TAG, "enableRecognizeService=" + configuration.enableRecognizeService);
		LogUtil.i(TAG, "isShowOutCallWindow=" + configuration.showOutCallWindow);
		LogUtil.i(TAG, "outWindowDuration=" + configuration.outWindowDuration);
		LogUtil.i(TAG, "incomingWindowDuration=" + configuration.incomingWindowDuration);
		LogUtil.i(TAG, "apiKey=" + (configuration.apiKey == null ? "null" : "***"));
		LogUtil.i(TAG, "signature=" + (configuration.signature == null ? "null" : "***"));
		LogUtil.i(TAG, "htmlCacheDir=" + configuration.htmlCacheDir);

		// 当sharedPreferences没有相应的key的时候,初始化sharedPreferences
		SharedPreferences.Editor editor = sp.edit();
		// The presence of this one key stands for the whole group. Once any run has seeded it, a
		// new configuration's flags and durations are not written, and the stored values win.
		if(!sp.contains("isShowOutCallWindow")) {
			editor.putBoolean("isShowOutCallWindow", configuration.showOutCallWindow);
			editor.putBoolean("isShowIncomingCallWindow", configuration.showIncomingCallWindow);
			editor.putBoolean("isShowMarkWindow", configuration.showMarkWindow);
			editor.putBoolean("enableOutCallRecognize", configuration.enableOutCallRecognize);
			editor.putBoolean("enableIncomingCallRecognize", configuration.enableIncomingCallRecognize);
			editor.putBoolean("enableRecognizeService", configuration.enableRecognizeService);
			editor.putInt("outWindowDuration", configuration.outWindowDuration);
			editor.putInt("incomingWindowDuration", configuration.incomingWindowDuration);
			editor.putBoolean("isIncomingWindowDismissIdle", configuration.incomingWindowDismissIdle);
			if(configuration.incomingWindowDismissIdle) {
				editor.putString("incoming_time", ApiConstants.incomingTimeValues[1]);
			}else {
				editor.putString("incoming_time", ApiConstants.incomingTimeValues[0]);
			}
			// commit writes synchronously, so the getters below see the seeded values as soon as
			// init returns.
			editor.commit();
		}

		
		// An empty or null key leaves ApiConstants.apiKey as it was; the signature check below
		// does the same for apiSecret.
		if(configuration.apiKey==null||"".equals(configuration.apiKey)) {
			Log.e(TAG, "apiKey must not null");
		}else {
			ApiConstants.apiKey = configuration.apiKey;
		}
		
		
		if(configuration.signature==null||"".equals(configuration.signature)) {
			Log.e(TAG, "signature must not null");
		}else {
			ApiConstants.apiSecret = configuration.signature;
		}

	}

	/**
	 * 获取IMEI
	 * 
	 * @param context
	 * @return 手机IMEI, 获取不到时返回15个0
	 */
	private  String getDeviceID(Context context) {
		// Returns a fixed default string when no TelephonyManager is available or it reports no
		// ID; otherwise returns the ID it reports.
		String deviceID;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm == null) {
			deviceID = "000000000000000";
		} else {
			if (tm.getDeviceId() == null) {
				deviceID = "000000000000000";
			} else {
				deviceID = tm.getDeviceId();
			}
		}
		return deviceID;
	}

	public static VelrotoWindowManager getInstance() {
		return InstanceHolder.instance;
	}

	public int getIncomingWindowDuration() {

		// The default is returned only when the preference has never been written, that is, before
		// config has seeded it.
		return sp.getInt("incomingWindowDuration", VelrotoWindowManager.DEFUALT_WINDOW_DURATION);

	}

	public int getOutWindowDuration() {

		return sp.getInt("outWindowDuration", VelrotoWindowManager.DEFUALT_WINDOW_DURATION);

	}

	/**
	 * Keeps the application context rather than the one passed in, so the long-lived singleton
	 * does not hold on to a caller's Activity.
	 */
	public synchronized void init(Context context, VelrotoWindowConfiguration configuration) {
		if (configuration == null) {
			throw new IllegalArgumentException("VelrotoWindowConfiguration is null");
		}
		// Only the first call with a non-null configuration runs config; later calls log and fall
		// through to the two ApiConstants assignments.
		if (this.configuration == null) {
			this.context = context.getApplicationContext();
			this.configuration = configuration;

			sp = SPUtil.getSharedPreferences(context);

			ApplicationContext.getInstance().init(this.context);

			config();

		} else {
			Log.e(TAG, "repeat init");
		}
		// These run on every init, including repeated ones, so packageName and deviceId are
		// refreshed each time.
		ApiConstants.packageName = context.getPackageName();
		ApiConstants.deviceId = getDeviceID(context);
	}

	public boolean isEnableIncomingCallRecognize() {
		return sp.getBoolean("enableIncomingCallRecognize", false);
	}

	public boolean isEnableOutCallRecognize() {
		return sp.getBoolean("enableOutCallRecognize", false);
	}

	public boolean isEnableRecognizeService() {
		return sp.getBoolean("enableRecognizeService", false);
	}

	public boolean isIncomingWindowDismissIdle() {
		return sp.getBoolean("isIncomingWindowDismissIdle", false);
	}

	public boolean isShowIncomingCallWindow() {
		return sp.getBoolean("isShowIncomingCallWindow", false);
	}

	public boolean isShowMarkWindow() {
		return sp.getBoolean("isShowMarkWindow", false);
	}

	public boolean isShowOutCallWindow() {
		return sp.getBoolean("isShowOutCallWindow", false);
	}

	/**
	 * Enabling writes the service flag first. Disabling leaves the service flag on, so turning off
	 * both kinds of recognition does not stop the service setting.
	 */
	public void setEnableIncomingCallRecognize(boolean enable) {
		if(!this.isEnableRecognizeService()&&enable) {
			this.setEnableRecognizeService(true);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("enableIncomingCallRecognize", enable);
		editor.commit();
	}

	public void setEnableOutCallRecognize(boolean enable) {
		if(!this.isEnableRecognizeService()&&enable) {
			this.setEnableRecognizeService(true);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("enableOutCallRecognize", enable);
		editor.commit();
	}

	public void setEnableRecognizeService(boolean enable) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("enableRecognizeService", enable);
		editor.commit();
	}

	public void setIncomingWindowDismissIdle(boolean enable) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isIncomingWindowDismissIdle", enable);
		editor.commit();
	}

	/**
	 * Clamps upward only: 3000 is stored as 5000, and 8000 is stored as 8000.
	 */
	public void setIncomingWindowDuration(int duration) {
		int d = duration;
		if (duration < DEFUALT_WINDOW_DURATION)
			d = DEFUALT_WINDOW_DURATION;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("incomingWindowDuration", d);
		editor.commit();
	}

	/**
	 * Snaps to one of two values: anything up to 5000 (including negatives) stores 5000, and
	 * anything above it, such as 7000 or 30000, stores 10000.
	 */
	public void setOutWindowDuration(int duration) {
		int d = duration;
		if (duration > DEFUALT_WINDOW_DURATION) {
			d = DEFUALT_WINDOW_DURATION_LONG;
		}else {
			d = DEFUALT_WINDOW_DURATION;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("outWindowDuration", d);
		editor.commit();
	}

	/**
	 * Unlike setShowMarkWindow, this leaves the recognition-service flag untouched.
	 */
	public void setShowIncomingCallWindow(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isShowIncomingCallWindow", show);
		editor.commit();
	}

	public void setShowMarkWindow(boolean show) {
		if(!this.isEnableRecognizeService()&&show) {
			this.setEnableRecognizeService(true);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isShowMarkWindow", show);
		editor.commit();
	}

	public void setShowOutCallWindow(boolean show) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isShowOutCallWindow", show);
		editor.commit();
	}

	/**
	 * Holds the single VelrotoWindowManager, created when first asked for.
	 */
	static class InstanceHolder {
	    /**
	     * JVM class initialisation runs once, so concurrent getInstance calls all receive this
	     * same object without extra locking.
	     */
	    static final VelrotoWindowManager instance = new VelrotoWindowManager();
	}
}
