package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.soldabex.safe.common.broadcast.DefaultBroadcastReceiver;

/**
 * Start step: a DefaultBroadcastReceiver for the broadcasts the system only hands to receivers
 * registered at run time (screen on/off, user present); it passes them to ReceiverRegistry.
 */
public final class ReceiverStartup {

    private static DefaultBroadcastReceiver receiver;

    private ReceiverStartup() {
    }

    public static synchronized void run() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            Context context = SdkEnvironment.getContext();
            receiver = new DefaultBroadcastReceiver();
            context.registerReceiver(receiver, filter);
        }
    }
}
