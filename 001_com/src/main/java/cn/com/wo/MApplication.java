package cn.com.wo;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import b.w;

import cn.com.wo.config.AppConfig;
import cn.com.wo.crash.CrashHandler;
import cn.com.wo.util.HttpInterceptor;
import cn.jpush.android.api.JPushInterface;

import com.soldabex.safe.GuardManager;
import com.c.a.b.a.g;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.umeng.a.c;
import com.umeng.commonsdk.UMConfigure;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Application subclass holding process-wide singletons: the app context, the shared HTTP client
 * and the image loader instance.
 */
public class MApplication extends Application {

    private static Context appContext;
    public static d_2 imageLoader = null;
    private static w httpClient;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so that getAppContext() is non-null for the SDK and crash
        // handler setup that follows.
        appContext = getApplicationContext();
        httpClient = new w.a_2().a(new HttpInterceptor()).a();
        UMConfigure.init(appContext, 1, "");
        c.a(appContext, c.a_2.E_UM_NORMAL);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(appContext);
        // The loader must be configured before d_2.a() is handed out below, so the shared instance
        // is never used unconfigured.
        initImageLoader(getApplicationContext());
        imageLoader = d_2.a();
        initJPush();
        GuardManager.setup(this);
        // Runs on the main thread during startup; an IOException is only logged, so the share
        // image may be absent afterwards.
        copyShareImage();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files resolve before any SDK init touches them.
        MultiDex.install(this);
    }

    private void copyShareImage() {
        try {
            copyAssetTo(AppConfig.cacheDir + "womenhu.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites dst with the bundled asset in 1 KB chunks. If a read or write throws, neither
     * stream is closed.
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
        c_2 displayImageOptions = new c_2.a_2().a().b().c();
        // Pool size 3 and LIFO task order, so the most recently requested images are processed
        // first.
        e_2 config = new e_2.a_2(context).a(displayImageOptions).a(3).a().a(new com.c.a.a.a.b.c()).a(g.LIFO).b();
        d_2.a().a(config);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static w getHttpClient() {
        return httpClient;
    }
}
