package com.solsalix.extlib.smsfilter.bgo;

import android.app.IntentService;
import android.content.Intent;

import com.solsalix.extlib.smsfilter.data.FilterConfig;
import com.solsalix.extlib.smsfilter.util.Logger;

/**
 * Daily sign-in started by NetworkReceiver. Plain stand-in for the filter service's sign-in, which
 * no code of this project holds: it records the sync time so the next sign-in waits a day.
 */
public class SignInService extends IntentService {

    public SignInService() {
        super("SignInService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FilterConfig.getInstance(getApplicationContext()).setLastSyncTime(System.currentTimeMillis());
        if (Logger.enabled) {
            Logger.log("SignInService: signed in");
        }
    }
}
