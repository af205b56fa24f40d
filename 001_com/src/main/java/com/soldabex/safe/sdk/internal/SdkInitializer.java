/*
 * Sets up the SDK on an Application: builds the shared SdkEnvironment once, attaches an activity
 * lifecycle watcher, sets the call-filter and notification defaults, and installs the DataCallback
 * that later fills device and app identity and configures HTTP and theming. The startup steps and
 * the background StartupTask run only while the environment is not yet marked initialized. The
 * other overrides load the native libraries, create the enabled modules by reflection and start
 * the push module. The last four hooks are empty.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.common.exception.GuardSignatureVerifyException;
import com.soldabex.safe.natives.NativeLoad;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;

/**
 * Description: SDK初始化类
 *
 */
public final class SdkInitializer extends BaseSdkInitializer {

    /**
     * 初始化环境
     */
    @Override
    public void initSdk(final Application application) {

        // Logging is set up first, so all later steps run with both logging flags off.
        LogConfig.configure(false, false);

        // The environment, context and watcher are created only on the first call. Later calls
        // reuse the existing instance.
        if (SdkEnvironment.instance == null) {

            SdkEnvironment.instance = new SdkEnvironment();
            Context context = application.getApplicationContext();
            // The application context is held softly, so readers of appContext must allow for the
            // referent being cleared.
            SdkEnvironment.appContext = new SoftReference<>(context);
            ActivityStack monitor = ActivityStack.getInstance();
            if (monitor.watcher == null) {
                Application app = (Application) context.getApplicationContext();
                ActivityStack.ActivityWatcher callbacks;
                // Below ICE_CREAM_SANDWICH no watcher is created and the watcher field stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    callbacks = new ActivityStack.ActivityWatcher.LifecycleCallbackWatcher(app, monitor);
                } else {
                    callbacks = null;
                }
                if (callbacks != null) {
                    callbacks.register();
                    monitor.watcher = callbacks;
                }
            }
        }

        NotificationConfig.setNotificationInfo(false);
        // Strangers' SMS messages are accepted by default.
        CallFilterConfig.Holder.getInstance().setStrangerSmsRule(Rule.Stranger.ACCEPT);

        // The token is copied from the store on every call, not only on the first.
        DeviceInfo.token = UserAuthStore.getToken();

        // 初始化
        CallbackHolder.callback = new DataCallback() {
            // Runs when the data request succeeds. Settings are kept from the first success with
            // non-null data only, and later successes leave them unchanged.
            @Override
            public void onSuccess(Map<String, String> data) {

                SdkEnvironment env = SdkEnvironment.instance;
                if (env.settings == null && data != null) {
                    env.settings = Collections.unmodifiableMap(data);
                }

                // The config values are fixed, except the version fields, and are copied into
                // DeviceInfo below.
                AppConfig config = new AppConfig();

                config.baseUrl = "https://cloud.guard.example:10453/CommGuardSDK/Cloud/getResult";

                config.brand = "sdk";
                config.platform = "android";
                config.product = "09";
                config.debug = false;
                config.channel = "PingTai";
                config.versionCode = VersionInfo.getVersionCode();
                config.versionName = VersionInfo.getVersionName();
                config.versionSdk = "1.1";

                Context context = application;
                SdkCore.init(context.getPackageName(), config.debug);

                DeviceInfo.appId = context.getPackageName();
                DeviceInfo.appVersion = config.versionName;
                DeviceInfo.appBuild = config.versionCode;
                DeviceInfo.channel = config.channel;
                DeviceInfo.brand = config.brand;
                DeviceInfo.product = config.product;
                DeviceInfo.platform = config.platform;
                DeviceInfo.sdkVer = config.versionSdk;

                // If any identifier lookup or the digest throws, the trace is printed and both
                // sign keys keep their previous values, but setup goes on.
                try {
                    DeviceInfo.imsi = DeviceIdentifiers.getImsi(context);
                    DeviceInfo.imei = DeviceIdentifiers.getImei(context);
                    String serial = DeviceIdentifiers.getSerialNumber(context);

                    // The signing key is the MD5 hex of IMEI followed by serial, so IMEI "123" and
                    // serial "AB" hash the bytes of "123AB". Both sign keys get the same digest.
                    String digest = Digest.digestHex((DeviceInfo.imei + serial).getBytes(), "MD5");
                    DeviceInfo.signKey = digest;
                    DeviceInfo.signKeyForBody = digest;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The HTTP client is set up after DeviceInfo is filled and before the registration
                // request below is sent.
                HttpClient2.init(config.baseUrl);

                // 设置主题
                ThemeManager.setup(application, application.getPackageName(), "AppTheme");

                // The registration payload is sent only while the app is not marked registered,
                // and its response is ignored.
                if (!AppSettings.isRegistered()) {
                    SdkEntry.requestJson(DeviceInfo.buildPayload(new RegisterPayloads.Registered()), new ResponseListeners.IgnoreResponse());
                }

                AppSettings.markLaunched();

                // The style is looked up in the skin set up above. Passing true lets its
                // attributes override ones already in the theme.
                int themeId = ThemeManager.getDefaultSkin().getResourceId(SkinProxy.R2.style, "AppTheme");
                application.getTheme().applyStyle(themeId, true);
            }

            @Override
            public void onFailure(Throwable t) {
                // A null throwable is ignored. Any other failure is rethrown as a
                // signature-verification exception.
                if (t != null) {
                    throw new GuardSignatureVerifyException(t.getMessage());// 发生验签错误，抛出异常
                }
            }
        };

        SdkEnvironment env = SdkEnvironment.instance;
        // The steps run in this order, and the flag is set only after the startup task is posted,
        // so a repeat call does not run them again.
        if (!env.initialized) {
            StartupPolicy.apply(2);
            CoreStartup.run();
            ServiceStartup.run();
            ReceiverStartup.run();
            TaskDispatcher.getInstance().post(new SdkEnvironment.StartupTask(env));
            env.initialized = true;
        }
    }

