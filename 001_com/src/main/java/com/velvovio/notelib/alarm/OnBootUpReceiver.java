/*
 * Starts OnBootUpAlarmScheduler when it receives the boot-completed broadcast, matched ignoring
 * case; any other action is ignored.
 */
package com.velvovio.notelib.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OnBootUpReceiver extends BroadcastReceiver {
    public OnBootUpReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("tempa","OnBootUpReceiver called");
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            if(context != null) {
                Intent serviceIntent=new Intent(context,OnBootUpAlarmScheduler.class);
                context.startService(serviceIntent);
            }
        }
    }
}
