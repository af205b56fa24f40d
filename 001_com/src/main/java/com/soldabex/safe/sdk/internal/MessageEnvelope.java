package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * A push message on its way to the SDK's push handlers.
 */
public final class MessageEnvelope {

    public final PushPayload payload;

    public MessageEnvelope(PushPayload payload) {
        this.payload = payload;
    }

    public JSONObject getJson() {
        return payload.toJson();
    }

    public JSONObject getData() {
        return payload.toJson();
    }

    public String getPushId() {
        return payload.getKey();
    }

    /** The message's uuid (its type number on the cloud side). */
    public String getId() {
        JSONObject json = payload.toJson();
        return json != null ? json.optString(PushConstants.UUID_KEY) : null;
    }
}
