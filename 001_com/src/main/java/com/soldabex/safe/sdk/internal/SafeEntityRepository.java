/*
 * Lists and deletes safe-address entries for a followed phone through SdkEntry JSON requests.
 * querySafeList builds its payload from the signed-in user id and the phone. It turns the reply
 * into a status and a list of SafeEntity and passes both to the view through setSafeList, once on
 * success and once on error. removeSafeEntity sends the entity's own stored fields back as the
 * delete key and reports the outcome by toast.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.heartconnect.model.SafeEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 安全区平安地点
 */
public final class SafeEntityRepository implements DataBinder {

    /**
     * Status 0 with an empty list is reported when the code isn't 200, when messageBody is missing
     * or empty, and on a request error.
     */
    public final void querySafeList(final String phone, final SafeAddressView view) {
        String account = UserAuthenticationProvider.getUserAuthentication().getUserId();

        SdkEntry.requestJson(DeviceInfo.buildPayload(new RequestBuilder.SafeAddressQueryPayload(account, phone)), new RequestCallback() {
            @Override
            public final void onSuccess(Object obj) {
                JSONObject response = (JSONObject) obj;
                int status = 0;
                List<SafeEntity> safeList = new ArrayList<>();

                ResponseParser2.ResponseData data = ResponseParser2.parse(response);
                Object[] parsed;
                if (data.code != 200) {
                    parsed = null;
                } else {
                    JSONArray messageBody = data.messageBody;
                    if (messageBody != null && messageBody.length() != 0) {
                        // status safeList
                        JSONObject item = messageBody.optJSONObject(0);
                        if (item == null) {
                            item = new JSONObject();
                        }
                        int itemStatus = item.optInt("status");
                        // A first item without a "safeList" array makes this null and the loop
                        // below then adds nothing, so the list stays empty.
                        JSONArray safeListArray = item.optJSONArray("safeList");

                        for (int idx = 0; safeListArray != null && idx < safeListArray.length(); idx++) {
                            JSONObject safeItemJson = safeListArray.optJSONObject(idx);

                            SafeEntity safeEntity = new SafeEntity();
                            // A missing key gives an empty string from optString and NaN from
                            // optDouble, so incomplete entries are still added.
                            safeEntity.setAddress(safeItemJson.optString("addr"));
                            safeEntity.setFollowPhone(safeItemJson.optString("followPhone"));
                            // The longitude goes into setLocationLog, matching getLocationLog,
                            // which removeSafeEntity sends as the center longitude.
                            safeEntity.setLocationLog(safeItemJson.optDouble("longitude"));
                            safeEntity.setLocationLat(safeItemJson.optDouble("latitude"));
                            safeList.add(safeEntity);
                        }
                        // Packs the status and list for unpacking below; the ArrayList cast there
                        // holds because safeList is created as an ArrayList.
                        parsed = new Object[]{itemStatus, safeList};
                    } else {
                        parsed = null;
                    }
                }
                ArrayList<SafeEntity> finalSafeList;
                if (parsed == null) {
                    finalSafeList = new ArrayList<>();
                } else {
                    status = (Integer) parsed[0];
                    finalSafeList = (ArrayList<SafeEntity>) parsed[1];
                }
                view.setSafeList(status, finalSafeList);
            }

            @Override
            public final void onError(Throwable error) {
                // Reports the same empty result as a failed code, so the view can't tell an error
                // apart from having no entries.
                error.printStackTrace();
                view.setSafeList(0, new ArrayList<SafeEntity>());
            }
        });
    }

    /**
     * 删除平安地点
     */
    public final void removeSafeEntity(SafeEntity safeEntity) {

        // The entry is identified by the account plus the entity's follow phone, coordinates and
        // address exactly as they were parsed.
        String account = UserAuthenticationProvider.getUserAuthentication().getUserId();

        String phone = safeEntity.getFollowPhone();
        double centerLog = safeEntity.getLocationLog();
        double centerLat = safeEntity.getLocationLat();
        String safeAddress = safeEntity.getAddress();

        SdkEntry.requestJson(DeviceInfo.buildPayload(new RequestBuilder.SafeAddressDeletePayload(account,phone,centerLog,centerLat,safeAddress)),
                new RequestCallback() {
            @Override
            public final void onSuccess(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                boolean result = false;
                // The do-while(false) lets a non-200 code break out with result still false; such
                // a reply shows no toast, and only onError shows the failure toast.
                do {
                    ResponseParser2.ResponseData data = ResponseParser2.parse(jsonObject);
                    if (data.code != 200)
                        break;

                    result = true;
                } while (false);
                if (result) {
                    ToastUtil.ToastDisplayer.getInstance().show("删除成功");
                }
            }

            @Override
            public final void onError(Throwable error) {
                ToastUtil.ToastDisplayer.getInstance().show("删除失败");
            }
        });


    }

}
