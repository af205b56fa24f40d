/*
 * Runs an incoming call through a shared static list of call filters and stores the calls they
 * block. The constructor resets the list to one filter picked by FilterMode, so FilterMode.setMode
 * must be called before a chain is built. A filter either blocks, which saves the call, empties
 * the list and calls onSuccess, or passes, which drops the head filter and runs the next one,
 * calling onError when none is left.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * 来电过滤器链条
 */
public final class CallFilterChain {

    /**
     * Every chain instance and BaseCallFilter share this list; each construction replaces it and
     * filters remove themselves as the call moves on, so it holds the progress of one call.
     */
    public static List<CallFilter> filters;

    public static final class CallEntityHelper {

        public static void prepare() {
        }

        /**
         * Saves a blocked call: names it if a name is found, inserts it, deletes its newest system
         * log entry, then notifies listeners. Because of the wait inside deleteLatestCallLog, this
         * method, and blockCall with it, returns only after that delay.
         */
        public static void recordCall(FilteredCallEntity entity) {

            if (entity != null) {

                String phoneNumber = entity.number;

                refreshCache();
                phoneNumber = entity.number;
                String name = lookupName(phoneNumber);
                if (!EmptyChecks.isEmpty(name)) {
                    entity.name = name;
                }

                // 存储数据->数据库
                SpamCallDao.Holder.get().insert(entity);
                // Waits 2 seconds, then deletes the newest system call log entry of the number
                deleteLatestCallLog(phoneNumber);

                // 来电拦截->更新
                CallLogNotifier.Holder.get().notifyListeners(entity);
            }
        }

        /**
         * Uses the contact display name; null or either of the two placeholder labels falls back
         * to the blacklist entry's name, else null, in which case recordCall keeps the entity's
         * existing name.
         */
        private static String lookupName(String phoneNumber) {
            String name = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getContactSource().getDisplayName(phoneNumber, false);
            if (name == null || "陌生号码".equals(name) || "未知号码".equals(name)) {
                FilterListEntity dto = FilterListDao.getInstance(FilterListConst.Type.Black).findByNumber(phoneNumber);
                if (dto != null && dto.name != null) {
                    name = dto.name;
                } else {
                    name = null;
                }
            }
            return name;
        }

        private static void refreshCache() {
            CallCacheRefresher.refresh(SdkEnvironment.getContext());
        }

        private static void deleteLatestCallLog(String number) {
            try {
                Thread.sleep(2000L);
                ((PhoneDataService) ServiceRegistry.find("PhoneData")).getCallLogSource().deleteLatestByNumber(number);
            } catch (InterruptedException ex) {

                ex.printStackTrace();
            }
        }
    }

    public static final class FilterMode {
        /**
         * Starts at -1; only 1 (smart) and 0 (legacy) add a filter, so any other value leaves the
         * chain empty and nothing calls the callback.
         */
        private static int mode = -1;

        public static void setMode(int mode) {
            FilterMode.mode = mode;
        }

        public static int getMode() {
            return mode;
        }
    }

    /**
     * 来电拦截->回调
     */
    private static void notifyCallback(FilteredCallEntity entity, ActionCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }

    public CallFilterChain() {
        filters = new ArrayList<>();
        if (FilterMode.mode == 1) {
            filters.add(new SmartCallFilter());
        } else if (FilterMode.mode == 0) {
            filters.add(new LegacyCallFilter());
        }
    }

    public static void filter(FilteredCallEntity entity, ActionCallback callback) {
        if (!filters.isEmpty()) {
            filters.get(0).filterCall(entity, callback);
        }
    }

    public interface CallFilter {

        void filterCall(FilteredCallEntity entity, ActionCallback callback);

        void passToNext(FilteredCallEntity entity, ActionCallback callback);

        void blockCall(FilteredCallEntity entity, Rule rule, ActionCallback callback);
    }

    static abstract class BaseCallFilter implements CallFilter {

        @Override
        public void passToNext(FilteredCallEntity entity, ActionCallback callback) {
            // The head is the filter now running, so removing it moves to the next one; with the
            // single filter the constructor adds, the list empties and notifyCallback calls
            // onError, the outcome for a call no filter blocked.
            if (!filters.isEmpty()) {
                filters.remove(0);
            }

            if (filters.isEmpty()) {
                notifyCallback(entity, callback);
            } else {
                filters.get(0).filterCall(entity, callback);
            }

        }

        @Override
        public void blockCall(FilteredCallEntity entity, Rule rule, ActionCallback callback) {
            entity.block_reason = rule;
            CallEntityHelper.recordCall(entity);
            filters.clear();
            if (callback != null) {
                callback.onSuccess();
            }

        }
    }
}
