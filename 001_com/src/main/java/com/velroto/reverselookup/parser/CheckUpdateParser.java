package com.velroto.reverselookup.parser;

import com.velroto.reverselookup.handler.ResponseHandler;

import org.json.JSONObject;

/**
 * Reads the answer of the update check: the service's running count of identified strange
 * numbers ("count"), shown on the dial guide; null when the answer has none.
 */
public class CheckUpdateParser extends ResponseHandler<Long> {
    @Override
    public Long parse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        return json.has("count") ? Long.valueOf(json.getLong("count")) : null;
    }
}
