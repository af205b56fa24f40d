/*
 * Returns the notification service from ServiceRegistry without the null check that
 * NotificationHelper2 makes.
 */
package com.soldabex.safe.sdk.internal;

public final class NotificationProvider {
    private NotificationProvider() {
    }

    public static NotificationService getNotificationService() {
        return (NotificationService) ServiceRegistry.find("notification");
    }
}
