/*
 * Holds the notification code constant inside a nested class whose constructor is private.
 */
package com.soldabex.safe.sdk.internal;

public final class LaunchCodes {

    public final class NotificationCodes {

        public static final int NOTIFICATION_CODE = 131;

        private NotificationCodes() {
        }
    }
}
