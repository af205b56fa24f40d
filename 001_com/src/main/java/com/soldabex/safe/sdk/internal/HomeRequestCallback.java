/*
 * Receives the cached entries loaded by HomeDataBinder's LoadDevicesTask, shows them with the init
 * members appended, and then starts the server refresh through loadEntityList. A failed cache load
 * skips the display and goes straight to the refresh; a null list or fragment stops both.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.List;

final class HomeRequestCallback implements LoadCallback {

    final HomeDataBinder binder;
    final HeartMapFragment fragment;

    HomeRequestCallback(HomeDataBinder binder, HeartMapFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(Object result) {

        List<HeartEntity> list = (List<HeartEntity>) result;
        if (null != fragment && list != null) {
            List<HeartEntity> initMembers = HeartInitDataProvider.getInitMembers();
            list.addAll(initMembers);
            fragment.setEntities(list);

            binder.loadEntityList(fragment);
        }
    }

    @Override
    public void onFailure(Throwable error) {

        binder.loadEntityList(fragment);
    }
}
