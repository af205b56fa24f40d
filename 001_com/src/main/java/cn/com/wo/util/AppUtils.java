/*
 * Static helpers that open in-app web pages, register the app's broadcast receiver, and read
 * account and device identifiers. The two start methods check connectivity through NetworkUtils
 * before anything else and pass the URL as an intent extra. Account values come from the
 * PreferenceStore singleton. Device values come from TelephonyManager, Build and PackageManager,
 * and isTopActivity inspects the running task list.
 */
package cn.com.wo.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.wo.activity.NewsUrlActivity;
import cn.com.wo.activity.UrlActivity;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;

import java.util.List;

public class AppUtils {
	
	/**
	 * 跳转到新闻具体内容页面
	 * @param context
	 * @param newsUrl
	 */
	public static void startNewsActivity(Context context, String newsUrl) {
		// Connectivity is checked before the URL, so an offline user sees the connect prompt even
		// when the link is also empty.
		if(NetworkUtils.isNetworkAvailable(context)) {    //判断当前网络是否可用
	        if(!TextUtils.isEmpty(newsUrl)) {    //判断当前新闻链接是否有效
	        	Intent intent = new Intent(context, NewsUrlActivity.class);
	        	intent.putExtra("NewsUrl", newsUrl);
	        	context.startActivity(intent);
	        } else {
	        	Toast.makeText(context, "哎呀链接找不到了请重新再试", Toast.LENGTH_SHORT).show();
	        }
		} else {
			Toast.makeText(context, "请先连接网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 跳转到网页
	 * @param context
	 * @param url
	 */
	public static void startUrlActivity(Context context, String url) {
		if(NetworkUtils.isNetworkAvailable(context)) {    //判断当前网络是否可用
	        // An empty URL does nothing here and shows no toast, unlike startNewsActivity.
	        if(!TextUtils.isEmpty(url)) {
	            Intent intent = new Intent(context, UrlActivity.class);
	            intent.putExtra("Url", url);
	            // FLAG_ACTIVITY_NEW_TASK lets this be called from a non-Activity context such as a
	            // receiver or the application context; startNewsActivity does not set it.
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(intent);
	        }
		} else {
			Toast.makeText(context, "请先连接网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 注册相应广播的接收器
	 * @param context
	 * @param receiver
	 */
    public static void registerActionReceiver(Context context, BroadcastReceiver receiver) {
    	IntentFilter intentFilter = new IntentFilter();
    	// One receiver gets both actions, so its onReceive has to tell them apart by the intent
    	// action. The caller must later unregister it on the same context.
    	intentFilter.addAction(AppConfig.quiceAction);
    	intentFilter.addAction(AppConfig.loginAction);
    	context.registerReceiver(receiver, intentFilter);
    }
    
    /**
     * 获取电话号码
     * @param context
     * @return
     */
	public static String getUserId(Context context){
		return PreferenceStore.getInstance(context).getPhoneNumber();
	}
	/**
	 * 获取用户token
	 * @param context
	 * @return
	 */
	public static String getToken(Context context) {
		return PreferenceStore.getInstance(context).getToken();
	}
	/**
	 * 获取手机IMEI编号
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// This returns the same value as getDeviceId below, since both call
		// TelephonyManager.getDeviceId, which needs the READ_PHONE_STATE permission.
		return telephonyManager.getDeviceId();
	}
	
	/**
	  * 获得sim卡的序列号
	  * 
	  * @param context上下文
	  * @return IMSI --sim卡的序列号
	  */
	 public static String getImsi(Context context) {
		 TelephonyManager tManager = (TelephonyManager) context
				 .getSystemService(Context.TELEPHONY_SERVICE);
		 return tManager.getSubscriberId();
	 }
	 
	 /**
	  * 获得品牌名称
	  * @param context
	  * @return 
	  * 
	  */
	 public static String getBrand(Context context){
		 return android.os.Build.BRAND;
	 }
	 
	 /**
	  * 获得品牌型号
	  * @param context
	  * @return
	  */
	 public static String getModel(Context context){
		 return android.os.Build.MODEL;
	 }
	 
	 /**
	  * 获得设备信息
	  * @param context
	  * @return
	  */
	 public static String getDeviceId(Context context){
		 TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);	
		 return tManager.getDeviceId();
	 }
	 /**
	  * 获得操作系统版本
	  * @param context
	  * @return
	  */
	 public static String getOsVersion(Context context) {
		 return android.os.Build.VERSION.RELEASE;
	 }
	 
	 /**
	  * 获取版本名称
	  * @param context
	  * 
	  */
	 public static String getAppVersionName(Context context) {
        // A lookup failure yields "no Version" instead of an exception.
        String versionName="";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "no Version";
        }
        return versionName;
    }
	 
	 /**
	  * 判断当前activity是否在栈的顶端
	  * @param context
	  * @param activitySimpleName
	  * @return
	  */
	 public static boolean isTopActivity(Context context, String activitySimpleName) {
		// A null context or an empty name returns false without querying the ActivityManager.
		if(context == null || TextUtils.isEmpty(activitySimpleName)) {
			return false;
		}
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the front task is requested, so only the activity at the very top is compared.
		List<ActivityManager.RunningTaskInfo> task = manager.getRunningTasks(1);
		for(ActivityManager.RunningTaskInfo taskInfo: task) {
			// The match is a substring test on the short class name: "Main" would also match
			// ".MainDetailActivity".
			if(taskInfo.topActivity.getShortClassName().contains(activitySimpleName)) {
				return true;
			}
		}
		return false;	
	 }
}
