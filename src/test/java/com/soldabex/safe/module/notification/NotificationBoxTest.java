package com.soldabex.safe.module.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;

import com.soldabex.safe.modules.notification.model.NfBoxEntity;
import com.soldabex.safe.modules.notification.system.NLService;
import com.soldabex.safe.sdk.internal.AppFilterStore;
import com.soldabex.safe.sdk.internal.AppNfDao;
import com.soldabex.safe.sdk.internal.AppNfEntity;
import com.soldabex.safe.sdk.internal.NfBoxDao;
import com.soldabex.safe.sdk.internal.NotificationProvider;
import com.soldabex.safe.sdk.internal.NotifyBoxFragment;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.ui.activity.ActivityDefault;
import com.soldabex.safe.ui.activity.LaunchFactory;

import com.soldabex.stub.GuardStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The notification box: NLService keeps the notifications of the apps chosen for the box, only
 * removes those of prohibited apps and leaves the others alone; the box page lists what it kept.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBoxTest {

    private static StatusBarNotification posted(String pkg, String title, String text) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "box")
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, n,
                Process.myUserHandle(), 1700000000000L);
    }

    /**
     * Stores an app's choice as the manage page does: in the table, which the notification
     * module's start loads into the store in the background, and in the store itself.
     */
    private static void choose(String pkg, int type) {
        AppNfEntity item = new AppNfEntity();
        item.packName = pkg;
        item.appName = pkg;
        item.type = type;
        AppNfDao.InstanceHolder.getInstance().insert(item);
        AppFilterStore.InstanceHolder.getInstance().notificationFilterMap.put(pkg, type);
    }

    @Test
    public void keptAppsGoToTheBoxProhibitedOnesAreDropped() throws Exception {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        // Behind the native check, as the SDK's start leaves it; then the box switch of the
        // notification module it registered.
        GuardStart.begin();
        NotificationProvider.getNotificationService().getSettings().setEnabled(true);
        choose("com.example.chat", AppNfEntity.TYPE_WARNING);
        choose("com.example.ads", AppNfEntity.TYPE_DANGER);
        AppFilterStore store = AppFilterStore.InstanceHolder.getInstance();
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

        ActivityDefault page = Robolectric.buildActivity(ActivityDefault.class,
                LaunchFactory.create(NotifyBoxFragment.class)).setup().get();
        ListView list = (ListView) page.findViewById(ThemeManager.getSkin().getId("nf_box_lv"));
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
    }
}
