/*
 * Declares the HeartConnect calls for querying member entities, uploading heart status and
 * requesting connections, all reporting back through callbacks. Two default methods build on
 * uploadHeart and uploadHeartWithTag. Each wraps its caller's callback in a JsonCallback that
 * reads the JSON answer and reports either success or an error message. Implementers therefore
 * supply only the five abstract calls.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public interface HeartConnectApi {

    void queryHeartEntities(String phone, ResultCallback<List<HeartEntity>> callback);

    void uploadHeart(String selfPhone, String followPhone, String heartStatus, long heartConnectTime, JsonCallback callback);

    void uploadHeartWithTag(String selfPhone, String followPhone, String heartStatus, String tag, JsonCallback callback);

    void clear();

    void requestHeart(String selfPhone, String followPhone, Toggle toggle);

    /** A record (e.g. the body of a swindle SMS) fetched for a member's log. */
    interface RecordCallback {
        void onSuccess(String smsBody, String remoteNumber, String userName, long date);

        void onError(String msg);
    }

    interface SendRequestCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Fetches the record of the given type logged at date for the pair, through uploadHeart.
     */
    default void queryRecord(String selfPhone, String followPhone, String type, long date, final RecordCallback callback) {
        // The record type goes in the heartStatus slot of uploadHeart and the date goes in its
        // time slot.
        uploadHeart(selfPhone, followPhone, type, date, new JsonCallback() {
            @Override
            public void onError(Throwable error) {
                // A Throwable's message can be null, in which case the caller receives null.
                callback.onError(error.getMessage());
            }

            @Override
            public void onResult(int code, JSONObject resultJson) {
                // The code argument is ignored here; success depends only on there being a first
                // object in the messageBody array. A null result, a missing array and an empty
                // array all lead to the error branch.
                JSONArray body = resultJson == null ? null : resultJson.optJSONArray("messageBody");
                JSONObject item = body == null ? null : body.optJSONObject(0);
                if (item == null) {
                    // With no result JSON the message is null; otherwise optString gives an empty
                    // string when the message key is missing.
                    callback.onError(resultJson == null ? null : resultJson.optString("message"));
                } else {
                    // The remote number is read from the item's followPhone key. Missing keys give
                    // empty strings and a date of 0.
                    callback.onSuccess(item.optString("smsBody"), item.optString("followPhone"),
                            item.optString("userName"), item.optLong("date"));
                }
            }
        });
    }

    /**
     * Asks followPhone to connect with the signed-in user (pending), tagged with the relation,
     * through uploadHeartWithTag, which carries no note or group; a 200 answer is a success.
     */
    default void applyForFollow(String followPhone, String relation, String note, String group,
                                final SendRequestCallback callback) {
        // The own phone number comes from the current user authentication, and the status sent is
        // the fixed string 0.
        uploadHeartWithTag(UserAuthenticationProvider.getUserAuthentication().getPhoneNumber(), followPhone, "0", relation, new JsonCallback() {
            @Override
            public void onError(Throwable error) {
                callback.onError(error.getMessage());
            }

            @Override
            public void onResult(int code, JSONObject resultJson) {
                // Only a code of exactly 200 counts as success; any other code, such as 201, goes
                // to onError with the JSON message.
                if (code == 200) {
                    callback.onSuccess();
                } else {
                    callback.onError(resultJson == null ? null : resultJson.optString("message"));
                }
            }
        });
    }
}
