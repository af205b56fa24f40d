/*
 * Handles the reply to the member fence query that HistoryResponseCallback sends when the followed
 * person's history shows the electric fence on. If the reply holds an empty list, a 200 reply
 * disables the member fence for the follow phone. Otherwise it stores the first item's location,
 * radius, reminder windows and enable flag in the HeartConnect preferences, keyed by that phone.
 * Afterwards it marks the owning HeartProtectHistory as fence-ready. If the stored state is
 * enabled and a view is bound, it also shows the protecting text.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONObject;

    final class FenceResponseCallback implements ResultCallback3<JSONObject> {
        final HistoryResponseCallback historyCallback;

        FenceResponseCallback(HistoryResponseCallback historyCallback) {
            this.historyCallback = historyCallback;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // The key for every preference write below comes from the entity
            // HistoryResponseCallback was built with.
            String followPhone = historyCallback.entity.getFollowPhone();

            ResponseParser2.ResponseData result = ResponseParser2.parse(jsonObject);
            if (result.code == ResultCodes.CODE_200) {
                JSONArray jsonArray = result.messageBody;

                ServiceLocator config = (ServiceLocator) ServiceRegistry
                        .find("HeartConnect");

                if (jsonArray.length() == 0) {
                    config.getPreferences().setMemberFenceEnabled(followPhone, false);
                } else {
                    JSONObject object = jsonArray.optJSONObject(0);
                    // 提醒日期
                    JSONArray remindList = object.optJSONArray("remindDateList");
                    if (remindList == null) {
                        remindList = new JSONArray();
                    }
                    // Reminder windows are flattened as start,end pairs: two items give [start0,
                    // end0, start1, end1], and a missing list gives an empty array.
                    long[] dates = new long[remindList.length() * 2];
                    for (int i = 0; i < remindList.length(); i++) {
                        JSONObject remind = remindList.optJSONObject(i);
                        long startDate = remind.optLong("startDate");
                        long endDate = remind.optLong("endDate");
                        dates[i * 2] = startDate;
                        dates[i * 2 + 1] = endDate;
                    }

                    // 设置围栏信息
                    config.getPreferences().setMemberFence(followPhone,
                            object.optString("longitude"),
                            object.optString("latitude"),
                            object.optString("addr"),
                            (float) object.optDouble("radius"),
                            dates);

                    // Enabled only when enable is exactly "up". A missing key yields an empty
                    // string and so false.
                    config.getPreferences().setMemberFenceEnabled(followPhone, object.optString("enable")
                            .equals("up"));
                }
            }

            // Set for any reply, including non-200 codes. Those codes leave the preferences
            // untouched and fenceFailed false.
            historyCallback.outer.fenceReady = true;
            // Reads back through the owner's connectConfig, so the check sees what was just
            // written. If the code was not 200, it sees whatever state was stored earlier.
            if (historyCallback.outer.connectConfig.getPreferences().isMemberFenceEnabled(historyCallback.entity.getFollowPhone())) {
                if (historyCallback.outer.viewHolder != null) {
                    // 保护中
                    String text = ResourceUtil.getFormattedString("hc_electric_fence_protecting");
                    historyCallback.outer.viewHolder.protectTimeView.setText(text);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // An error still makes isFenceReady true, and isFenceFailed marks it as a failure.
            historyCallback.outer.fenceReady = true;
            historyCallback.outer.fenceFailed = true;
        }
    }
