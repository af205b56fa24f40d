/*
 * Turns one location fix into a state code and routes it by whose entity is being located. Each
 * fix stops the shared location client, so one fix is handled per start. For an entity that is not
 * the user's own, the state, raw location and entity are posted as REPORT_SAFE_GET_LOC whatever
 * the result. For the user's own entity, a fix that did not fail is cached with the current time
 * under the user id and posted as HEART_ADDRESS, while a failed one posts nothing. setEntity must
 * be called before a fix arrives.
 */
package com.soldabex.safe.sdk.internal;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

/**
 * The type Heart location listener.
 */
public final class HeartLocationListener implements BDLocationListener {

    /**
     * The Entity.
     */
    HeartEntity entity;

    /**
     * The constant LOCATION_OK.
     */
    public static final int LOCATION_OK = 1;
    /**
     * The constant LOCATION_NO_ADDRESS.
     */
    public static final int LOCATION_NO_ADDRESS = 2;
    /**
     * The constant LOCATION_FAILED.
     */
    public static final int LOCATION_FAILED = 3;
    private EventMessage event;
    private ServiceLocator heartConnect;

    public HeartLocationListener() {
        heartConnect = ((ServiceLocator) ServiceRegistry.find("HeartConnect"));
    }

    /**
     * Sets entity.
     *
     * @param entity the entity
     */
    public void setEntity(HeartEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onConnectHotSpotMessage(String finalConnectMessage, int finalConnectHotSpotMessage) {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        int state;
        if (location != null) {
            int locType = location.getLocType();
            // GPS, network and one further type code count as fixes; an address that is null or
            // the literal text "null" lowers the state to LOCATION_NO_ADDRESS.
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                    || locType == 68) {
                if (location.getAddrStr() != null && !location.getAddrStr().equals("null")) {
                    state = LOCATION_OK;
                } else {
                    state = LOCATION_NO_ADDRESS;
                }
            } else {
                state = LOCATION_FAILED;
            }
        } else {
            state = LOCATION_FAILED;
        }
        ConnectManager.getInstance().locationClient.stop();
        if (!entity.isOwn) {
            event = new EventMessage(EventNames.REPORT_SAFE_GET_LOC);
            event.args = new Object[]{state, location, entity};
            MessageDispatcher.InstanceHolder.getInstance().post(event);
        } else if (state != LOCATION_FAILED) {
            HeartAddressCache.getInstance(heartConnect.getPreferences().getUserId());
            HeartAddressCache.saveAddress(heartConnect.getPreferences().getUserId(),
                    location.getLatitude(),
                    location.getLongitude(), System.currentTimeMillis());
            event = new EventMessage(EventNames.HEART_ADDRESS);
            entity.setLongitude(location.getLongitude());
            entity.setLatitude(location.getLatitude());
            entity.setMessage(location.getAddrStr());
            event.args = new Object[]{entity};
            MessageDispatcher.InstanceHolder.getInstance().post(event);
        }
    }
}
