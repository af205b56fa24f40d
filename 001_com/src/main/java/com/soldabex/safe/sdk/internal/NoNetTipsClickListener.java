package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soldabex.safe.common.utils.Network;

/**
 * The no-network tip of the heart-connect list: opens the settings while offline, else reloads.
 */
final class NoNetTipsClickListener implements View.OnClickListener {
    private final HeartConnectFragment2 layout;
    private final Activity activity;

    NoNetTipsClickListener(HeartConnectFragment2 layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Network.isAvailable(SdkEnvironment.getContext())) {
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            Toast.makeText(activity, "请连接网络！", Toast.LENGTH_SHORT).show();
        } else {
            layout.loadData();
        }
    }
}
