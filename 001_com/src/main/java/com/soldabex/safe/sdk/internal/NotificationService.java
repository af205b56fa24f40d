/*
 * Notification module service giving the on-off settings, the notifier and the status bar cleaner.
 */
package com.soldabex.safe.sdk.internal;

public interface NotificationService extends ModuleService {

    NotificationToggle getSettings();

    NotificationManagerApi getNotifier();

    StatusBarCleaner getStatusBarCleaner();
}
