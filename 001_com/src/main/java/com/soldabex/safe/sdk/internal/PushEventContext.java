package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * A push message as it arrived: its JSON body and its push id.
 */
public abstract class PushEventContext implements PushPayload {

    public JSONObject body;
    public String messageId;

    @Override
    public JSONObject toJson() {
        return body;
    }

    @Override
    public String getKey() {
        return messageId;
    }
}
