/*
 * Opens family-guard screens: a web page activity loaded with a given address, or the guide dialog
 * fragment shown on a supplied fragment manager.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.soldabex.safe.ui.activity.CommonLoadUrlActivity;

/**
 * 亲情守护弹窗
 */
public final class HeartGuideImpl implements DialogLauncher {

    static final class InstanceHolder {
        static HeartGuideImpl instance = new HeartGuideImpl();

        private InstanceHolder() {
        }
    }

    public static HeartGuideImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void showDialog(Context context, String url) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
        Intent intent = new Intent(context, CommonLoadUrlActivity.class);
        intent.putExtra("isSystemMessage", false);
        intent.putExtra("system_url", url);
        context.startActivity(intent);
    }

    @Override
    public void showFragment(FragmentManager supportFragmentManager) {
        // A fresh fragment is created on each call and shown under the tag
        // "HeartConnectGuideFragment".
        HeartConnectGuideFragment.newInstance().show(supportFragmentManager, "HeartConnectGuideFragment");
    }
}
