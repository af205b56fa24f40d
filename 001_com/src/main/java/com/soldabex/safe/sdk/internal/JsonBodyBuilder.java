/*
 * Builds request bodies for the antivirus server calls. Each method passes DeviceInfo.buildPayload
 * a PayloadBuilder that appends JSON objects to the message-body array and names a ResultCodes
 * message code, then returns the string buildPayload produces. List methods add one object per
 * element in list order, and single-value methods add exactly one object.
 */
package com.soldabex.safe.sdk.internal;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBodyBuilder {

    @Deprecated
    private static String buildVirusReport(final List<VirusAppEntity> virusAppEntities) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray jsonArray) throws JSONException {
                // Each entity becomes one object with five fields; org.json's put removes a key
                // whose value is null, so a missing entity field is left out rather than sent as
                // null.
                for (VirusAppEntity virusAppEntity : virusAppEntities) {
                    JSONObject item = new JSONObject();
                    item.put("virusDescription", virusAppEntity.detail);
                    item.put("virusAppName", virusAppEntity.appName);
                    item.put("virusAppVersion", virusAppEntity.appVersion);
                    item.put("virusAppPackage", virusAppEntity.pkgName);
                    item.put("virusAppMD5", virusAppEntity.md5);
                    jsonArray.put(item);
                }
            }

            @Override
            public int getMessageCode() {
                return ResultCodes.CODE_7;
            }
        });
    }

    @Deprecated
    private static String buildMd5Array(final List<String> md5List) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray jsonArray) throws JSONException {
                // Each item carries only an md5, and an empty list yields an empty body array.
                Iterator iterator = md5List.iterator();

                while (iterator.hasNext()) {
                    String md5 = (String) iterator.next();
                    JSONObject item = new JSONObject();
                    item.put("md5", md5);
                    jsonArray.put(item);
                }

            }

            @Override
            public int getMessageCode() {
                return ResultCodes.CODE_7;
            }
        });
    }

    /**
     * For example, ids a and b give the array [{"id":"a"},{"id":"b"}] under CODE_118.
     */
    public static String buildIdList(final List<String> idList) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray jsonArray) throws JSONException {
                Iterator iterator = idList.iterator();

                while (iterator.hasNext()) {
                    String id = (String) iterator.next();
                    JSONObject item = new JSONObject();
                    item.put("id", id);
                    jsonArray.put(item);
                }

            }

            @Override
            public int getMessageCode() {
                return ResultCodes.CODE_118;
            }
        });
    }

    /**
     * Wraps one md5 and name pair in a single-element array; a null name leaves only the md5 key.
     */
    public static String buildMd5Name(final String md5, final String name) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray jsonArray) throws JSONException {
                JSONObject item = new JSONObject();
                item.put("md5", md5);
                item.put("name", name);
                jsonArray.put(item);
            }

            @Override
            public int getMessageCode() {
                return ResultCodes.CODE_49;
            }
        });
    }

    /**
     * Builds the same body shape as buildMd5Array; only the message code differs, CODE_8 instead
     * of CODE_7.
     */
    @Deprecated
    private static String buildMd5DeleteArray(final List<String> md5List) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray jsonArray) throws JSONException {
                Iterator iterator = md5List.iterator();

                while (iterator.hasNext()) {
                    String md5 = (String) iterator.next();
                    JSONObject item = new JSONObject();
                    item.put("md5", md5);
                    jsonArray.put(item);
                }

            }

            @Override
            public int getMessageCode() {
                return ResultCodes.CODE_8;
            }
        });
    }

    public static String buildDbVersionDate(final String version) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray jsonArray) throws JSONException {
                JSONObject item = new JSONObject();
                // Converts the version with DateUtil.parse and the yyyyMMdd pattern before
                // sending, unlike buildDbVersion, which sends the string unchanged;
                // ResponseParser3.parseVirusDbInfo parses the local version with the same pattern.
                item.put("version", DateUtil.parse(version, "yyyyMMdd"));
                jsonArray.put(item);
            }

            @Override
            public int getMessageCode() {
                return ResultCodes.CODE_200_ALT;
            }
        });
    }

    @Deprecated
    public static String buildDbVersion(final String version) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray jsonArray) throws JSONException {
                JSONObject item = new JSONObject();
                item.put("version", version);
                jsonArray.put(item);
            }

            @Override
            public int getMessageCode() {
                return ResultCodes.CODE_57;
            }
        });
    }

    /**
     * Sends a single object with both phone and strategyId under CODE_303.
     */
    private static String buildPhoneStrategy(final String phone, final String strategyId) {
        return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
            @Override
            public void fillMessageBody(JSONArray jsonArray) throws JSONException {
                JSONObject item = new JSONObject();
                item.put("phone", phone);
                item.put("strategyId", strategyId);
                jsonArray.put(item);
            }

            @Override
            public int getMessageCode() {
                return ResultCodes.CODE_303;
            }
        });
    }
}
