/*
 * Loads the followed-member list for the family fragment. Signed-out users get the built-in
 * initial members at once. Signed-in users get the cached list, built by LoadTask on the default
 * task manager and delivered through HeartListLoadCallback. LoadTask sorts the cached user entries
 * with entityComparator and appends the mobile entries after them unsorted. fetchUserList instead
 * queries the server and hands the reply to UserListCallback.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class HeartListLoader implements DataBinder {

    /**
     * Orders non-initial entries before initial ones, then entries with new messages first. Among
     * entries that both have new messages, the later lastLogDate comes first. For example, dates
     * 200 and 100 give Long.compare(100, 200) = -1, so the 200 entry leads. Other pairs compare
     * equal and keep their order under Collections.sort.
     */
    Comparator<HeartEntity> entityComparator = new Comparator<HeartEntity>() {

        @Override
        public int compare(HeartEntity lhs, HeartEntity rhs) {
            int result = 0;
            if (lhs.isInitData() && !rhs.isInitData()) {
                result = 1;
            } else if (!lhs.isInitData() && rhs.isInitData()) {
                result = -1;
            } else if (lhs.isHasNewMsg() && !rhs.isHasNewMsg()) {
                result = -1;
            } else if (!lhs.isHasNewMsg() && rhs.isHasNewMsg()) {
                result = 1;
            } else if (lhs.isHasNewMsg() && rhs.isHasNewMsg()) {
                // The log dates are compared as longs, so large gaps keep the correct sign.
                result = Long.compare(rhs.lastLogDate, lhs.lastLogDate);
            }
            return result;
        }
    };


    public void loadHeartList(FamilyRelatedFragment fragment) {

        if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            List<HeartEntity> heartEntityList = HeartInitDataProvider.getInitMembers();
            fragment.setFamilyList(heartEntityList);
        } else {
            loadCloudList(fragment);
        }
    }

    private void loadCloudList(FamilyRelatedFragment fragment) {
        Task task = new LoadTask();
        task.setCallback(new HeartListLoadCallback(this, fragment));
        TaskManager.getDefault().execute(task);
    }

    public final class LoadTask extends Task {

        @Override
        protected Object execute() {
            // Null lists are skipped, so the task returns a possibly empty list, never null; the
            // user list is sorted in place.
            List dataList = new ArrayList();
            List list = HeartCacheStore.loadUserList();
            List mobileList = HeartCacheStore.loadMobileList();
            if (list != null) {
                Collections.sort(list, entityComparator); // 数据排序
                dataList.addAll(list);
            }
            if (mobileList != null) {
                dataList.addAll(mobileList);
            }

            return dataList;

        }
    }

    void fetchUserList(final FamilyRelatedFragment fragment) {
        // Starts empty; UserListCallback fills it and passes it to the fragment.
        final List list = new ArrayList();
        ServiceLocator locator = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        final String operatorNumber = UserAuthStore.getOperatorNumber();
        locator.getRequestApi().queryHeartEntities(operatorNumber, new UserListCallback(this, list, fragment));
    }

}
