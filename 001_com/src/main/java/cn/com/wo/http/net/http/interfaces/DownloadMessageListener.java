/*
 * Callbacks for the stages of an APK download: start, start inside a worker thread with the total
 * length, completion with an MD5 value, error with a code and type, and stop with the length
 * downloaded so far.
 */
package cn.com.wo.http.net.http.interfaces;

import android.os.Handler;

public interface DownloadMessageListener {
	public void handleBeginDownloadApk(int resultType, android.os.Handler handler, java.lang.String filePathName);

	public void handleBeginDownloadApkInThread(int resultType, android.os.Handler handler, String filePathName, int totalFileLength);

	public void handleDownLoadedApk(int resultType, android.os.Handler handler, String filePathName, String apkFileMD5Value);

	/**
	 * errorType is a plain Object, so an implementation has to check its runtime class before
	 * using it.
	 */
	public void handleErrorDownLoadedApk(android.os.Handler handler, String filePathName, int errorCode, Object errorType);

	public void handleStopDownLoadedApk(android.os.Handler handler, String filePathName, int downloadLength);

}
