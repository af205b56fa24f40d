/*
 * Sends the family-guard network requests through HttpClient2 and turns each reply into a callback
 * result. The query builds a list of relation entities from the reply body and may append a test
 * peer from SafeTestManager. The two upload methods report a numeric code along with the raw
 * reply, and uploadHeartWithTag also sends the current user token. Payloads for the query and
 * uploads go through DeviceInfo.buildPayloadWithSignKeyForBody before sending.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求亲情守护相关的网络请求
 */
public final class HeartRequestImpl implements HeartConnectApi {

    static final class InstanceHolder {
        static HeartRequestImpl instance = new HeartRequestImpl();

        private InstanceHolder() {
        }
    }

    public static HeartRequestImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void queryHeartEntities(final String phone, final ResultCallback<List<HeartEntity>> callback) {
        HttpClient2.execute(DeviceInfo.buildPayloadWithSignKeyForBody(new QueryPayloadBuilder(phone)), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                final ResponseParser2.ResponseData data = ResponseParser2.parse(response);
                // The list stays null unless the code is SUCCESS and a body array is present, so
                // onSuccess can receive null. Callers must tell null apart from an empty list,
                // which means the query succeeded but returned no relations.
                List<HeartEntity> list = null;
                if (data.code == ResultCodes.SUCCESS) {
                    final JSONArray array = data.messageBody;
                    if (null != array) {
                        list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            final JSONObject json = array.optJSONObject(i);
                            // Array elements that are not JSON objects are skipped, so the list
                            // can be shorter than the array.
                            if (null != json) {
                                final HeartEntity entity = new HeartEntity();
                                // The opt accessors return "", 0 or false for missing keys instead
                                // of throwing, so an incomplete element still produces an entity.
                                final String status = json.optString("status");
                                entity.setStatus(status);
                                entity.setNumber(json.optString("phone"));
                                entity.setFollowPhone(json.optString("followPhone"));
                                entity.setFollowRole(json.optString("followRole"));
                                entity.setConnectionTime(json.optLong("connectTime"));
                                entity.setItemType(3);
                                entity.setRegStatus(json.optBoolean("isLogin"));
                                entity.setStatus(status);
                                entity.setSwindleWarnState(json.optBoolean("swindleWarn"));
                                entity.setNetworkControllerState(json.optBoolean("networkController"));
                                entity.setLookPlaceState(json.optBoolean("lookPlace"));
                                entity.setLookFlowState(json.optBoolean("lookFlow"));
                                // The key is read exactly as "lookeNetworkContent", and it has to
                                // match the name the server sends.
                                entity.setLookNetworkContentState(json.optBoolean("lookeNetworkContent"));
                                final String group = json.optString("followGroup");
                                entity.group = group;
                                final String label = json.optString("followLabel");
                                entity.heartLabel = label;
                                list.add(entity);
                            }
                        }
                    }
                }

                final String phone = SafeTestManager.getInstance().getPeerNumber();
                if (!TextUtils.isEmpty(phone)) {
                    final HeartEntity entity = SafeTestManager.getInstance().createHeartEntity(phone);
                    // The test peer entity is added only to an existing list, so a failed query
                    // still reports null rather than a list with one synthetic entry.
                    if (null != list) {
                        list.add(entity);
                    }
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(Throwable ex) {
                // Transport errors are forwarded unchanged, separately from server result codes.
                callback.onError(ex);
            }
        }, null);
    }

    @Override
    public void uploadHeart(final String selfPhone, final String followPhone, final String heartStatus, final long heartConnectTime, final JsonCallback callback) {
        HttpClient2.execute(DeviceInfo.buildPayloadWithSignKeyForBody(new TimedUploadPayloadBuilder(selfPhone, followPhone, heartStatus, heartConnectTime)),
                new ResultCallback3<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        String status = HeartResponseParser.parseStatus(response);
                        int code = 0;
                        try {
                            // A status that is missing or not numeric throws NumberFormatException
                            // here. That exception is caught, so the code stays 0 and the callback
                            // still receives the reply.
                            code = Integer.parseInt(status);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        callback.onResult(code, response);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        callback.onError(ex);
                    }
                }, null);
    }

    @Override
    public void uploadHeartWithTag(String selfPhone, String followPhone, String heartStatus, String tag, final JsonCallback callback) {
        // The token is read when the call is made, so a later login change affects only later
        // uploads.
        final String token = UserAuthenticationProvider.getUserAuthentication().getToken();
        HttpClient2.execute(DeviceInfo.buildPayloadWithSignKeyForBody(new UploadPayloadBuilder(token, selfPhone, followPhone, heartStatus, tag)), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                final ResponseParser2.ResponseData data = ResponseParser2.parse(response);
                // This method takes its code from ResponseParser2, unlike uploadHeart, which
                // parses a status string through HeartResponseParser.
                final int code = data.code;
                callback.onResult(code, response);
            }

            @Override
            public void onError(Throwable ex) {
                callback.onError(ex);
            }
        }, null);
    }

    @Override
    public void requestHeart(String selfPhone, String followPhone, final Toggle callback) {
        HttpClient2.execute(RequestBuilder.buildEndConnectionRequest(selfPhone, followPhone), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                HeartResponseParser.isSuccess(response);
            }

            @Override
            public void onError(Throwable ex) {
            }
        }, null);
    }

    @Override
    public void clear() {

    }
}
