/*
 * Initialises process-wide services once, when the app process starts: a shared OkHttpClient with
 * HttpInterceptor, analytics, the crash handler, the image loader, push, caller-ID windows and
 * GuardManager. It then copies a bundled share image into the cache directory and starts
 * WLLService. attachBaseContext runs before onCreate and installs MultiDex, so classes from
 * secondary dex files resolve during this setup. Other code reaches the results through the static
 * getters and the public imageLoader field, which are null until onCreate has run.
 */
package cn.com.wo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import okhttp3.OkHttpClient;

import cn.com.wo.config.AppConfig;
import cn.com.wo.crash.CrashHandler;
import cn.com.wo.service.WLLService;
import cn.com.wo.util.HttpInterceptor;
import cn.jpush.android.api.JPushInterface;

import com.soldabex.safe.GuardManager;
import com.velroto.reverselookup.VelrotoWindowConfiguration;
import com.velroto.reverselookup.VelrotoWindowManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MApplication extends Application {

    private static Context appContext;
    public static ImageLoader imageLoader = null;
    private static OkHttpClient httpClient;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Every request sent through getHttpClient passes HttpInterceptor; AdPagerAdapter sends
        // its click trackers with this client.
        httpClient = new OkHttpClient.Builder().addInterceptor(new HttpInterceptor()).build();
        // Analytics is configured here, before any screen or adapter calls MobclickAgent.onEvent.
        UMConfigure.init(appContext, 1, "");
        MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(appContext);
        // The loader must be configured before ImageLoader.getInstance() is handed out below, so the shared instance
        // is never used unconfigured.
        initImageLoader(getApplicationContext());
        imageLoader = ImageLoader.getInstance();
        initJPush();
        // The caller-ID library seeds its settings here; PhoneActivity and its call receiver read them.
        VelrotoWindowManager.getInstance().init(this, new VelrotoWindowConfiguration.Builder().enableIncomingCallRecognize(true)
                .enableOutCallRecognize(true).isShowIncomingCallWindow(true).isShowOutCallWindow(true).isShowMarkWindow(true).build(this));
        GuardManager.setup(this);
        // Called on the main thread at startup; an IOException is only printed, so a missing or
        // unwritable file leaves no copy but startup continues.
        copyShareImage();
        // The data-usage service runs the push client and the hourly install check; nothing else
        // starts it.
        startService(new Intent(this, WLLService.class));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void copyShareImage() {
        try {
            // mkdirs returns false when the directory already exists; the result is ignored and
            // the copy goes ahead.
            new File(AppConfig.cacheDir).mkdirs();
            copyAssetTo(AppConfig.cacheDir + "womenhu.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled asset to dst in 1 KB chunks, overwriting any file already there; the loop
     * ends when read returns -1.
     */
    private void copyAssetTo(String dst) throws IOException {
        OutputStream os = new FileOutputStream(dst);
        InputStream in = getAssets().open("womenhu_share_logo.jpg");
        byte[] buf = new byte[1024];
        int len = in.read(buf);
        while (len > 0) {
            os.write(buf, 0, len);
            len = in.read(buf);
        }
        os.flush();
        in.close();
        os.close();
    }

    public static void initImageLoader(Context context) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // Three loader threads; LIFO means the most recently requested image loads first, so rows
        // just scrolled into view are served before older queued ones. Disk cache files are named
        // by an MD5 hash of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(displayImageOptions).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }
}
