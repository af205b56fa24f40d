/*
 * Collects device, network, locale and fixed request fields into one JSON object and encrypts it
 * for sending. encryptDeviceInfo calls buildJsonString, which calls buildJson, which calls each
 * getter in turn. The resulting string goes to CryptoUtils.encryptString under encryptionKey, the
 * same static key that CryptoUtils.decryptString uses to read data back. The screen sizes need an
 * Activity, so one must be passed alongside the Context.
 */
package cn.com.wo.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

	/**
	 * The field is public and not final, so reassigning it changes both the output of
	 * encryptDeviceInfo and what CryptoUtils.decryptString can decrypt.
	 */
	public static String encryptionKey = "YOUR_ENCRYPTION_KEY";
    
   /**
	  * 获得手机操作系统版本号
	  * @return
	  */
	 public static String getSystemVersion(){
		 return android.os.Build.VERSION.RELEASE;
	 }

	/**
	  * 获得sim卡的序列号
	  * 
	  * @param context上下文
	  * @return IMSI --sim卡的序列号
	  */
	 public static String getImsi(Context context) {
		 String imsi = null; 
		 TelephonyManager tManager = (TelephonyManager) context
		 				.getSystemService(Context.TELEPHONY_SERVICE);
		 // The manager is null-checked, but getSubscriberId can still return null, for example
		 // when no SIM is present.
		 if(tManager!=null){
			 imsi = tManager.getSubscriberId();
		 }

		 return imsi;
	 }
	 
	  /**
	  * 获得手机IMEI编号
	  * @param context
	  * @return
	  */
	public static String getImei(Context context) {
		String imei= null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager!=null){
			imei= telephonyManager.getDeviceId();
		}
		return imei;
	}
	 
	 /**
	  * 获取手机mac地址
	  * @param context
	  * @return
	  */
	 public static String getMacAddress(Context context){
		 String mac = null;
		 WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		 WifiInfo info = wifi.getConnectionInfo();
		 
		 if(info!=null){
			 mac = info.getMacAddress();
		 }
		 return mac;
	 }
	 
	/**
	  * 获得手机型号
	  * @return
	  */
	 public static String getModel() {
		 return android.os.Build.MODEL;
	 }
	 
	 /**
	  * 获得网络型号
	  * @param context
	  * @return
	  * 以2/3G/4G/代表   WIFI":"1“"2G”:"2","3G":"3","4G":"4"
	  */
	 public static String getNetworkType(Context context){
		 String networkType="";
		 ConnectivityManager connectMgr = (ConnectivityManager)
				 context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo info = connectMgr.getActiveNetworkInfo();
		 // With no active or connected network, networkType stays "", which falls through to code
		 // "1" at the end, the same code as WIFI.
		 if(info!=null&&info.isConnected()){
			 if(info.getType()==ConnectivityManager.TYPE_WIFI){
				networkType="WIFI";
			 }
			 else if(info.getType()==ConnectivityManager.TYPE_MOBILE){
				 // The subtype name is kept only as a fallback for the default branch, where it is
				 // compared by name.
				 networkType = info.getSubtypeName();
               switch (info.getSubtype()) {  
               //2G 
               case TelephonyManager.NETWORK_TYPE_1xRTT:
               case TelephonyManager.NETWORK_TYPE_CDMA:
               case TelephonyManager.NETWORK_TYPE_EDGE:
               case TelephonyManager.NETWORK_TYPE_GPRS:
               case TelephonyManager.NETWORK_TYPE_IDEN:  
            	   networkType="2G";
                   break;  
               //3G  
               case TelephonyManager.NETWORK_TYPE_EVDO_0:
               case TelephonyManager.NETWORK_TYPE_EVDO_A:
               case TelephonyManager.NETWORK_TYPE_UMTS:
               case TelephonyManager.NETWORK_TYPE_HSDPA:
               case TelephonyManager.NETWORK_TYPE_HSPA:
               case TelephonyManager.NETWORK_TYPE_HSUPA:
               case TelephonyManager.NETWORK_TYPE_EHRPD:
               case TelephonyManager.NETWORK_TYPE_EVDO_B:
               case TelephonyManager.NETWORK_TYPE_HSPAP:
            	   networkType="3G";
            	   break;
               case TelephonyManager.NETWORK_TYPE_LTE:
            	   networkType="4G";
            	   break;
               // Codes not listed here land in the default branch. There a subtype name of
               // TD-SCDMA, WCDMA or CDMA2000 becomes "3G". Any other name stays raw and later maps
               // to "1".
               case TelephonyManager.NETWORK_TYPE_UNKNOWN:
               default:
                   if(networkType.equalsIgnoreCase("TD-SCDMA")  
                           || networkType.equalsIgnoreCase("WCDMA")   
                           || networkType.equalsIgnoreCase("CDMA2000"))  
                   {   
                	   networkType="3G";
                   }
               }
             }
            
		 }
		 // The label is turned into the numeric code that is sent: for example, LTE gives "4G" and
		 // then "4", and HSPA gives "3G" and then "3".
		 String netType="";
		 if("WIFI".equals(networkType)){
			 netType = "1";
		 }
		 else if("2G".equals(networkType)){
			 netType="2";
		 }
		 else if("3G".equals(networkType)){
			 netType="3";
		 }
		 else if("4G".equals(networkType)){
			 netType="4";
		 }
		 else{
			 // Empty and unrecognised labels, such as a raw subtype name, also become "1".
			 netType="1";
		 }
		 return netType;
	 }
	 
	 /**
	  * 获得当前手机语言
	  * @return
	  */
	 public static String getLanguage(){
		 // Only the language code is returned, for example "zh", with no region.
		 return Locale.getDefault().getLanguage();  //zh
	 }
	 
	 /**
	  * 获得APk 渠道代码
	  * @param context
	  * @return
	  */
	 public static String getApkCode(Context context){
		 return ApkUtils.getApkCode(context);
	 }
	 
	 public static String getSdkVersion(){
		 return "1.0.0";
	 }
	 
	 /**
	  * 获取AndroidId
	  * @param context
	  * @return
	  */
	 public static String getAndroidId(Context context){
		 return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
	 }
	 
	 public static String getOperatorName(Context context){
		 String operatorName = null;
		 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		 // Several codes map to the same name. An empty or unlisted code leaves null, and
		 // JSONObject.put with a null value removes the key, so "Mso" is then absent.
		 String operator = tm.getSimOperator();
		 if(operator!=null){
			 //中国移动
			 if("46000".equals(operator)|| "46002".equals(operator) || "46007".equals(operator)){
				 operatorName = "中国移动";
			 }else if("46001".equals(operator)){
				 //中国联通
				 operatorName = "中国联通";
			 }else if ("46003".equals(operator)){
				 //中国电信
				 operatorName = "中国电信";
			 }
		 }
		 
		 return operatorName;
	 }
	 
	 public static String getAppId() {
	        return "YOUR_APP_ID";
	  }

	    public static String getSlotId() {
	        return "YOUR_SLOT_ID";
	  }

	    public static String getActivityId() {
	        return "cn.com.wo.fragment.FirstPageFragment";
	  }


	    //时间戳
	    public static String getTimestamp() {
		 String timestamp = "";
		 long currentTimeMilles = System.currentTimeMillis();
		 // The value is milliseconds since the epoch as a decimal string, regenerated on every
		 // call.
		 timestamp = currentTimeMilles+"";
		 return timestamp;
	}
	    
	    //获取rom_OEM
	    public static String getRomOem() {
	        return null;
	  }

	    //获取rom_version
	    public static String getBrand() {
	         return android.os.Build.BRAND;
	   }

	    public static String getScreenWidth(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();
		// The metrics describe the area available to the app, which can leave out system bars.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        return dm.widthPixels+"";
	   }

	    public static String getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        return dm.heightPixels+"";
	   }
        //systemType
	    public static String getSystemType() {
	        return "1";
	   }
       //ip
	    public static String getIp() {
	        return null;
	   }
        //获取请求广告资源的宽
	    public static String getAdWidth() {
	        return "1080";
	   }
        //获取请求广告资源的高
	    public static String getAdHeight() {
	        return "408";
	   }
    
    /**
     * 把本频道内手机信息的信息拼成json并转化为字符串
     * @param context
     * @return
     * @throws JSONException 
     */
    private static JSONObject buildJson(Context context,Activity activity) throws JSONException {
        JSONObject obj = new JSONObject();
        
        obj.put("SystematicCode", getSystemVersion());
        obj.put("imsi", getImsi(context));
        obj.put("imei", getImei(context));
        obj.put("Mac", getMacAddress(context));
        obj.put("PhoneCode", getModel());
        obj.put("NETWORK", getNetworkType(context));
        obj.put("language", getLanguage());
        obj.put("Apkcode", getApkCode(context));
        obj.put("SdK_Version", getSdkVersion());
        obj.put("AndroidId", getAndroidId(context));
        obj.put("Mso", getOperatorName(context));
        obj.put("appid", getAppId());
        obj.put("slotID", getSlotId());
        obj.put("activity_id", getActivityId());
        obj.put("timer", getTimestamp());
        // getRomOem and getIp always return null, and put with null removes the key, so "Rom_oem"
        // and "ip" never appear. "Rom_version" carries Build.BRAND.
        obj.put("Rom_oem", getRomOem());
        obj.put("Rom_version", getBrand());
        obj.put("screenWidth", getScreenWidth(activity));
        obj.put("screenHeight", getScreenHeight(activity));
        obj.put("systemType", getSystemType());
        obj.put("ip", getIp());
        obj.put("adWidth", getAdWidth());
        obj.put("adHeight", getAdHeight());
        
        // This logs through Log.i directly, so it is not governed by AppConfig.logEnabled.
        Log.i("system_message", "json to String : " + obj.toString());
        
        return obj;
    }
    
    
    private static String buildJsonString(Context context,Activity activity) {
    	String str = null;
    	
    	try {
    		JSONObject obj = buildJson(context,activity);
    		Log.i("system_message", "json:  " + obj.toString());
    		str = obj.toString();
    	} catch (JSONException e) {
    		Log.i("erroMessage", "JsontoString fail");
    		e.printStackTrace();
    		// On JSONException this returns null. encryptDeviceInfo then passes null to
    		// encryptString, whose content.getBytes throws inside its try, so the final result is
    		// also null.
    		return null;
    	}
    		
        return str;
    }
    /**
     * 加密
     * @param context
     * @return
     */
    public static String encryptDeviceInfo(Context context,Activity activity) {
    	String json = buildJsonString(context,activity);
    	// The result is URL-safe Base64 from CryptoUtils, which CryptoUtils.decryptString can read
    	// back as long as encryptionKey is unchanged.
    	String encrypted = CryptoUtils.encryptString(json, encryptionKey);
    	Log.i("system_message","eeacf6fd:  "+encrypted);
        return encrypted;
    }
    
    
}
