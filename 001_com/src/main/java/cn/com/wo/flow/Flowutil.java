/*
 * Static helpers for the flow screens. They build paths in the app's private files directory, and
 * read and write the cached package list through SerializeUtils. FlowFragment writes that cache
 * after a refresh and reads it on every view build. Other helpers read or flip the mobile-data
 * switch through reflection on ConnectivityManager's internal mService object. Every reflection
 * step can fail by platform version or permission; these helpers print the error and carry on.
 */
package cn.com.wo.flow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.com.wo.http.domain.FlowPAItem;
import cn.com.wo.util.SerializeUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class Flowutil {

	// 获取流量套餐信息缓存文件的 文件路径
	public static String getFPFileName(Context context) {
		// Internal storage private to the app, so the cache needs no storage permission.
		File f = context.getFilesDir();
		// 缓存流量套餐列表信息的文件 “fp.txt”
		String fp = f.getAbsolutePath() + File.separator + "fp.txt";
		Log.d("ZYJ:", "path--" + fp);
		return fp;
	}
	
	// 获取套餐项图片的本机存储路径
	public static String getFPPicName(Context context,String name_) {
		File f = context.getFilesDir();
		// For example, name_ "a1" gives <filesDir>/a1.png.
		String fp = f.getAbsolutePath() + File.separator + name_+".png";
		Log.d("ZYJ:", "path--" + fp);
		return fp;
	}
	
	// 读取流量套餐信息缓存文件
	public static List<FlowPAItem> getFlowPackageItems(Context context){
		List<FlowPAItem> list= null;
		String fpfileName=getFPFileName(context);
		if (!"".equals(fpfileName)) {
			// The cast is unchecked: element types are not verified here, so a file holding other
			// objects fails only when an element is used.
			list=(List<FlowPAItem>)SerializeUtils.readSerializableObject(fpfileName);
		}
		return list;
	}
	
	// 获取手机的数据连接开启状态
	public static boolean getMobileDataEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean b = false;

		try {
			// getDeclaredField looks only at the exact runtime class, not its superclasses.
			Field iConnectivityManagerField = Class.forName(
					cm.getClass().getName()).getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(cm);

			Method getMobileDataEnabledMethod = Class
					.forName(iConnectivityManager.getClass().getName())
					.getDeclaredMethod("getMobileDataEnabled");

			b = (Boolean) getMobileDataEnabledMethod
					.invoke(iConnectivityManager);
		} catch (Exception e) {
			e.printStackTrace();
			
		}

		return b;
	}

	// 将手机的数据连接切换为与当前相反的状态
	public static void toggleMobileData(Context context, boolean onoff) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			Field iConnectivityManagerField = Class.forName(
					cm.getClass().getName()).getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(cm);
			Class cmClass = Class.forName(iConnectivityManager.getClass()
					.getName());

			Method getMobileDataEnabledMethod = cmClass
					.getDeclaredMethod("getMobileDataEnabled");

			// The new state is derived from the current one: if b is true, false is written. Two
			// calls in a row restore the original setting.
			boolean b = (Boolean) getMobileDataEnabledMethod
					.invoke(iConnectivityManager);

			Method setMobileDataEnabledMethod = cmClass.getDeclaredMethod(
					"setMobileDataEnabled", Boolean.TYPE);
			// The setter is made accessible because it may not be public; the getter call above
			// relies on being reachable without this.
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, !b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets an explicit state instead of flipping the current one; each reflective failure is
	 * printed and swallowed, so the caller cannot tell it failed.
	 */
	private void setMobileDataEnabled(Context context, boolean enabled) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			final Field iConnectivityManagerField = Class.forName(
					cm.getClass().getName()).getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField
					.get(cm);
			final Method setMobileDataEnabledMethod = Class.forName(
					iConnectivityManager.getClass().getName())
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	//把流量套餐信息保存到缓存文件中
	public static void writeFlowPackageItems(Context context,List<FlowPAItem> list){
		// A null list is ignored and the old cache stays. An empty list would still overwrite it,
		// so callers filter empties first.
		if (list!=null) {
			String fpfileName=getFPFileName(context);
			if (!"".equals(fpfileName)) {
				SerializeUtils.writeSerializableObject(fpfileName, list);
			}
		}
	}
	
}
