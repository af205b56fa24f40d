package com.soldabex.safe.module.notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.soldabex.safe.modules.notification.model.NfBoxEntity;
import com.soldabex.safe.modules.notification.system.NLService;
import com.soldabex.safe.sdk.internal.AppFilterStore;
import com.soldabex.safe.sdk.internal.NfBoxDao;
import com.soldabex.safe.sdk.internal.NotificationConfig;
import com.soldabex.safe.sdk.internal.NotificationManagerApi;
import com.soldabex.safe.sdk.internal.NotificationService;
import com.soldabex.safe.sdk.internal.NotificationToggle;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ServiceRegistry;
import com.soldabex.safe.sdk.internal.StatusBarCleaner;
import com.soldabex.safe.sdk.internal.StatusFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The notification box: NLService keeps the notifications of the apps chosen for the box, only
 * removes those of prohibited apps and leaves the others alone.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBoxTest {

    private static StatusBarNotification posted(String pkg, String title, String text) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "box")
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, n,
                Process.myUserHandle(), 1700000000000L);
    }

    @Test
    public void keptAppsGoToTheBoxProhibitedOnesAreDropped() {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        // The notification module's own component needs ProtectNotifier (family-guard part), so
        // the box switch is registered here under the module name with NotificationConfig behind it.
        ServiceRegistry.register(new BoxSwitch());
        NotificationConfig.setNotificationInfo(true);
        AppFilterStore store = AppFilterStore.InstanceHolder.getInstance();
        store.notificationFilterMap.put("com.example.chat", 1);
        store.notificationFilterMap.put("com.example.ads", 2);
        final int[] changes = {0};
        store.addListener(new AppFilterStore.NotifyBoxListener() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        NLService service = Robolectric.setupService(NLService.class);
        service.onNotificationPosted(posted("com.example.chat", "Alice", "see you at 8"));
        service.onNotificationPosted(posted("com.example.ads", "Sale", "50% off"));
        service.onNotificationPosted(posted("com.example.mail", "Bob", "hi"));

        List<NfBoxEntity> box = NfBoxDao.getInstance().findAllOrdered(" asc");
        assertEquals(1, box.size());
        assertEquals("com.example.chat", box.get(0).packageName);
        assertEquals("Alice", box.get(0).title);
        assertEquals("see you at 8", box.get(0).nfContent);
        assertEquals(1, changes[0]);
    }

    private static final class BoxSwitch implements NotificationService {
        @Override
        public NotificationToggle getSettings() {
            return new NotificationToggle() {
                @Override
                public void setEnabled(boolean enabled) {
                    NotificationConfig.setNotificationInfo(enabled);
                }

                @Override
                public boolean isEnabled() {
                    return NotificationConfig.getNotificationInfo();
                }
            };
        }

        @Override
        public NotificationManagerApi getNotifier() {
            return null;
        }

        @Override
        public StatusBarCleaner getStatusBarCleaner() {
            return null;
        }

        @Override
        public StatusFlag getStatus() {
            return null;
        }

        @Override
        public String getName() {
            return "notification";
        }
    }
}
