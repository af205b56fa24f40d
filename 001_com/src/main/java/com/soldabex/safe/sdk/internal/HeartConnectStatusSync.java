package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

/**
 * After a member changed a safe circle, fetches the user's member records again and tells the
 * heart-connect screens, so their fence states follow the server.
 */
public final class HeartConnectStatusSync {

    private HeartConnectStatusSync() {
    }

    public static void syncStatus(String phone) {
        HttpClient2.execute(RequestBuilder.buildPhoneFollowRequest(phone, ""), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (HeartResponseParser.isSuccess(response)) {
                    EventBus.InstanceHolder.getInstance().post(new EventMessage(EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG));
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        }, null);
    }
}
