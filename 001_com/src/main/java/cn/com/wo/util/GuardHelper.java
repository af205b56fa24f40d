/*
 * Sits in front of GuardManager: each method forwards to the matching call on GuardManager.get()
 * only when AppConfig.guardDisabled is false, and otherwise does nothing. Callers therefore need
 * no check of their own. The flag is read on every call, so changing it takes effect on the next
 * call.
 */
package cn.com.wo.util;

import android.content.Context;

import cn.com.wo.config.AppConfig;

import com.soldabex.safe.GuardManager;

/**
 * 调用锋卫的接口类
 *
 */

public class GuardHelper {
	
	/**
	 * 启动优化功能
	 * @param context
	 */
	public static void startOptimizer(Context context){
		if(!AppConfig.guardDisabled){
			GuardManager.get().startOptimizer(context);
		}
	}
	
	/**
	 * 启动二维码扫描
	 * @param context
	 */
	public static void startQrCodeScan(Context context){
		if(!AppConfig.guardDisabled){
			GuardManager.get().startQRCodeScan(context);
		}
	}
	
	/**
	 * 开始录音功能
	 * @param context
	 */
	public static void startCallRecord(Context context){
		if(!AppConfig.guardDisabled){
			GuardManager.get().startCallRecord(context);
		}
		
	}
	
	/**
	 * 启动快速举报
	 * @param context
	 */
	public static void startQuickReport(Context context){
		if(!AppConfig.guardDisabled){
			GuardManager.get().startQuickReport(context);
		}
		
	}
	
	/**
	 * 登录
	 * @param context
	 * @param phoneNumber
	 * @param token
	 */
	public static void login(Context context, String phoneNumber, String token){
		if(!AppConfig.guardDisabled){
			// The context parameter is not used; only the phone number and token are forwarded,
			// and logout likewise forwards nothing.
			GuardManager.get().login(phoneNumber, token);
		}
		
	}
	
	/**
	 * 退出登录
	 * @param context
	 */
	public static void logout(Context context){
		if(!AppConfig.guardDisabled){
			GuardManager.get().logout();
		}
		
	}
	
	/**
	 * 启动骚扰拦截
	 * @param context
	 */
	public static void startAntiSpam(Context context){
		if(!AppConfig.guardDisabled){
			GuardManager.get().startAntiSpam(context);
		}
		
	}

}
