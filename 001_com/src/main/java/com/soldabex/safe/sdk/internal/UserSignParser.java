/*
 * Turns a sign-details JSON reply into a UserSignEntity. ResponseParser2 splits the reply into a
 * code and a message body array. Any code other than 200, a missing array or a first element that
 * is not an object yields null. Fields are read with optInt and optString, so missing numbers
 * become 0; a missing score therefore gives 0, which the handler in AnimatedOptimizeView ignores.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.optimize.utils.UserSignEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户签到信息解析
 *
 */
public final class UserSignParser {

    /** 获取签到详情 */
    public static UserSignEntity parseSignEntity(JSONObject json) {
        UserSignEntity entity = null;
        ResponseParser2.ResponseData rspData = ResponseParser2.parse(json);
        // Any code other than 200 returns null before the body is looked at.
        if (rspData.code != 200) {
            return entity;
        }
        JSONArray array = rspData.messageBody;
        if (null != array) {
            UserSignEntity parsed = new UserSignEntity();
            // Only the first element of the body is read and later ones are ignored; a first
            // element that is not an object leaves the result null.
            JSONObject bodyObj = array.optJSONObject(0);
            if (bodyObj != null) {
                try {
                    parsed.setStatus(bodyObj.optInt("status"));
                    parsed.setSum(bodyObj.optInt("sum"));
                    parsed.setSort(bodyObj.optInt("sort"));
                    parsed.setScore(bodyObj.optInt("score"));
                    parsed.setType(bodyObj.optInt("type"));
                    parsed.setDescribe(bodyObj.optString("describe"));
                    // Only hand out the entity once every field has been read
                    entity = parsed;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return entity;
    }

    /** 解析连续签到信息 */
    private static UserSignEntity parseSignEntityDetail(JSONObject json) {
        UserSignEntity entity = null;
        ResponseParser2.ResponseData rspData = ResponseParser2.parse(json);
        if (rspData.code != 200) {
            return entity;
        }
        JSONArray array = rspData.messageBody;
        if (null != array) {
            UserSignEntity parsed = new UserSignEntity();
            JSONObject bodyObj = array.optJSONObject(0);
            if (bodyObj != null) {
                try {
                    parsed.setStatus(bodyObj.optInt("status"));
                    parsed.setSum(bodyObj.optInt("sum"));
                    parsed.setContinueDate(bodyObj.optInt("continueDate"));
                    parsed.setNextScore(bodyObj.optInt("nextScore"));
                    parsed.setType(bodyObj.optInt("type"));
                    entity = parsed;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return entity;
    }
}
