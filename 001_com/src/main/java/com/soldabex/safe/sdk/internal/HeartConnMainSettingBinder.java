/*
 * Loads and updates one server-side switch, the SMS inform setting, and mirrors it in a checkbox.
 * setup must run first: it stores the view delegate and then requests the setting, and onSuccess
 * writes the parsed flag into that view's checkbox.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONObject;

public final class HeartConnMainSettingBinder implements DataBinder, ResultCallback3 {

    private static final String TAG = "HeartConnMainSettingBin";

    public HeartConnMainSettingViewDelegate switchView;

    @Override
    public void onSuccess(Object result) {

        JSONObject body = (JSONObject) result;
        boolean flag = HeartResponseParser.parseSmsController(body);
        switchView.smsInformCheckBox.setChecked(flag);
    }

    public void setup(HeartConnMainSettingViewDelegate switchView) {
        this.switchView = switchView;
        SdkEntry.requestJson(DeviceInfo.buildPayload(new FetchSettingRequest()), this);
    }

    private void applySetting(JSONObject response) {

        boolean flag = HeartResponseParser.parseSmsController(response);
        switchView.smsInformCheckBox.setChecked(flag);
    }

    /**
     * On failure the error is only logged and the checkbox keeps its current state.
     */
    @Override
    public void onError(Throwable error) {
        LogUtils2.error(TAG, "onFailure: ", error);
    }

    /**
     * Fire-and-forget update: the reply goes to NoOpCallback, so neither success nor failure
     * reaches the UI.
     */
    public static void updateSetting(boolean enabled) {

        SdkEntry.requestJson(DeviceInfo.buildPayload(new UpdateSettingRequest(enabled)), new NoOpCallback());
    }

    static final class NoOpCallback implements ResultCallback3 {
        @Override
        public void onSuccess(Object data) {

        }

        @Override
        public void onError(Throwable error) {

        }
    }
}
