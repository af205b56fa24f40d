/*
 * Builds the plugin's single factory object and hands out the banner, splash, interstitial,
 * browser, icon and feed helpers. The first getInstance call runs the private constructor once. It
 * registers download-complete and package-change receivers on the application context. If the
 * shared ImageLoader is not initialized yet, it sets the loader up and may queue an update report.
 * It then pre-creates a WebView through reflection and copies the default display's metrics into
 * static fields. Those static fields, mWebView and displayMetrics, hold nothing until that first
 * call, and the renderers depend on the ImageLoader set up here.
 */
package com.belroto.utils.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import com.belroto.utils.comm.IZXFADFactory;
import com.belroto.utils.comm.PM;
import com.belroto.utils.comm.banner.IZXFB;
import com.belroto.utils.comm.feeds.IADProvider;
import com.belroto.utils.comm.icon.IADIcon;
import com.belroto.utils.comm.interstitial.IZXFInterstitialHelper;
import com.belroto.utils.comm.splash.IZXFSplash;
import com.belroto.utils.comm.utils.AdvExecutor;
import com.belroto.utils.comm.utils.LogUtils;
import com.belroto.utils.comm.web.IZXFBrowser;
import com.belroto.utils.plugin.banner.BannerHelper;
import com.belroto.utils.plugin.feeds.ZXFADProvider;
import com.belroto.utils.plugin.icon.IconHelper;
import com.belroto.utils.plugin.image.cache.disk.DiskCache;
import com.belroto.utils.plugin.image.core.config.QueueProcessingType;
import com.belroto.utils.plugin.image.core.cache.MemoryCache;
import com.belroto.utils.plugin.image.core.download.ImageDownloader;
import com.belroto.utils.plugin.image.core.DisplayImageOptions;
import com.belroto.utils.plugin.image.core.DisplayImageOptionsBuilder;
import com.belroto.utils.plugin.image.core.ImageLoader;
import com.belroto.utils.plugin.image.core.ImageLoaderConfiguration;
import com.belroto.utils.plugin.image.core.ImageLoaderConfigurationBuilder;
import com.belroto.utils.plugin.interstitial.InterstitialADHelper;
import com.belroto.utils.plugin.net.DeviceParamsProvider;
import com.belroto.utils.plugin.net.ExposureReporter;
import com.belroto.utils.plugin.receiver.DownloadCompletedReceiver;
import com.belroto.utils.plugin.receiver.InstallReceiver;
import com.belroto.utils.plugin.splash.SplashHelper;
import com.belroto.utils.plugin.web.ZXFBrowser;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZXFADCore implements IZXFADFactory {

    /**
     * Key in the zxf_config preferences. When its stored value differs from the version string
     * compiled into the constructor, an update report is sent.
     */
    public final static String LATEST_VERSION = "latestVersion";

    public final static String LOCAL_CONFIG = "zxf_config";

    /**
     * Created lazily by getInstance with a double check inside a lock on the class.
     */
    private static ZXFADCore instance = null;

    /**
     * Zero until the first getInstance call builds the core. The constructor sets it and the other
     * screen fields together from the default display.
     */
    public static int SCREAN_WIDTH_PX;

    public static int SCREAN_HEIGHT_PX;

    /**
     * Holds the same metric.density value as DENSITY.
     */
    public static float SCREAN_DENSITY;

    public static int SCREEN_DPI;

    public static float DENSITY;

    /**
     * Only the first caller's context is used. Later calls return the existing instance and ignore
     * their context argument.
     */
    public static ZXFADCore getInstance(Context context) {
        if (instance == null) {
            synchronized (ZXFADCore.class) {
                if (instance == null) {
                    instance = new ZXFADCore(context);
                }
            }
        }
        return instance;
    }

    private ZXFADCore(Context context) {
        // The application context must be an Application, otherwise this cast throws
        // ClassCastException and no instance is created.
        Application app = (Application) context.getApplicationContext();
        // 注册DownLoadManager广播接收器，管理下载完成时相关工作
        IntentFilter completedFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        DownloadCompletedReceiver completedReceiver = new DownloadCompletedReceiver();
        // Registered on the application context, so the receiver lives as long as the process.
        // Because the core is a singleton, this happens once.
        app.registerReceiver(completedReceiver, completedFilter);
        // 注册APP安装相关广播接收器
        InstallReceiver receiver = new InstallReceiver();
        IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        installFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        installFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        installFilter.addAction(Intent.ACTION_INSTALL_PACKAGE);
        installFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        installFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
        installFilter.addAction(Intent.ACTION_PACKAGE_FIRST_LAUNCH);
        installFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        installFilter.addAction(Intent.ACTION_PACKAGE_VERIFIED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        installFilter.addDataScheme("package");
        app.registerReceiver(receiver, installFilter);

        // Loader setup and the update report run only when ImageLoader is not yet initialized. If
        // other code initialized it first, both are skipped and displayMetrics stays null.
        if (!ImageLoader.getInstance().isInited()) {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            initImageLoader(app);
            SharedPreferences sp = context.getSharedPreferences(LOCAL_CONFIG, Context.MODE_PRIVATE);
            // The default equals the compiled version, so a missing key counts as current and
            // sends no report.
            String latestVersion = sp.getString(LATEST_VERSION, "2.0.7");
            if (!latestVersion.equalsIgnoreCase("2.0.7")) {
                exposureUpdate();
            }
        }
        // Runs whether or not the image loader branch ran.
        hookWebView(app);
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metric);
        SCREAN_WIDTH_PX = metric.widthPixels;
        SCREAN_HEIGHT_PX = metric.heightPixels;
        SCREAN_DENSITY = metric.density;
        SCREEN_DPI = metric.densityDpi;
        DENSITY = metric.density;
    }

    /*
     * 通过反射提前创建WebViewFactory的Provider实例，然后初始化一个WebView。
     */
    public static void hookWebView(Context mContext) {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            // If a provider already exists, the method returns without creating mWebView.
            if (sProviderInstance != null) {
                return;
            }
            Method getProviderClassMethod;
            // Above API 22 the provider class comes from getProviderClass, and on API 22 exactly
            // from getFactoryClass. Below that no reflection is attempted and only a WebView is
            // built.
            if (sdkInt > Build.VERSION_CODES.LOLLIPOP_MR1) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == Build.VERSION_CODES.LOLLIPOP_MR1) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                if (mWebView == null) {
                    mWebView = new WebView(mContext);
                }
                return;
            }
            getProviderClassMethod.setAccessible(true);
            // These are static methods, so the receiver passed to invoke is ignored.
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
            if (providerConstructor != null) {
                providerConstructor.setAccessible(true);
                Constructor<?> declaredConstructor = delegateClass.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                // Builds the provider from a WebViewDelegate made through its declared no-argument
                // constructor.
                sProviderInstance = providerConstructor.newInstance(declaredConstructor.newInstance());
                field.set("sProviderInstance", sProviderInstance);
            }
            LogUtils.d("WebView init!");
            // The WebView is built after the provider step and kept in a static field so it stays
            // referenced.
            mWebView = new WebView(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by hookWebView. It stays null if the provider already existed or if reflection
     * threw first.
     */
    public static WebView mWebView;

    /**
     * Assigned only when the constructor initializes the image loader.
     */
    public static DisplayMetrics displayMetrics;

    @Override
    public IZXFB getBannerView(Context context, Map<String, Object> data) {
        // A banner needs an Activity. For any other context this logs an error and returns null,
        // so callers must check for null.
        if (context instanceof Activity) {
            return new BannerHelper((Activity) context);
        } else {
            LogUtils.e("ZXF_ADSDK_TAG", "Please select activity as the banner view param");
        }
        return null;
    }

    @Override
    public IADProvider getADModelProvider(Map<String, Object> preLoadedAdMap) {
        return ZXFADProvider.getInstance();
    }

    @Override
    public IZXFSplash getSplashHelper(Context context, Map<String, Object> data) {
        // Same Activity rule as the banner: a non-Activity context gets null.
        if (context instanceof Activity) {
            return new SplashHelper((Activity) context, data);
        } else {
            LogUtils.e("ZXF_ADSDK_TAG", "Please select activity as the splash view param");
            return null;
        }
    }

    @Override
    public IZXFInterstitialHelper getInterstitialHelper(Context context, Map<String, Object> data) {
        // Unlike banner and splash, any context gets a helper here. A non-Activity context only
        // produces a warning.
        InterstitialADHelper helper = new InterstitialADHelper(context);
        if (!(context instanceof Activity)) {
            Log.w("ZXF_ADSDK_TAG", "Not Recommended context for interstitial AD");
        }
        return helper;
    }

    @Override
    public IZXFBrowser getBrowserHelper(Context context) {
        return new ZXFBrowser();
    }

    @Override
    public IADIcon getIconHelper(Context context, Map<String, Object> preLoadedAdMap) {
        return new IconHelper(context);
    }

    // 初始化imageLoader
    private void initImageLoader(Context context) {
        // The directory is created when missing. This must happen before DiskCache is built on it
        // below.
        File cacheDir = getDiskCacheDir(context, "/ZXFSDK/cache");
        LogUtils.d("Pic cache dir:" + cacheDir.getAbsolutePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory.
        // These defaults cache in both memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptionsBuilder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 内存缓存
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .memoryCache(new MemoryCache(1000)).build();

        // Three loader threads take requests in FIFO order. Decoding is capped at 720x1280, and
        // the disk cache is limited to 52428800 bytes (50 × 1024 × 1024).
        ImageLoaderConfiguration config = new ImageLoaderConfigurationBuilder(context).threadPoolSize(3)
                .maxImageSize(720, 1280)
                .queueProcessingType(QueueProcessingType.FIFO)
                .diskCache(new DiskCache(cacheDir))
                .imageDownloader(new ImageDownloader(context)).diskCacheSize(52428800) // 50 * 1024 * 1024
                .defaultDisplayImageOptions(defaultOptions).build();
        // Every creator calls ImageLoader.getInstance().displayImage, so this must have run before
        // any ad view is rendered.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Gathers the media id, the extra parameters and the device parameters into one map. It turns
     * the map into a query URL and hands an ExposureReporter tagged update_plugin to AdvExecutor.
     */
    private void exposureUpdate() {
        Field[] fields = PM.class.getDeclaredFields();
        Map<String, String> exposureMap = new HashMap<>();
        String mediaId = "00000000000000000000";
        String extra = "{}";
        // The default is put first so the mediaId key is always present. It is replaced only when
        // PM returns a non-empty value.
        exposureMap.put("mediaId", mediaId);
        // PM's getters are called only when PM declares a field named mediaId, as checked by
        // reflection.
        if (isNewVersion(fields)) {
            mediaId = PM.getInstance().getMediaId();
            Map<String, String> extraMap = PM.getInstance().getExtraParam();
            if (extraMap != null) {
                // The extra map is serialized as one JSON object string. If the map is null, extra
                // stays "{}".
                JSONObject json = new JSONObject(extraMap);
                extra = json.toString();
            }
            if (!TextUtils.isEmpty(mediaId)) {
                exposureMap.put("mediaId", mediaId);
            }
        }
        exposureMap.put("extraParam", extra);

        // add SDK parameter
        DeviceParamsProvider provider = new DeviceParamsProvider();
        Map<String, Object> deviceParams = provider.getParams();
        // Each device value is cast to String, so a non-String value throws ClassCastException. A
        // missing value ends up as the text "null" in the URL.
        exposureMap.put("sdkVersion", (String) deviceParams.get("sdkVersion"));
        exposureMap.put("pluginVersion", "2.0.7");
        exposureMap.put("os", (String) deviceParams.get("os"));
        exposureMap.put("osv", (String) deviceParams.get("osv"));
        exposureMap.put("make", (String) deviceParams.get("make"));
        exposureMap.put("model", (String) deviceParams.get("model"));
        exposureMap.put("imei", (String) deviceParams.get("imei"));
        exposureMap.put("brand", (String) deviceParams.get("brand"));
        exposureMap.put("packageName", PM.getInstance().getApplicationContext().getPackageName());
        String exposureUrl = "http://api.sdkreport.example/v2/yd3/sdkUpdateReport";
        exposureUrl = generateUpdateExposureUrl(exposureUrl, exposureMap);
        ExposureReporter reporter = new ExposureReporter(exposureUrl, "update_plugin");
        AdvExecutor.getInstance().execute(reporter);
    }

    /**
     * Joins the map as url?k1=v1&k2=v2. Only the first entry adds the base url and '?'. Order
     * follows the map's iteration order, values are appended as they are, and an empty map yields
     * "" rather than the base url.
     */
    private String generateUpdateExposureUrl(String url, Map<String, String> exposureMap) {
        StringBuffer buffer = new StringBuffer();
        for (String key : exposureMap.keySet()) {
            if (buffer.length() == 0) {
                buffer.append(url + "?" + key + "=" + exposureMap.get(key));
            } else {
                buffer.append("&" + key + "=" + exposureMap.get(key));
            }
        }
        return buffer.toString().trim();
    }

    /**
     * The name match ignores case, so "MediaId" also counts, and the loop stops at the first
     * match.
     */
    private boolean isNewVersion(Field[] fields) {
        boolean isNew = false;
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            String fieldName = field.getName();
            if (fieldName.equalsIgnoreCase("mediaId")) {
                isNew = true;
                break;
            }
        }
        return isNew;
    }

    // 获取ImageLoader的缓存目录
    public static File getDiskCacheDir(Context context, String filePath) {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();
            cacheDir = new File(externalCacheDir, filePath);
        } else {
            File internalCacheDir = context.getCacheDir();
            cacheDir = new File(internalCacheDir.getPath() + File.separator + filePath);
        }
        return cacheDir;
    }
}
