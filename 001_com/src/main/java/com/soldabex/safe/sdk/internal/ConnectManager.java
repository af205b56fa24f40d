package com.soldabex.safe.sdk.internal;

import com.baidu.location.LocationClient;

/**
 * Holds the location client the heart-connect location requests share; HeartLocationListener
 * stops it after its one-shot callback.
 */
public final class ConnectManager {
    private static final ConnectManager instance = new ConnectManager();

    public final LocationClient locationClient = new LocationClient(SdkEnvironment.getContext());

    private ConnectManager() {
    }

    public static ConnectManager getInstance() {
        return instance;
    }
}
