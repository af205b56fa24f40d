/*
 * Listens for posted notifications, but only acts while the notification service settings report
 * enabled. Each notification's package is looked up in the shared filter map in AppFilterStore. A
 * value of 2 only cancels the notification. A value of 1 cancels it, stores its title, text, post
 * time and package through NfBoxDao, and adds it to AppFilterStore. Packages missing from the map,
 * or mapped to other values, are left alone, and removal callbacks do nothing.
 */
package com.soldabex.safe.modules.notification.system;

import android.app.Notification;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.soldabex.safe.modules.notification.model.NfBoxEntity;
import com.soldabex.safe.sdk.internal.AppFilterStore;
import com.soldabex.safe.sdk.internal.NfBoxDao;
import com.soldabex.safe.sdk.internal.NotificationProvider;
import com.soldabex.safe.sdk.internal.LogUtils2;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NLService extends NotificationListenerService {
  private static final String TAG = "NLService";

  @Override
  public void onCreate() {
    super.onCreate();
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.sample.COMMAND_NOTIFICATION_LISTENER_SERVICE");
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override
  public void onNotificationPosted(StatusBarNotification sbn) {
    // This settings check gates everything: while it is disabled, nothing is cancelled or saved,
    // even for packages in the filter map.
    if (NotificationProvider.getNotificationService().getSettings().isEnabled()) {
      String from = sbn.getPackageName();
      LogUtils2.e("alex", "pack " + from);
      // A package maps to one value, so at most one of these branches runs for a notification.
      if (isDismissOnly(from)) {
        dismissNotification(sbn);
      } else if (isDismissAndSave(from)) {
        // The cancel runs before the save, so the notification is removed even when
        // saveNotification returns early.
        dismissNotification(sbn);
        saveNotification(sbn, from);
      }
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override
  public void onNotificationRemoved(StatusBarNotification sbn) {
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private static void saveNotification(StatusBarNotification sbn, String from) {

    long time = sbn.getPostTime();
    Notification notification = sbn.getNotification();

    String title = notification.extras.getString(Notification.EXTRA_TITLE);
    String content = notification.extras.getString(Notification.EXTRA_TEXT);

    // Notifications with missing or empty text are not stored.
    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content)) return;
    NfBoxEntity nfBoxEntity = new NfBoxEntity();
    nfBoxEntity.time = time;
    nfBoxEntity.nfContent = content;
    nfBoxEntity.title = title;
    nfBoxEntity.packageName = from;
    // Storage keeps one row per package: an existing row is updated with the newest notification,
    // matched on the packName column; otherwise a new row is inserted.
    if (NfBoxDao.InstanceHolder.INSTANCE.existsByPackName(from)) {
      boolean handleResult =
          NfBoxDao.InstanceHolder.INSTANCE.update(nfBoxEntity, "packName", new String[]{nfBoxEntity.packageName});
      LogUtils2.debug("update " + handleResult);
    } else {
      NfBoxDao.InstanceHolder.INSTANCE.insert(nfBoxEntity);
    }

    // The entity reaches AppFilterStore after the database write, on both the update path and the
    // insert path.
    AppFilterStore.InstanceHolder.getInstance().addEntity(nfBoxEntity);
  }

  /**
   * dismiss notification；
   */
  private void dismissNotification(StatusBarNotification sbn) {
    // Above KITKAT_WATCH (API 20), the key-based cancel is used; lower levels cancel by package,
    // tag and id.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
      cancelNotification(sbn.getKey());
    } else {
      cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
    }
  }

  // 过滤表中值为2：只移除通知
  private boolean isDismissOnly(String pkgName) {
    AppFilterStore appFilterStore = AppFilterStore.InstanceHolder.getInstance();
    // The size and containsKey checks guard the get, whose Integer result is unboxed for the ==
    // comparison.
    return appFilterStore.notificationFilterMap.size() > 0
        && appFilterStore.notificationFilterMap.containsKey(pkgName)
        && appFilterStore.notificationFilterMap.get(pkgName) == 2;
  }

  // 过滤表中值为1：移除通知并保存
  private boolean isDismissAndSave(String pkgName) {
    AppFilterStore appFilterStore = AppFilterStore.InstanceHolder.getInstance();
    return appFilterStore.notificationFilterMap.size() > 0
        && appFilterStore.notificationFilterMap.containsKey(pkgName)
        && appFilterStore.notificationFilterMap.get(pkgName) == 1;
  }
}
