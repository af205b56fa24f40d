/*
 * Binds the network control query result to the plan view, calling view.bindPlan on both paths. On
 * success the view gets the parsed plan; on error it gets a default built from the entity.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import org.json.JSONObject;

public final class NetControlQueryCallback implements ResultCallback3<JSONObject> {
    private final NetControlManager outer;
    private final PlanInternetView view;
    private final HeartEntity entity;

    public NetControlQueryCallback(NetControlManager outer, PlanInternetView view, HeartEntity entity) {
        this.outer = outer;
        this.view = view;
        this.entity = entity;
    }

    @Override
    public void onSuccess(JSONObject resultObj) {
        HeartResponseParser.NetworkControlEntity object = HeartResponseParser.parseNetworkControl(resultObj);

        // Bound before logging, with whatever parseNetworkControl returned.
        view.bindPlan(entity, object);

        LogUtils2.trace(getClass().getSimpleName(), object);

        LogUtils2.debug("NetControl", "request net control success=============" + resultObj.toString());

    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        LogUtils2.debug("NetControl", "request net control failed=============" + throwable.getMessage());
        // The fallback plan keeps the entity's phones and sets cycle 1, safeguard 2 and no network
        // controller. Intervals keep the new object's defaults.
        HeartResponseParser.NetworkControlEntity object = new HeartResponseParser.NetworkControlEntity();
        object.phone = entity.getNumber();
        object.followPhone = entity.getFollowPhone();
        object.cycle = 1;

        object.safeguard = 2;
        object.isNetworkController = false;
        view.bindPlan(entity, object);


    }
}
