/*
 * Queues APK downloads with the system DownloadManager into a WLL folder on public external
 * storage. Both download overloads make sure the folder exists and delete any earlier file with
 * the same name, so the new download keeps that exact name. They then enqueue the request and
 * record the returned id with WLLApp.addDownloadId. The file name is built from the version:
 * version 2.1 gives 沃门户V2.1.apk, and a null version gives 沃门户Vnull.apk.
 */
package cn.com.wo.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.wo.WLLApp;

import java.io.File;

@SuppressWarnings("deprecation")
public class AppUpdateManager {

    /** 文件路径名 **/
    private static final String FOLDER_NAME = "WLL";

    /**
     * 下载安装包，文件名格式：沃门户V{version}.apk
     **/
    @SuppressLint("NewApi")
    public static void download(Context context, String url, String version) {
        // A null or empty URL is ignored before any request is built.
        if (TextUtils.isEmpty(url))
            return;
        LogUtil.DZYJTT("ksxZ res:---1");
        DownloadManager mgr = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Request request = new Request(Uri.parse(url));
        // 判断文件路径是否存在，不存在则创建
        if (!isFolderExists()) {
            return;
        }
        String fileName = "沃门户V" + version + ".apk";

        // 若存在，则删除重新下载
        File sdCardDir = Environment.getExternalStoragePublicDirectory(FOLDER_NAME);

        File file = new File(sdCardDir, fileName);
        // Deleting the old file first lets the new download take this exact name instead of a
        // renamed copy.
        if (file != null && file.exists()) {
            file.delete();
        }
        // 设置目标文件存放路径
        request.setDestinationInExternalPublicDir(FOLDER_NAME, fileName);
        // 设置下载中通知栏提示的标题
        request.setTitle(fileName);

        // 在通知栏中显示;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // VISIBILITY_VISIBLE shows the notification only while the download runs, not after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }

        // enqueue returns at once while the system service runs the download; the returned id is
        // the only link back to it.
        long downLoadId = mgr.enqueue(request);
        WLLApp.getInstance().addDownloadId(downLoadId);
        LogUtil.DZYJTT("ksxZ res:---2");
    }

    /**
     * Same steps as the Context overload, but it takes the context from WLLApp and logs nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void download(String url, String version) {
        if (TextUtils.isEmpty(url))
            return;
        DownloadManager mgr = (DownloadManager) WLLApp.getInstance().getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Request request = new Request(Uri.parse(url));
        // 判断文件路径是否存在，不存在则创建
        if (!isFolderExists()) {
            return;
        }
        String fileName = "沃门户V" + version + ".apk";

        // 若存在，则删除重新下载
        File file = new File(
                Environment.getExternalStoragePublicDirectory(FOLDER_NAME),
                fileName);
        if (file != null && file.exists()) {
            file.delete();
        }
        // 设置目标文件存放路径
        request.setDestinationInExternalPublicDir(FOLDER_NAME, fileName);
        // 设置下载中通知栏提示的标题
        request.setTitle(fileName);

        // 在通知栏中显示;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        long downLoadId = mgr.enqueue(request);
        WLLApp.getInstance().addDownloadId(downLoadId);
    }

    @SuppressLint("NewApi")
    private static boolean isFolderExists() {
        File folder = Environment.getExternalStoragePublicDirectory(FOLDER_NAME);
        // True when the folder already is a directory; otherwise the result of mkdirs, which is
        // false when a plain file already has that name.
        return folder.exists() && folder.isDirectory() ? true : folder.mkdirs();
    }
}
