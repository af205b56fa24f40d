/*
 * Subclasses TMSService and only forwards onCreate and onStart to it, so all behaviour comes from
 * the tmsecure base class.
 */
package cn.com.wo.service;

import android.content.Intent;

import com.tencent.tmsecure.common.TMSService;

public class WoSecureService extends TMSService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

}
