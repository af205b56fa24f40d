/*
 * Singleton builder that lists running processes the caller may stop, and then stops them. The
 * scan filters the running-process list against a bundled restricted-name list, the packages that
 * answer the home intent, a saved white list and this app's own package. It measures each
 * remaining process's private dirty memory and reports it with its app label. The kill task calls
 * killBackgroundProcesses for each listed process name, pauses briefly after each one, and reports
 * each item.
 */
package com.soldabex.safe.sdk.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.soldabex.safe.sdk.internal.CleanTaskRunner.DeleteTaskBase;
import com.soldabex.safe.sdk.internal.ScanResult.ProcessScanResult;
import com.soldabex.safe.sdk.internal.ScanTaskRunner.ScanTaskBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行加速器处理模块
 */
final class ProcessCleanTaskFactory extends OptimizeTaskBuilder {

	private ProcessCleanTaskFactory(){}
	
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static ProcessCleanTaskFactory mInstance = new ProcessCleanTaskFactory();
	
	public static ProcessCleanTaskFactory getInstance(){
		return mInstance;
	}
	
	@Override
	final DeleteTaskBase createTaskModel(CleanCallback callback) {
		return new ProcessKillTask(callback);
	}

	@Override
	final ScanTaskBase createTaskModel(CleanTaskCallback callback) {
		return new ProcessScanTask(callback);
	}
	
	
	static final class ProcessScanTask extends ScanTaskBase {

		public ProcessScanTask(CleanTaskCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runScan();
		}

		private Void runScan() {
			if(isCancelled()) return null;
			CleanTaskCallback.ProcessScanCallback callback = (CleanTaskCallback.ProcessScanCallback)request; 
			try {
				// With the feature flag off, the scan finishes at once with no processes.
				if(!FeatureFlags.processScanEnabled){
					callback.onScanFinished();
					return null;
				}
				ActivityManager am = (ActivityManager) SdkEnvironment.getContext().getSystemService(Context.ACTIVITY_SERVICE);
				PackageManager pm = SdkEnvironment.getContext().getPackageManager();

				List<ActivityManager.RunningAppProcessInfo> processes = NoInstanceUtils.getRunningProcesses(SdkEnvironment.getContext());
				// Entries in this bundled list are matched as substrings of the process name, so
				// one entry can exclude many processes.
				List<String> restrict = WhiteAppList.readAssetWhiteList();
				
				//获取桌面主屏Home的包名
				List<String> launcherPkgs = new ArrayList<String>();
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				// Collects the package of every activity that handles the home intent, so launcher
				// processes are never offered for killing.
				for(ResolveInfo info:SdkEnvironment.getContext().getPackageManager().queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY)){
					if(info != null && info.activityInfo != null && info.activityInfo.packageName != null){
						launcherPkgs.add(info.activityInfo.packageName);
					}
				}
				
				final List<String> savedData = WhiteAppList.readWhiteList();
				pro:for(ActivityManager.RunningAppProcessInfo process:processes){
					if(isCancelled()) return null;
					String name = process.processName;
					// Skips this app's own process and any process without a name.
					if(SdkEnvironment.getContext().getPackageName().equals(name) || name == null || name.length()==0) continue pro;
					
					//判断是否是系统进程，或系统常见进程
					for(String para:restrict) if(name.contains(para)) continue pro;
					//判断是否是桌面应用，桌面主屏进程不能杀
					if(launcherPkgs.contains(name)) continue;
					
					// Unlike the substring match on the restricted list, this check and the
					// launcher check need the whole process name to equal an entry, so a process
					// such as pkg:service passes both.
					if( savedData.contains(name)) continue pro;
					
					ProcessScanResult result = new ProcessScanResult();
					result.processName = name;
					result.pid = process.pid;
					// getTotalPrivateDirty is in kilobytes, and the multiplication turns it into
					// bytes. For example, 2048 KB becomes 2,097,152 bytes.
					result.size = am.getProcessMemoryInfo(new int[]{result.pid})[0].getTotalPrivateDirty() * 1024;
					ApplicationInfo tmpInfo;
					// Process names that are not package names, such as those with a :suffix, fail
					// this lookup and fall back to the raw process name as the label.
					try {
						tmpInfo = pm.getApplicationInfo(name, 0);
						result.name = tmpInfo.loadLabel(pm).toString();
					} catch (PackageManager.NameNotFoundException e) {
						result.name = name;
					}
					// A cancel in mid-loop returns without onScanFinished.
					if(!isCancelled())((CleanTaskCallback.ProcessScanCallback)request).onProcessFound(result);
					else return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Also reached after an exception ends the loop early, so the caller still gets the
			// end callback for a partial list.
			if( !isCancelled() ) ((CleanTaskCallback.ProcessScanCallback)request).onScanFinished();
			return null;
		}
	}
	
	
	
	static final class ProcessKillTask extends DeleteTaskBase {

		public ProcessKillTask(CleanCallback callback) {
			super(callback);
		}

		@Override
		public final Void execute() {
			return runDelete();
		}
		
		private Void runDelete() {
			if(isCancelled()) return null;
			CleanCallback.ProcessCleanCallback callback = (CleanCallback.ProcessCleanCallback) request;
			List<?> results = callback.getProcesses();
			// An empty list ends the clean at once with onCleanFinished.
			if(results.isEmpty()) callback.onCleanFinished();
			else{
				try {
					ActivityManager mActivityManager = (ActivityManager)SdkEnvironment.getContext().getSystemService(Context.ACTIVITY_SERVICE);
					for(Object obj:results){
						if(isCancelled()) return null;
						if(obj instanceof ProcessScanResult){
							ProcessScanResult result = (ProcessScanResult) obj;
							
				        	try{
				                // Any failure is printed and the item is still reported as
				                // cleaned. The 30 ms sleep spaces out consecutive kills.
				                mActivityManager.killBackgroundProcesses(result.processName);
				                Thread.sleep(30);
				        	}catch(Throwable ex){
				        		ex.printStackTrace();
				        	}
				        	
				        	if(isCancelled()) return null;
							callback.onItemCleaned(result);
						}
					}
				} finally{
					// The caller's list is emptied in every case, including a cancel return.
					results.clear();
				}

				if(!isCancelled()){
					callback.onCleanFinished();
				}
			}
			return null;
		}

	}
	
	
}
