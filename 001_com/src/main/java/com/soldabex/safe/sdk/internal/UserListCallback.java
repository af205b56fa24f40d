/*
 * Receives the server's member list for HeartListLoader.fetchUserList. It appends the built-in
 * initial members after those entries in the shared collected list and passes that list to the
 * fragment; an error only shows a toast saying user info could not be fetched.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.List;

final class UserListCallback implements ResultCallback {

    final HeartListLoader loader;
    final List collected;
    final FamilyRelatedFragment fragment;

    UserListCallback(HeartListLoader loader, List collected, FamilyRelatedFragment fragment) {
        this.loader = loader;
        this.collected = collected;
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.ToastDisplayer.getInstance().show("获取用户信息失败！");
    }

    @Override
    public void onSuccess(Object result) {
        List list = (List) result;
        // A null or empty reply leaves the fragment's list unchanged, and the initial members are
        // not added.
        if (list != null && list.size() > 0) {
            collected.addAll(list);
            List<HeartEntity> initMembers = HeartInitDataProvider.getInitMembers();
            collected.addAll(initMembers);
            fragment.setFamilyList(collected);
        }
    }
}
