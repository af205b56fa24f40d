package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;

import com.soldabex.safe.common.service.CommonService;

/**
 * Start step: the SDK's common service, which hands intents to the modules' handlers.
 */
public final class ServiceStartup {

    private ServiceStartup() {
    }

    public static void run() {
        Context context = SdkEnvironment.getContext();
        context.startService(new Intent(context, CommonService.class));
    }
}
