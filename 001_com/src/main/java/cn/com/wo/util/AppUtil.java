/*
 * Opens a partner app or, failing that, a web page. openActivity checks whether the package is
 * installed and launches it through its launcher intent; otherwise it starts URLActivity with the
 * URL in the url extra. isInstall walks the full installed-package list on every call.
 */
package cn.com.wo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.com.wo.publicui.URLActivity;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * 功能描述 app util
 * 
 */
public class AppUtil {

    /**
     * 
     * 判断app是否安装
     * @param packageName
     * @return 已安装返回true
     */
    public static boolean isInstall(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgInfos = pm.getInstalledPackages(0);
        if (pkgInfos != null) {
            for (PackageInfo info : pkgInfos) {
                // packageName must not be null or this throws; openActivity checks for that before
                // calling.
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 
     * 打开activity，如果activity已经安装，则触发打开activity，否则访问活动url
     * @param packageName
     * @param activityUrl
     */
    public static void openActivity(Context ctx, String packageName, String activityUrl) {

        // A null or empty package name skips the lookup and goes straight to the URL path.
        if (packageName != null && !"".equals(packageName) && isInstall(ctx, packageName)) {
            openByApp(ctx, packageName); // 尝试打开activity
        } else {
            // 访问网页活动
            Log.i("wyfgogogo", "openByUrl is :" + activityUrl);
            openByUrl(ctx, activityUrl);
        }
    }

    /**
     * 
     * 启动app，无传参
     * @param ctx
     * @param pkgname
     */
    public static void openByApp(Context ctx, String pkgname) {
        PackageManager pm = ctx.getPackageManager();
        Intent intent = new Intent();
        // getLaunchIntentForPackage returns null for a package with no launcher activity; then
        // nothing opens, and openActivity does not fall back to the URL.
        intent = pm.getLaunchIntentForPackage(pkgname);
        if (intent != null) {
            ctx.startActivity(intent); // 尝试打开activity
        }
    }

    /**
     * 
     * 启动URL活动
     * @param ctx
     * @param url
     */
    public static void openByUrl(Context ctx, String url) {
        // A null or empty URL opens nothing.
        if (url != null && !"".equals(url)) {
            Log.i("wyfgogogo", "url is :" + url);
            Intent intent = new Intent(ctx, URLActivity.class);
            intent.putExtra("url", url);
            ctx.startActivity(intent);
        }
    }

}
