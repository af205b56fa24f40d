package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.provider.CallLog;

/**
 * Tells the call-log observers (the phone-data sync) that the system call log changed, so the
 * local call-log mirror is refreshed before a blocked call is looked up.
 */
final class CallCacheRefresher {

    private CallCacheRefresher() {
    }

    static void refresh(Context context) {
        if (context != null) {
            context.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        }
    }
}
