/*
 * Service whose onBind throws UnsupportedOperationException for every intent, so it offers no
 * binder to clients.
 */
package com.soldabex.safe.module.phone.fakeclient.sms.mockimpl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * MockService for sending sms.
 *
 */

public class SmsSendMockService extends Service {
    public SmsSendMockService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
