/*
 * Broadcast receiver whose onReceive is empty, so any broadcast delivered to it is dropped without
 * action.
 */
package com.soldabex.safe.module.phone.fakeclient.sms.mockimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MockReceiver for mms broadcasts.
 *
 */

public class MmsReceiverMock extends BroadcastReceiver {
    public MmsReceiverMock() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
