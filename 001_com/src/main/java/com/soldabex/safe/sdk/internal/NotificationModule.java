/*
 * SDK module for notification bar features. onCreate registers the notification service. onStart
 * registers the app-change and cancel receivers, subscribes to app filter changes and starts the
 * notification task when the user switch is on. It then loads per-app filters on a background
 * executor and rebinds the listener service when it is not running here. onStop dismisses the
 * notifier and reverses the receivers and subscription. launch opens the management page, first
 * sending the user to system listener settings when access is missing.
 */
package com.soldabex.safe.sdk.internal;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.soldabex.safe.modules.notification.system.NLService;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.List;

/**
 * 用于处理通知栏消息
 */
public class NotificationModule implements SdkModule {

    private NotificationCancelReceiver cancelReceiver;
    /**
     * Both receivers are created anew in each onStart and unregistered in onStop, so onStart must
     * run first.
     */
    private AppChangeReceiver listenerReceiver;

    @Override
    public final String getName() {
        return "notification";
    }

    @Override
    public final void onCreate() {
        ServiceRegistry.register(new NotificationComponent());
    }

    @Override
    public final void onStart() {
        listenerReceiver = new AppChangeReceiver();
        // The flag differs between receivers (false here, true for the cancel receiver), and
        // onStop passes the same value when unregistering each.
        ReceiverRegistry.SingletonHolder.getInstance().registerInternal(listenerReceiver, false);
        cancelReceiver = new NotificationCancelReceiver();
        ReceiverRegistry.SingletonHolder.getInstance().registerInternal(cancelReceiver, true);

        AppFilterStore.InstanceHolder.getInstance().addListener(listenerCallback);
        // The saved switch gates the task start, and the null check covers a service that is not
        // registered.
        if (NotificationConfig.getNotificationInfo()) {
            NotificationService notificationProvider = NotificationProvider
                    .getNotificationService();
            if (notificationProvider != null) {
                notificationProvider.getNotifier().startNotificationTask();
            }
        }
        // Reads the saved per-app entries off the calling thread and fills the shared filter
        // store.
        TaskExecutor.getDefault().execute(new LoadTask(AppFilterStore.InstanceHolder.getInstance()));

        // Only acts when the package already has notification-listener access.
        if (isListenerEnabled()) {
            enableListenerService();
        }
    }

    @Override
    public final void onStop() {
        // Looked up by name in the registry that onCreate filled; the current notification is
        // dismissed before the receivers go.
        NotificationService provider = (NotificationService) ServiceRegistry.find("notification");
        if (provider != null) {
            provider.getNotifier().dismiss();
        }
        ReceiverRegistry.SingletonHolder.getInstance().unregisterInternal(cancelReceiver, true);
        ReceiverRegistry.SingletonHolder.getInstance().unregisterInternal(listenerReceiver, false);
        cancelReceiver = null;
        AppFilterStore.InstanceHolder.getInstance().removeListener(listenerCallback);
    }

    @Override
    public final void launch(Context context, @NonNull Intent intent) {
        // Launch code 130 opens the notification management page. Any other value, including the
        // -1 default for a missing extra, does nothing.
        int launchCode = intent.getIntExtra("launch_flag", -1);
        if (launchCode == 130) {
            // Without listener access, the dialog is shown instead and the page is not opened.
            if (!isListenerEnabled()) {
                showEnableDialog(context);
                return;
            }
            LaunchFactory.start(context, NfManageFragment.class);
        }
    }

    private void showEnableDialog(final Context context) {
        final SkinProxy skin = ThemeManager.getSkin();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(skin.getStringByName("app_name"));
        dialog.setMessage(skin.getStringByName("nf_module_enable_warn_text"));
        dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system notification-listener access screen, then closes the dialog.
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads the secure setting as colon-separated flattened component names, e.g. "a.b/.C:d.e/.F".
     * It returns true if any parsable entry's package equals this app's package, and false for a
     * null or empty setting.
     */
    private static boolean isListenerEnabled() {
        Context context = SdkEnvironment.getContext();
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * NLService 未在本进程运行时，切换组件启用状态使其重新绑定
     */
    private void enableListenerService() {
        ComponentName cn = new ComponentName(SdkEnvironment.getContext(), NLService.class);
        ActivityManager am = (ActivityManager) SdkEnvironment.getContext().getSystemService(Context
                .ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        // Integer.MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer
                .MAX_VALUE);
        if (services == null) {
            return;
        }
        boolean running = false;
        for (ActivityManager.RunningServiceInfo service : services) {
            // Only an instance in this process counts; one running in another process still leads
            // to the toggle.
            if (service.service.equals(cn)) {
                if (service.pid == android.os.Process.myPid()) {
                    running = true;
                    break;
                }
            }
        }
        if (running) {
            return;
        }
        toggleListenerComponent();
    }

    private static void toggleListenerComponent() {
        ComponentName cn = new ComponentName(SdkEnvironment.getContext(), NLService.class);
        PackageManager pm = SdkEnvironment.getContext().getPackageManager();
        // Disable then enable, in that order, so the component ends enabled; DONT_KILL_APP keeps
        // this process alive across both changes.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private AppFilterStore.NotifyBoxListener listenerCallback =
            new AppFilterStore.NotifyBoxListener() {
                @Override
                public void onChanged() {
                    NotificationService provider =
                            NotificationProvider.getNotificationService();
                    // After a filter change, the notification task restarts only while the user
                    // switch is on.
                    if (provider.getSettings().isEnabled()) {
                        provider.getNotifier().startNotificationTask();
                    }
                }
            };

    /**
     * Fills the app filter store from the per-app types saved by the manage page.
     */
    private static final class LoadTask extends AsyncLoader<List<AppNfEntity>> {
        private final AppFilterStore store;

        LoadTask(AppFilterStore store) {
            this.store = store;
        }

        @Override
        public List<AppNfEntity> execute() {
            // Loads all saved entries in ascending order.
            List<AppNfEntity> entities = AppNfDao.InstanceHolder.getInstance().findAllOrdered(" asc");
            store.load(entities);
            return entities;
        }
    }
}
