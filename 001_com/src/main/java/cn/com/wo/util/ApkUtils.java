package cn.com.wo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.wo.config.AppConfig;

/**
 * The app's own package values: version name and code, channel code and the device's IMEI.
 */
public class ApkUtils {

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** Version name sent as "appVer". */
	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	/** The channel code of this build. */
	public static String getApkCode(Context context) {
		return AppConfig.appId;
	}

	public static String getImei(Context context) {
		return JsonUtil.getPhoneIMEI(context);
	}
}
