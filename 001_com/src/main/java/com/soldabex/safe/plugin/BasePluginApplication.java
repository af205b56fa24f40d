/*
 * Application base that can switch to a plugin's Resources. loadPlugin marks the state as loaded
 * and looks up the plugin by package name through PluginManager; from then on, getResources
 * returns the plugin's resources. Before loading, or when the lookup gives null, the application's
 * own resources are used.
 */
package com.soldabex.safe.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.soldabex.safe.sdk.internal.PluginManager;
import com.soldabex.safe.sdk.internal.ServiceContext;

/**
 * 开发插件化的APP基类。
 */
public class BasePluginApplication extends Application {

    /** 当前的状态（0：未加载；1：已加载） */
    public int pluginState = 0;
    /** 已加载的插件信息 */
    public ServiceContext pluginInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        initPluginApp();
    }

    public final void attachPluginContext(Context context) {

    }

    /**
     * 已指定包名加载并初始化插件
     */
    public final void loadPlugin(Context context, String packageName) {
        // The state becomes 1 even if findPlugin returns null; the null check in getResources
        // covers that case.
        pluginState = 1;
        pluginInfo = PluginManager.getInstance(context).findPlugin(packageName);
    }

    private static void initPluginApp() {
    }

    private static void releasePluginApp() {
    }

    /**
     * 获取插件的资源类（用于解析XML资源）.
     *
     * @return the plugin resources if loaded
     */
    @Override
    public Resources getResources() {
        return pluginState == 1 && pluginInfo != null ?
                pluginInfo.resources : super.getResources();
    }
}
