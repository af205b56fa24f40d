package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * Makes a whole request from the envelope holding only the message header.
 */
public interface Builder2 {

    JSONObject build(JSONObject basePayload);
}
