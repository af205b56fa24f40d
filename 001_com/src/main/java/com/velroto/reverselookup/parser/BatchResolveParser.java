package com.velroto.reverselookup.parser;

import com.velroto.reverselookup.entity.ListEntity;
import com.velroto.reverselookup.handler.ResponseHandler;
import com.velroto.reverselookup.util.JsonBeanParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a batch look-up answer: {"code":0,"msg":"...","data":[number details, ...]}.
 */
public class BatchResolveParser extends ResponseHandler<ListEntity> {
    @Override
    public ListEntity parse(String response) throws Exception {
        JSONObject root = new JSONObject(response);
        ListEntity entity = new ListEntity();
        entity.setCode(root.optInt("code", -1));
        entity.setMsg(root.optString("msg"));
        JSONArray data = root.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            entity.getList().add(JsonBeanParser.json2Bean(data.getJSONObject(i).toString()));
        }
        return entity;
    }
}
