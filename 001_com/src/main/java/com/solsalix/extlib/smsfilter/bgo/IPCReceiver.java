/*
 * Handles two broadcast actions for the SMS filter. An update.engine broadcast with a non-empty
 * "ublack" number runs UpdateEngineTask on a new thread, but only if the FilterManager is
 * available. An update.contacts broadcast runs UpdateContactsTask on a new thread if the manager
 * is available, and otherwise only calls getInstance to start the manager.
 */
package com.solsalix.extlib.smsfilter.bgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solsalix.extlib.smsfilter.FilterManager;

/**
 * Inter process communication events processor
 */
public class IPCReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			String action = intent.getAction();
			if(action.equals("com.solsalix.extlib.smsfilter.update.engine")){
				String number = intent.getStringExtra("ublack");
				if(!TextUtils.isEmpty(number)
                        && FilterManager.isAvailable()){
					// Passes the application context, since the manager may outlive this
					// receiver's short-lived context.
					FilterManager manager = FilterManager.getInstance(context.getApplicationContext());
                    // The work runs on its own thread so onReceive returns fast on the main
                    // thread.
                    new Thread(new UpdateEngineTask(this, number, manager)).start();
				}
			}else if(action.equals("com.solsalix.extlib.smsfilter.update.contacts")){
				if(FilterManager.isAvailable()){
					new Thread(new UpdateContactsTask(this, context)).start();
				}else{
					// not ready yet: initialize the manager instead
					FilterManager.getInstance(context);
				}
			}
        }
    }
}
