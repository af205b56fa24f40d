package com.soldabex.safe.sdk.internal;

import android.app.Activity;

/**
 * An activity that can run inside a proxy activity of the host as a plugin.
 */
public interface PluginActivityHost {

    void attachProxy(Activity proxyActivity, ServiceContext pluginInfo);

    boolean handleBackPressed();
}
