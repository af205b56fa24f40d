/*
 * Handles the follow-relation reply started by HeartProtectHistory.loadFenceInfo and stores the
 * first parsed HeartEntity in the owner's protectHistory. When that entity has the electric fence
 * on, it chains a member fence query to FenceResponseCallback, which finishes the fence flags.
 * Otherwise it marks fence-ready here. A missing entry or an error also sets fenceFailed.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import org.json.JSONObject;

    final class HistoryResponseCallback implements ResultCallback3<JSONObject> {
        final HeartProtectHistory outer;
        final HeartEntity entity;
        final String ownNumber;

        HistoryResponseCallback(HeartProtectHistory outer, HeartEntity entity, String ownNumber) {
            this.outer = outer;
            this.entity = entity;
            this.ownNumber = ownNumber;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            LogUtils2.info("HeartProtectHistoryData", "onSuccess: " + jsonObject);

            outer.protectHistory = HeartResponseParser.parseFirstHeart(jsonObject);
            if (outer.protectHistory != null) {

                // 如果开启了电子围栏, 进一步查询状态
                if (outer.protectHistory.isElectricFenceState()) {
                    // Follow phone first, own number second, the reverse of the own-fence query in
                    // loadFenceInfo.
                    String json = RequestBuilder.buildFenceQueryRequest(entity.getFollowPhone(), ownNumber); // 围栏信息查询
                    SdkEntry.requestJson(json, new FenceResponseCallback(this));
                } else {
                    // With no fence to query, the history is all there is; otherwise
                    // FenceResponseCallback sets fenceReady once the fence reply has arrived.
                    outer.fenceReady = true;
                }
            } else { // 没有数据
                outer.fenceReady = true;
                outer.fenceFailed = true;
            }
        }

        @Override
        public void onError(Throwable throwable) {
            outer.fenceReady = true;
            outer.fenceFailed = true;
        }
    }
