/*
 * Turns the device-list response into HeartEntity entries and hands the combined list to the map
 * fragment. parseDevices appends only online devices to the caller's list and caches them. It then
 * appends the init members and pushes the whole list to the fragment. onError appends just the
 * init members. The entities list is shared with the caller and grows in place, so each call adds
 * to whatever the list already holds.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DevicesCallback implements ResultCallback3 {


    final HomeDataBinder binder;
    final List entities;
    final HeartMapFragment fragment;

    DevicesCallback(HomeDataBinder binder, List entities, HeartMapFragment fragment) {
        this.binder = binder;
        this.entities = entities;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {

        parseDevices((JSONObject) result);
    }

    private void parseDevices(JSONObject response) {

        List<HeartEntity> devices = new ArrayList<>();
        ResponseParser2.ResponseData data = ResponseParser2.parse(response);
        // A failed response falls through with an empty device list, which is still saved below,
        // so the cached mobile list is replaced by an empty one.
        if (data.isSuccess()) {
            JSONArray messageBody = data.messageBody;
            if (messageBody != null) {
                for (int i = 0; i < messageBody.length(); i++) {
                    HeartEntity entity = new HeartEntity();
                    JSONObject item = messageBody.optJSONObject(i);
                    if (item != null) {
                        entity.setDevice(true);
                        entity.setDeviceId(item.optString("key"));
                        entity.setDeviceName(item.optString("model"));
                        entity.setStatus("1");
                        entity.setFollowPhone(entity.getDeviceName());
                        entity.setLookPlaceState(true);
                        // optInt gives 0 when loginStatus is missing, so such a device counts as
                        // online; any nonzero value drops the device from the list.
                        int loginStatus = item.optInt("loginStatus");
                        entity.setDeviceOnline(loginStatus == 0);
                        UserAuthenticationProvider.getUserAuthentication();
                        if (entity.isDeviceOnline()) {
                            devices.add(entity);
                        }
                    }
                }
            }
        }

        HeartCacheStore.saveMobileList(devices);
        entities.addAll(devices);

        List<HeartEntity> initMembers = HeartInitDataProvider.getInitMembers();
        entities.addAll(initMembers);
        if (null != fragment) {
            fragment.setEntities(entities);
        }
    }

    @Override
    public void onError(Throwable error) {

        if (null != fragment) {
            List<HeartEntity> initMembers = HeartInitDataProvider.getInitMembers();
            entities.addAll(initMembers);
            fragment.setEntities(entities);
        }
    }
}
