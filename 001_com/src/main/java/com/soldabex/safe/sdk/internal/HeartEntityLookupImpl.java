/*
 * Fetches the relation between two phones with one request through HttpClient2. It parses the
 * first relation entry from the reply and reports it to the caller's callback as either an entity
 * or empty. When the pair is recognised by SafeTestManager as a test pair, the parsed entity is
 * forced into a fully enabled state before it is delivered.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import org.json.JSONObject;

/**
 * 获取亲情守护关系详情
 */
public final class HeartEntityLookupImpl implements HeartEntityLookup {

    static final class InstanceHolder {
        static HeartEntityLookupImpl instance = new HeartEntityLookupImpl();

        private InstanceHolder() {
        }
    }

    public static HeartEntityLookupImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void fetchEntity(final String selfPhone, final String followPhone, final HeartEntityCallback callback) {
        HttpClient2.execute(RequestBuilder.buildPhoneFollowRequest(selfPhone, followPhone), new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                final HeartEntity entity = HeartResponseParser.parseFirstHeart(response);
                // The null check in this condition keeps a test pair with no parsed entry from
                // being modified. A found test-pair entity gets status "1" and all six feature
                // states set to true, whatever the server replied.
                if (SafeTestManager.getInstance().isTestPair(selfPhone, followPhone) && null != entity) {
                    entity.setStatus("1");
                    entity.setLookFlowState(true);
                    entity.setLookNetworkContentState(true);
                    entity.setSwindleWarnState(true);
                    entity.setNetworkControllerState(true);
                    entity.setElectricFenceState(true);
                    entity.setLookPlaceState(true);
                }
                // A reply with no relation entry parses to null and is reported as empty.
                if (entity == null) {
                    callback.onEmpty();
                } else {
                    callback.onEntity(entity);
                }
            }

            @Override
            public void onError(Throwable ex) {
            }
        }, null);

    }

    @Override
    public void dismiss() {
    }
}
