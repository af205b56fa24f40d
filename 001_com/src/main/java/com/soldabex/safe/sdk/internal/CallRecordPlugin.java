/*
 * Connects the call-record feature to the SDK module lifecycle. onCreate registers
 * CallRecordModule with ServiceRegistry. onStart subscribes the controller's subscriber and a
 * home-page listener to the shared EventBus and seeds the clean-check timestamp, and onStop
 * unsubscribes the same two, so the two calls are meant to come in pairs. launch opens
 * CallRecordHomeFragment directly when the permissions are granted, and otherwise asks the top
 * BaseActivity for them first.
 */
package com.soldabex.safe.sdk.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.ui.activity.LaunchFactory;

public class CallRecordPlugin implements SdkModule {
    /**
     * The same array is used for the grant check and for the runtime request in launch, so both
     * always cover the same permissions.
     */
    @SuppressLint("InlinedApi")
    private String[] permissions = new String[] {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Reacts to "home_page_start" events by asking the repository to reload, which runs
     * RecordCleanHelper's task.
     */
    private EventSubscriber homeListener = new EventSubscriber() {
        @Override
        public final String getName() {
            return "home_page_start";
        }

        @Override
        public final void onEvent(EventMessage msg) {
            CallRecordRepository2.getInstance().reload();
        }
    };

    private CallRecordController recordController = new CallRecordController();

    @Override
    public final String getName() {
        return "call_record";
    }

    @Override
    public final void onCreate() {
        ServiceRegistry.register(CallRecordModule.getInstance());
    }

    @Override
    public final void onStart() {
        EventBus.Holder.getInstance().register(recordController.subscriber);
        EventBus.Holder.getInstance().register(homeListener);
        // A stored zero means the time was never set. The first start records the current time,
        // and later starts keep whatever value is already stored.
        if (CallRecordSettingsImpl.getInstance().getLastCleanCheckTime() == 0L) {
            CallRecordSettingsImpl.getInstance().setLastCleanCheckTime(System.currentTimeMillis());
        }
    }

    @Override
    public final void onStop() {
        EventBus.Holder.getInstance().unregister(recordController.subscriber);
        EventBus.Holder.getInstance().unregister(homeListener);
    }

    @Override
    public final void launch(final Context context, @NonNull Intent intent) {
        // Only a missing or zero "launch_flag" extra leads anywhere; any other value makes launch
        // do nothing at all.
        int flag = intent.getIntExtra("launch_flag", 0);
        if (flag == 0) {
            // Level 701 is set before the permission check, so it applies whether or not the
            // screen ends up opening.
            UserPerceptionProvider.getPerception().setLevel(701);
            if (PermissionHelper.checkGranted(context, permissions)) {
                LaunchFactory.start(context, CallRecordHomeFragment.class);
            } else {
                //发起权限请求
                final Activity topActivity = ActivityStack.getInstance().getTopActivity();
                // When the top activity is missing or is not a BaseActivity, no request is made
                // and nothing opens.
                if (topActivity != null && topActivity instanceof BaseActivity) {
                    String desc = ThemeManager.getSkin().getString("common_perm_tips");
                    final BaseActivity current = (BaseActivity) topActivity;
                    current.requestPermission(desc, permissions, new VisibilityListener() {
                        @Override
                        public final void onShow() {
                            // The home screen opens only from onShow; onHide leaves the user where
                            // they are.
                            LaunchFactory.start(context, CallRecordHomeFragment.class);
                        }

                        @Override
                        public final void onHide() {

                        }
                    });
                }
            }
        }
    }
}
