package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * Handles the report result by running a query for each returned address and body pair.
 */
final class SmsActions$1 implements ResultCallback2 {
    @Override
    public final void onResult(Object o) {
        List result = (List) o;
        if (result != null && !result.isEmpty()) {
            for (AppInfo info : (List<AppInfo>) result) {
                SpamSmsDao.SingletonHolder.getInstance().deleteRows(null, "address = ? and body", new String[]{info.number, info.content});
            }
        }
    }

    private static void removeSms(List<AppInfo> result) {
        if (result != null && !result.isEmpty()) {
            for (AppInfo info : result) {
                SpamSmsDao.SingletonHolder.getInstance().deleteRows(null, "address = ? and body", new String[]{info.number, info.content});
            }
        }
    }

    @Override
    public final void onError() {
    }
}
