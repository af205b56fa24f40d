package com.velroto.reverselookup.parser;

import com.velroto.reverselookup.entity.IncomingEntity;
import com.velroto.reverselookup.handler.ResponseHandler;
import com.velroto.reverselookup.util.JsonBeanParser;

import org.json.JSONObject;

/**
 * Reads a single look-up answer: {"code":0,"msg":"...","data":{number details}}.
 */
public class IncomingParser extends ResponseHandler<IncomingEntity> {
    @Override
    public IncomingEntity parse(String response) throws Exception {
        JSONObject root = new JSONObject(response);
        IncomingEntity entity = new IncomingEntity();
        entity.setCode(root.optInt("code", -1));
        entity.setMsg(root.optString("msg"));
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            entity.setIncoming(JsonBeanParser.json2Bean(data.toString()));
        }
        return entity;
    }
}
