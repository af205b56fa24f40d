package com.velroto.reverselookup.parser;

import com.velroto.reverselookup.handler.ResponseHandler;

import org.json.JSONObject;

/**
 * Reads the answer to marking a number: its code as text, "0" meaning accepted.
 */
public class MarkResponseParser extends ResponseHandler<String> {
    @Override
    public String parse(String response) throws Exception {
        return String.valueOf(new JSONObject(response).optInt("code", -1));
    }
}
