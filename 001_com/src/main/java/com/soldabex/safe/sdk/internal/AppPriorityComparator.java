/*
 * Orders AppNfEntity values by type, lowest first, by subtracting the two types. With types 0 and
 * 1 as set in AppChangeReceiver, comparing 0 with 1 gives -1, so whitelisted apps sort before
 * others.
 */
package com.soldabex.safe.sdk.internal;

import java.util.Comparator;

/**
 * 按 type 升序排列应用
 */

final class AppPriorityComparator implements Comparator<AppNfEntity> {

    private static int comparePriority(AppNfEntity lhs, AppNfEntity rhs) {
        return lhs.type - rhs.type;
    }

    final AppListCallback callback;

    AppPriorityComparator(AppListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final int compare(AppNfEntity lhs, AppNfEntity rhs) {
        return comparePriority(lhs, rhs);
    }
}
