package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * The getType value is sent as the "type" field of the report in PushManager2.reportEvent.
 */
public interface PushPayload {

    /**
     * Returns the JSON representation for this payload.
     */
    JSONObject toJson();

    /**
     * Returns the key this payload applies to.
     */
    String getKey();

    /**
     * Returns the payload type identifier.
     */
    String getType();
}
