package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.List;

public interface HeartConnectApi {

    /**
     * Results arrive asynchronously through the callback.
     */
    void queryHeartEntities(String anchor, ResultCallback<List<HeartEntity>> callback);

    /**
     * The outcome is reported through the JSON callback.
     */
    void uploadHeart(String entityId, String sender, String icon, long version, JsonCallback callback);

    void uploadHeartWithTag(String tag, String number, String type, String version, JsonCallback callback);

    void clear();

    void requestHeart(String entityId, String layoutHeight, Toggle toggle);
}
