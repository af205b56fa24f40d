/*
 * Stand-in for Tencent's secure SDK (tmsecure) service TMSService, which no registry serves;
 * the app's secure service extends it. It records the application context for the SDK helpers.
 */
package com.tencent.tmsecure.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TMSService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        TMSApplication.setApplicationContext(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
