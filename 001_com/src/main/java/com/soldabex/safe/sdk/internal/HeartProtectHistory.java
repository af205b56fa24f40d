/*
 * Loads two independent pieces of state for one followed contact and exposes each as a
 * ready/failed flag pair that callers can poll. loadFenceInfo resets all four flags and then sends
 * two requests. The first is a fence query whose reply writes the user's own fence settings into
 * the HeartConnect preferences and sets the info flags. The second is a follow-relation request
 * handled by HistoryResponseCallback, which replaces protectHistory and sets the fence flags, via
 * FenceResponseCallback when the fence is on. applyPermission is separate: it maps a permission to
 * a numeric type and sends a notify-setting request whose reply VersionCheckCallback checks.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.PermissionEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 心跳守护历史数据
 */
public final class HeartProtectHistory implements DataBinder {

    private static final String LOG_TAG = "HeartProtectHistoryData";

    /**
     * Looked up once in the constructor. Callbacks reach the preferences either through this field
     * or through a fresh registry lookup of the same name.
     */
    ServiceLocator connectConfig;

    private HeartEntity currentEntity;
    /**
     * Replaced by HistoryResponseCallback with the parsed reply, which is null when the reply
     * holds no entry.
     */
    public HeartEntity protectHistory;

    public boolean infoReady;
    public boolean infoFailed;

    /**
     * Within this class only the reset in loadFenceInfo writes this; HistoryResponseCallback and
     * FenceResponseCallback set it.
     */
    public boolean fenceReady;
    public boolean fenceFailed;

    HeartProtectViewDelegate viewHolder; // 关联的View

    public HeartProtectHistory() {
        connectConfig = (ServiceLocator) ServiceRegistry.find("HeartConnect");
    }

    /**
     * Stores the view and builds protectHistory with the number and follow phone swapped relative
     * to the given entity.
     */
    private void bindView(HeartProtectViewDelegate viewHolder, HeartEntity entity) {
        this.viewHolder = viewHolder;
        protectHistory = new HeartEntity();
        protectHistory.setNumber(entity.getFollowPhone());
        protectHistory.setFollowPhone(entity.getNumber());
    }

    public void loadFenceInfo(HeartEntity entity) {

        this.currentEntity = entity;
        
        // 重置状态
        this.infoFailed = false;
        this.infoReady = false;
        this.fenceReady = false;
        this.fenceFailed = false;

        String ownNumber = connectConfig.getPreferences().getUserId();

        // Both requests are sent only when the key check against "01" fails. Otherwise the flags
        // stay false after the reset, and no request callback will set them.
        if (!ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            // Own number first, follow phone second, which queries the user's own fence.
            // HistoryResponseCallback uses the reverse order for the member fence.
            String requestJson = RequestBuilder.buildFenceQueryRequest(ownNumber,
                    entity.getFollowPhone());
            SdkEntry.requestJson(requestJson, new ResultCallback3<JSONObject>() {

                @Override
                public void onSuccess(JSONObject jsonObject) {

                    ResponseParser2.ResponseData result = ResponseParser2.parse(jsonObject);
                    boolean success = false;
                    if (result.code == ResultCodes.CODE_200) {
                        success = true;
                        JSONArray jsonArray = result.messageBody;

                        ServiceLocator config = (ServiceLocator) ServiceRegistry
                                .find("HeartConnect");
                        // An empty list only marks the fence absent; the location, radius, times
                        // and enable setters are not called.
                        if (jsonArray.length() == 0) {
                            config.getPreferences().setFenceExists(false);
                        } else {
                            JSONObject object = jsonArray.optJSONObject(0);
                            // 位置信息
                            config.getPreferences().setFenceLocation(new String[]{
                                    object.optString("longitude"),
                                    object.optString("latitude"),
                                    object.optString("addr")});
                            // 半径
                            config.getPreferences().setFenceRadius((float) object.optDouble("radius"));
                            // 提醒日期
                            JSONArray remindList = object.optJSONArray("remindDateList");
                            if (remindList == null) {
                                remindList = new JSONArray();
                            }
                            // Flattened as start,end pairs, so one reminder gives a two-element
                            // array and a missing list gives an empty one.
                            long[] dates = new long[remindList.length() * 2];
                            for (int i = 0; i < remindList.length(); i++) {
                                JSONObject remind = remindList.optJSONObject(i);
                                long startDate = remind.optLong("startDate");
                                long endDate = remind.optLong("endDate");
                                dates[i * 2] = startDate;
                                dates[i * 2 + 1] = endDate;
                            }
                            config.getPreferences().setFenceTimes(dates);
                            // enable 为 "up" 时启用
                            config.getPreferences().setFenceEnabled(object.optString("enable").equals("up"));
                            // Written last, after location, radius, times and enable are stored.
                            config.getPreferences().setFenceExists(true);
                        }
                    }

                    // A non-200 code ends up here as failed. infoReady is set either way.
                    infoFailed = !success;
                    infoReady = true;
                }

                @Override
                public void onError(Throwable throwable) {
                    infoReady = true;
                    infoFailed = true;
                }
            });


            // currentEntity is the same entity stored at the start of this call.
            String json = RequestBuilder.buildPhoneFollowRequest(currentEntity.getFollowPhone(),
                    currentEntity.getNumber());

            // The reply to this request updates the fence flag pair, which is separate from the
            // info pair set above.
            HttpClient2.request(json, new HistoryResponseCallback(this, entity, ownNumber), null);
        }
    }

    public boolean isInfoReady() {
        return infoReady;
    }

    public boolean isInfoFailed() {
        return infoFailed;
    }

    public boolean isFenceReady() {
        return fenceReady;
    }

    public boolean isFenceFailed() {
        return fenceFailed;
    }

    public boolean isElectricFenceOn() {
        // Reads protectHistory, which only bindView or a history reply assigns.
        return protectHistory.isElectricFenceState();
    }


    /**
     * 权限变更
     *
     * @param value       {@link PermissionEntity} 的值
     */
    public void applyPermission(String phone, String followPhone, PermissionEntity value) {
        String request;
        int type = 0;
        // Compares by getValue, so each known permission maps to a type from 1 to 6. Any other
        // value leaves type 0 and is still sent.
        if (value.getValue().equals(PermissionEntity.ReceiveFraudReminder.getValue())) { // 接受诈骗提醒
            type = 1;
        } else if (value.getValue().equals(PermissionEntity.KnowNetSafeState.getValue())) { // 知道网络守护状态
            type = 2;
        } else if (value.getValue().equals(PermissionEntity.ArrangeNet.getValue())) { // 安排网络
            type = 3;
        } else if (value.getValue().equals(PermissionEntity.SeeLocation.getValue())) { // 看位置
            type = 4;
        } else if (value.getValue().equals(PermissionEntity.SeeTraffic.getValue())) { // 看流量
            type = 5;
        } else if (value.getValue().equals(PermissionEntity.ElectricFence.getValue())) { // 电子围栏
            type = 6;
        }
        // The 1 and true arguments are passed unchanged for every permission.
        request = RequestBuilder.buildNotifySettingRequest(phone, followPhone, 1, type, true);// 权限变更
        // VersionCheckCallback reacts only to an unsuccessful reply.
        HttpClient2.request(request, new VersionCheckCallback(this), null);

    }
}
