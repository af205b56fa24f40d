package com.solsalix.extlib.smsfilter.bgo;

import android.content.Context;

import com.solsalix.extlib.smsfilter.FilterManager;

/**
 * Reloads the live filter after the stored lists changed in another process.
 */
class UpdateContactsTask implements Runnable {
    private final Context context;

    UpdateContactsTask(IPCReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        FilterManager.getInstance(context.getApplicationContext()).refresh();
    }
}
