/*
 * Logs each received broadcast's action, then hands the receiver, context and intent to the
 * ReceiverRegistry singleton, which decides what the broadcast does.
 */
package com.soldabex.safe.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldabex.safe.sdk.internal.Logger2;
import com.soldabex.safe.sdk.internal.ReceiverRegistry;

public final class DefaultBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any Throwable from logging or dispatch is caught and printed, so it never propagates out
        // of onReceive.
        try {
            Logger2.debug("BroadcastReceiver", "PMS action:" + intent.getAction());
            ReceiverRegistry.SingletonHolder.getInstance().dispatch(this, context, intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
