package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * A push message handed to the SDK by the host app's push channel (JPush).
 */
public class DefaultPushEventContext extends PushEventContext {

    public DefaultPushEventContext() {
    }

    public DefaultPushEventContext(JSONObject json) {
        body = json;
        messageId = json != null ? json.optString(PushConstants.PUSH_ID_KEY) : null;
    }

    @Override
    public String getType() {
        return PushConstants.JPUSH_PROVIDER;
    }
}
