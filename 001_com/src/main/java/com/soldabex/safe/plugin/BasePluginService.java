/*
 * Service base with two modes. In standalone mode (0), set by the constructor, it is its own
 * active service and uses its own context and resources. In attached mode (1), entered through
 * attachPlugin, the host service becomes activeService, and getBaseContext and getResources come
 * from the plugin's ServiceContext. Lifecycle callbacks are empty and onBind returns null, leaving
 * behaviour to subclasses.
 */
package com.soldabex.safe.plugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;

import com.soldabex.safe.sdk.internal.PluginServiceHost;
import com.soldabex.safe.sdk.internal.ServiceContext;

/**
 * 为构建插件化服务提供基础。
 * <p>
 * PluginService（PS）与原生Service的区别是：PS在运行前需要依赖于宿主服务进行运作。
 * 其已添加以下附加功能： <li>支持插入、分离。运行期在任意合理的插件服务接口被触发时，会将实际操作交给相应的宿主服务。</li>
 * <p>
 * 对于宿主的Intent来说，本服务启动前理应加以过滤。而对于已加载的PS来说，其宿主才是承载Intent的实体。
 *
 */
public class BasePluginService extends Service implements PluginServiceHost {

    public static final String TAG = "BasePluginService";

    /**
     * 服务被执行的模式（即内置服务和外置服务）。
     */
    protected int mode;
    /** 执行服务的实体（即自身或宿主）。 */
    protected Service activeService;
    /** 宿主服务。 */
    private Service hostService;
    /** 插件信息。 */
    private ServiceContext pluginInfo;

    /**
     * Instantiates a new plugin service. 初始化时，实体默认为自身。
     */
    public BasePluginService() {
        // Until attachPlugin runs, the service acts on its own.
        activeService = this;
        mode = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean isStandalone() {
        return mode == 0;
    }


    /**
     * Final, so attaching always follows this path. serviceContext must be non-null, because the
     * overrides below dereference it once mode is 1.
     */
    @Override
    public final void attachPlugin(Service hostService, ServiceContext serviceContext) {
        this.hostService = hostService;
        pluginInfo = serviceContext;
        activeService = this.hostService;
        mode = 1;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY_COMPATIBILITY asks for a restart after the process is killed, without a
        // guarantee that onStartCommand runs again.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again after all have
        // unbound.
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * 返回当前执行服务的环境，独立模式下将提供物理Context。
     */
    @Override
    public Context getBaseContext() {
        // isStandalone is true only for mode 0, so after attachPlugin the plugin's context
        // replaces the service's own.
        return isStandalone() ? super.getBaseContext() : pluginInfo.context;
    }

    /**
     * 返回当前执行服务的资源对象，独立模式下将提供插件的物理Resources。
     */
    @Override
    public Resources getResources() {
        return isStandalone() ? super.getResources() : pluginInfo.resources;
    }
}
