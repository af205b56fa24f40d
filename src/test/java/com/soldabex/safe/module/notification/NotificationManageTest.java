package com.soldabex.safe.module.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soldabex.safe.common.broadcast.DefaultBroadcastReceiver;
import com.soldabex.safe.modules.notification.system.NLService;
import com.soldabex.safe.sdk.internal.AppFilterStore;
import com.soldabex.safe.sdk.internal.AppNfDao;
import com.soldabex.safe.sdk.internal.AppNfEntity;
import com.soldabex.safe.sdk.internal.ModuleRegistry3;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.ui.activity.ActivityDefault;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification manager (通知栏管理), opened by the notification module's launcher: apps
 * installed while the module runs are listed once its package receiver has run, an uninstalled one
 * goes, and without notification access the launcher asks for it instead of opening the page; a
 * row's choice (禁止通知) is stored as the app's rule.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationManageTest {

    /**
     * What the system hands the guard's manifest receiver (Robolectric registers manifest
     * receivers without their data scheme, so a package broadcast would miss it).
     */
    private static void packageBroadcast(Application app, String action, String pkg) {
        new DefaultBroadcastReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
    }

    private static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        packageBroadcast(app, Intent.ACTION_PACKAGE_ADDED, pkg);
    }

    private static Intent launch(Application app) {
        ModuleRegistry3.RegistryHolder.getInstance().launchModule(app, "notification",
                new Intent().putExtra("launch_flag", 130));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void installedAppsAreListedRemovedOnesGo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnvironment.init(app);
        GuardStart.begin();
        install(app, "com.example.notes", "Notes");
        install(app, "com.example.maps", "Maps");
        packageBroadcast(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.maps");

        // Without notification access the launcher only asks for it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        assertNull(launch(app));

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NLService.class.getName());
        ActivityDefault page = Robolectric.buildActivity(ActivityDefault.class, launch(app)).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(ThemeManager.getSkin().getId("nf_main_rv"));
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Other tests of this JVM leave their apps in the table too.
        List<AppNfEntity> rows = AppNfDao.InstanceHolder.getInstance().findAllOrdered(" asc");
        List<String> listed = new ArrayList<>();
        for (AppNfEntity item : rows) {
            if (item.packName.equals("com.example.notes") || item.packName.equals("com.example.maps")) {
                listed.add(item.packName + "=" + item.appName);
            }
        }
        assertEquals("[com.example.notes=Notes]", listed.toString());
        assertEquals(rows.size(), list.getAdapter().getItemCount());
        TextView title = (TextView) page.findViewById(ThemeManager.getSkin().getId("tv_common_toolbar_title"));
        assertEquals("通知栏管理", title.getText().toString());

        // The row opens its choices; 禁止通知 stores the rule and the row says so.
        int pos = -1;
        View row;
        do {
            list.scrollToPosition(++pos);
            shadowOf(Looper.getMainLooper()).idle();
            row = list.findViewHolderForAdapterPosition(pos).itemView;
        } while (!"Notes".equals(((TextView) row.findViewById(
                ThemeManager.getSkin().getId("nf_manage_app_name"))).getText().toString()));
        row.findViewById(ThemeManager.getSkin().getId("nf_manage_click_layout")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row = list.findViewHolderForAdapterPosition(pos).itemView;
        RadioButton prohibit = (RadioButton) row.findViewById(ThemeManager.getSkin().getId("nf_rb_prohibit"));
        assertEquals("禁止通知", prohibit.getText().toString());
        prohibit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppNfDao.InstanceHolder.getInstance().findByPackName("com.example.notes").type);
        assertEquals(Integer.valueOf(2), AppFilterStore.InstanceHolder.getInstance().notificationFilterMap.get("com.example.notes"));
        row = list.findViewHolderForAdapterPosition(pos).itemView;
        assertEquals("禁止通知", ((TextView) row.findViewById(
                ThemeManager.getSkin().getId("nf_manage_notify_state_des"))).getText().toString());
    }
}
