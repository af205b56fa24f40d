package com.soldabex.safe.sdk.internal;

/**
 * Entity lookups report through HeartEntityCallback.
 */
public interface HeartConnectDialog {

    void fetchEntity(String number, String name, HeartEntityCallback callback);

    void dismiss();
}
