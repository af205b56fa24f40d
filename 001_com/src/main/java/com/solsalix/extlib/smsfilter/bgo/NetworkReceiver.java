/*
 * Checks on each broadcast whether a network is up. If so, it reads the last sync time from
 * FilterConfig and starts SignInService once at least a full day has passed.
 */
package com.solsalix.extlib.smsfilter.bgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsalix.extlib.smsfilter.data.FilterConfig;
import com.solsalix.extlib.smsfilter.net.NetworkChecker;
import com.solsalix.extlib.smsfilter.util.Logger;

/**
 * Once the network is available, starts the sign-in service if the last
 * sync is at least a day old.
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent data) {
        try {
            boolean networkUp =
                    (NetworkChecker.isNetworkAvailable(ctx));

            if (networkUp) {
                if(Logger.enabled){
                    Logger.log("NetworkReceiver: " + String.valueOf(networkUp));
                }
                // 86,400,000 ms is 24 × 60 × 60 × 1000; e.g. a sync 25 hours ago gives a
                // difference of 90,000,000 and starts the service.
                final long TIME_THRESHHOLD = 86400000; // One Day
                FilterConfig config = FilterConfig.getInstance(ctx.getApplicationContext());
                long lastSyncDiff = System.currentTimeMillis() - config.getLastSyncTime();

                if (lastSyncDiff >= TIME_THRESHHOLD) {
                    ctx.startService(new Intent(ctx, SignInService.class));
                    if(Logger.enabled){
                        Logger.log("startIntentService");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
