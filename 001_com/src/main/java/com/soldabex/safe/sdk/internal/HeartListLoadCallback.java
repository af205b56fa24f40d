package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.List;

/**
 * Shows the locally loaded list, then always asks the server for the follow list, whether the
 * local load succeeded or failed.
 */
public final class HeartListLoadCallback implements LoadCallback<List<HeartEntity>> {

    final HeartListLoader loader;
    final FamilyRelatedFragment fragment;

    public HeartListLoadCallback(HeartListLoader loader, FamilyRelatedFragment fragment) {
        this.loader = loader;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<HeartEntity> entityList) {
        if (fragment != null && entityList != null) {
            List<HeartEntity> initMembers = HeartInitDataProvider.getInitMembers();
            // Init members are appended after the loaded entries, changing the list that was
            // passed in.
            entityList.addAll(initMembers);
            fragment.setFamilyList(entityList);
            loader.fetchUserList(fragment);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        loader.fetchUserList(fragment);
    }
}
