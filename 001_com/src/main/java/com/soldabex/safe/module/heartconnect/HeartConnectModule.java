package com.soldabex.safe.module.heartconnect;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.soldabex.safe.sdk.internal.HeartAddressPushHandler;
import com.soldabex.safe.sdk.internal.HeartConnectHomeFragment;
import com.soldabex.safe.sdk.internal.HeartConnectImpl2;
import com.soldabex.safe.sdk.internal.HeartConnectPushHandler;
import com.soldabex.safe.sdk.internal.NetSafePushHandler;
import com.soldabex.safe.sdk.internal.PermissionPushHandler;
import com.soldabex.safe.sdk.internal.PushManager2;
import com.soldabex.safe.sdk.internal.SdkModule;
import com.soldabex.safe.sdk.internal.ServiceRegistry;
import com.soldabex.safe.ui.activity.LaunchFactory;

/**
 * The family-guard (heart connect) module that HeartConnectEntry names: registers the
 * "HeartConnect" service, takes the family-guard pushes while started, and opens the family-guard
 * home page when launched.
 */
public class HeartConnectModule implements SdkModule {

    private HeartConnectPushHandler connectHandler;
    private PermissionPushHandler permissionHandler;
    private HeartAddressPushHandler addressHandler;
    private NetSafePushHandler netSafeHandler;

    @Override
    public final String getName() {
        return "HeartConnect";
    }

    @Override
    public final void onCreate() {
        ServiceRegistry.register(HeartConnectImpl2.getHeartConnectHost());
    }

    @Override
    public final void onStart() {
        connectHandler = new HeartConnectPushHandler();
        permissionHandler = new PermissionPushHandler();
        addressHandler = new HeartAddressPushHandler();
        PushManager2.Holder.INSTANCE.addHandler(connectHandler);
        PushManager2.Holder.INSTANCE.addHandler(permissionHandler);
        PushManager2.Holder.INSTANCE.addHandler(addressHandler);
        netSafeHandler = new NetSafePushHandler();
        PushManager2.Holder.INSTANCE.addHandler(netSafeHandler);
    }

    @Override
    public final void onStop() {
        PushManager2.Holder.INSTANCE.removeHandler(connectHandler);
        PushManager2.Holder.INSTANCE.removeHandler(permissionHandler);
        PushManager2.Holder.INSTANCE.removeHandler(addressHandler);
        PushManager2.Holder.INSTANCE.removeHandler(netSafeHandler);
    }

    @Override
    public final void launch(Context context, @NonNull Intent launchIntent) {
        // GuardManager.startHeartConnect launches with flag 0 and the signed-in operator number.
        if (launchIntent.getIntExtra("launch_flag", -1) == 0) {
            LaunchFactory.start(context, HeartConnectHomeFragment.class);
        }
    }
}
