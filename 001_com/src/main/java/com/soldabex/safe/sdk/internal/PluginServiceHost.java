package com.soldabex.safe.sdk.internal;

import android.app.Service;

/**
 * A service that can run inside a host service as a plugin.
 */
public interface PluginServiceHost {

    void attachPlugin(Service hostService, ServiceContext serviceContext);
}
