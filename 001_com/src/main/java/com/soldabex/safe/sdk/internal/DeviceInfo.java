package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app and device facts every cloud request carries, and the request envelope built from
 * them: {"messageHeader": {...the facts, "uuid": message code, "token", "sign"}, "messageBody": [...]}.
 */
public final class DeviceInfo {

    public static volatile String token;
    public static String appId;
    public static String appVersion;
    public static int appBuild;
    public static String channel;
    public static String brand;
    public static String product;
    public static String platform;
    public static String sdkVer;
    public static String imsi;
    public static String imei;
    /** Key the header's sign is made with. */
    public static String signKey;
    /** Key the sign of requests built with buildPayloadWithSignKeyForBody is made with. */
    public static String signKeyForBody;

    private DeviceInfo() {
    }

    /**
     * Fills a request's message body and names its message code.
     */
    public interface PayloadBuilder {

        void fillMessageBody(JSONArray body) throws JSONException;

        default int getMessageCode() {
            return getUuid();
        }

        default int getUuid() {
            return 0;
        }
    }

    static JSONObject header() throws JSONException {
        JSONObject header = new JSONObject();
        header.put("appId", appId);
        header.put("appVersion", appVersion);
        header.put("appBuild", appBuild);
        header.put("channel", channel);
        header.put("brand", brand);
        header.put("product", product);
        header.put("platform", platform);
        header.put("sdkVer", sdkVer);
        header.put("imei", imei);
        header.put("imsi", imsi);
        header.put("token", token);
        return header;
    }

    static JSONObject envelope(PayloadBuilder builder, String key) {
        JSONObject payload = new JSONObject();
        try {
            JSONArray body = new JSONArray();
            builder.fillMessageBody(body);
            JSONObject header = header();
            header.put("uuid", builder.getMessageCode());
            if (key != null) {
                header.put("sign", Digest.digestHex((body.toString() + key).getBytes(), "MD5"));
            }
            payload.put("messageHeader", header);
            payload.put("messageBody", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    public static String buildPayload(PayloadBuilder builder) {
        return envelope(builder, signKey).toString();
    }

    /**
     * Lets the builder make the whole request from the header-only envelope.
     */
    public static JSONObject buildPayload(Builder2 builder) {
        JSONObject base = new JSONObject();
        try {
            base.put("messageHeader", header());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.build(base);
    }

    public static String buildPayloadWithSignKeyForBody(PayloadBuilder builder) {
        return envelope(builder, signKeyForBody).toString();
    }

    public static JSONObject wrapBody(PayloadBuilder builder) {
        return envelope(builder, signKey);
    }

    public static String buildRequest(PayloadBuilder builder) {
        return buildPayload(builder);
    }

    public static String toRequest(PayloadBuilder builder) {
        return buildPayload(builder);
    }

    public static String buildRequestArgs(PayloadBuilder builder) {
        return buildPayload(builder);
    }
}
