/*
 * Writes an info-level log line only when AppConfig.logEnabled is set; otherwise the call does
 * nothing.
 */
package cn.com.wo.util;

import android.util.Log;

import cn.com.wo.config.AppConfig;

/**
 * Logs 日志输出管理类
 */
public class LogUtils2 {

	public static void logInfo(String tag, String msg) {
		if (AppConfig.logEnabled) {
			Log.i(tag, msg);
		}
	}
}
