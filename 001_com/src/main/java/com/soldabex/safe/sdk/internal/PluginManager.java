package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the loaded plugins (a built-in plugin is the host package itself) and starts their
 * activities and services from a {@link ModuleIntent}: action = plugin package, target class name.
 * The start methods answer 0 on success and -1 when the component could not be reached.
 */
public final class PluginManager {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;

    private static PluginManager instance;

    private final Context context;
    private final Map<String, ServiceContext> plugins = new HashMap<String, ServiceContext>();

    private PluginManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new PluginManager(appContext != null ? appContext : context);
        }
        return instance;
    }

    /** The plugin loaded under {@code packageName}; the host package is the built-in plugin. */
    public synchronized ServiceContext findPlugin(String packageName) {
        if (packageName == null) {
            return null;
        }
        ServiceContext plugin = plugins.get(packageName);
        if (plugin == null && packageName.equals(context.getPackageName())) {
            plugin = new ServiceContext(packageName, context, context.getResources());
            plugins.put(packageName, plugin);
        }
        return plugin;
    }

    private Intent toIntent(Context from, ModuleIntent id) {
        Intent intent = new Intent(id);
        String packageName = id.action != null ? id.action : from.getPackageName();
        if (id.targetClassName != null) {
            intent.setComponent(new ComponentName(packageName, id.targetClassName));
        }
        return intent;
    }

    public int launchActivity(Context from, ModuleIntent id, int requestCode) {
        Intent intent = toIntent(from, id);
        try {
            if (requestCode >= 0 && from instanceof Activity) {
                ((Activity) from).startActivityForResult(intent, requestCode);
            } else {
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                from.startActivity(intent);
            }
            return RESULT_OK;
        } catch (RuntimeException e) {
            return RESULT_FAILED;
        }
    }

    public int startPluginService(Context from, ModuleIntent id) {
        try {
            return from.startService(toIntent(from, id)) != null ? RESULT_OK : RESULT_FAILED;
        } catch (RuntimeException e) {
            return RESULT_FAILED;
        }
    }

    public int stopPluginService(Context from, ModuleIntent id) {
        try {
            return from.stopService(toIntent(from, id)) ? RESULT_OK : RESULT_FAILED;
        } catch (RuntimeException e) {
            return RESULT_FAILED;
        }
    }

    public int bindPluginService(Context from, ModuleIntent id, ServiceConnection conn, int flags) {
        try {
            return from.bindService(toIntent(from, id), conn, flags) ? RESULT_OK : RESULT_FAILED;
        } catch (RuntimeException e) {
            return RESULT_FAILED;
        }
    }

    public int unbindPluginService(Context from, ModuleIntent id, ServiceConnection conn) {
        try {
            from.unbindService(conn);
            return RESULT_OK;
        } catch (RuntimeException e) {
            return RESULT_FAILED;
        }
    }
}
