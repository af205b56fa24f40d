/*
 * Logs the action of each broadcast it receives at error level and does nothing else.
 */
package com.soldabex.safe.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldabex.safe.sdk.internal.Logger2;

public class BootupBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.error("BootupBroadcastReceiver", intent.getAction());
    }
}
