/*
 * Reads a download URL and version from the starting intent and passes them to
 * AppUpdateManager.download on the worker thread, using the application context from WLLApp rather
 * than this service.
 */
package cn.com.wo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.com.wo.WLLApp;
import cn.com.wo.util.AppUpdateManager;

public class UpdateAppService extends IntentService {

    public UpdateAppService() {
        super("UpdateAppService");
    }

    public UpdateAppService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    Context context;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Either extra may be missing and so null; download returns at once for an empty URL.
        String url = intent.getStringExtra("url");
        String version = intent.getStringExtra("version");
        AppUpdateManager.download(WLLApp.getInstance().getContext(), url, version);
    }
}