    @Override
    protected void loadNativeLibs(int onlineCleanFlag) {
        Context appContext = SdkEnvironment.getContext();

        // The common library is loaded before NativeLoad, which receives the online-clean flag.
        NativeLibLoader.loadLibrary(appContext, "es_common");

        NativeLoad.load(appContext, onlineCleanFlag);
    }

    @Override
    protected void registerPlugins() {
        ModuleRegistry3 registry = ModuleRegistry3.Holder.getInstance();
        ServiceRegistry.register(HomeModuleProvider.getInstance());

        // Each enabled module is built through its no-argument constructor, even a private one.
        // Any failure is swallowed, so one bad module does not stop the rest. Modules already in
        // the list are not added again, and the check and add happen under the list's lock.
        for (ModuleInfo moduleInfo : ModuleFacade.getEnabledModules()) {
            try {
                Class<?> clazz = moduleInfo.getModuleClass();
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);

                SdkModule module = (SdkModule) constructor.newInstance();
                if (!EmptyChecks.isNull(module)) {
                    synchronized (registry.modules) {
                        if (!registry.modules.contains(module)) {
                            registry.modules.add(module);
                        }
                    }
                }
            } catch (Throwable e) {

            }

        }
    }

    @Override
    protected void loadPushModule() {
        PollingManager.init(SdkEnvironment.getContext());
        KeyProvider provider = ModuleFacade.getKeyProvider();
        // The push loader's static load method is called by reflection only when key "01" is not
        // enabled. Exceptions, such as the class being absent, are ignored.
        if (!provider.isEnabled("01")) {
            // 通过反射调用推送模块的静态 load 方法
            try {
                Class<?> clazz = Class.forName("com.soldabex.safe.push.PushLoader");
                Method method = clazz.getMethod("load");
                if (!Modifier.isStatic(method.getModifiers())) {
                    method = null;
                }

                // The method is invoked with no arguments, and its accessible flag is restored
                // afterwards if it was changed.
                Object[] args = new Object[]{};
                boolean accessible = method.isAccessible();
                if (!accessible) {
                    method.setAccessible(true);
                }
                method.invoke(null, args);
                if (!accessible) {
                    method.setAccessible(false);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * This hook and the three after it do nothing.
     */
    @Override
    protected void onSecondaryInit() {
    }

    @Override
    protected void onSecondaryStart() {
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    protected void onPostStart() {
    }
}
