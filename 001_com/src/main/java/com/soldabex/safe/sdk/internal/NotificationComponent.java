/*
 * Notification service that NotificationModule registers under the name "notification". It hands
 * out the notifier and the status bar cleaner created with this component. Its switch reads and
 * writes the enabled flag through NotificationConfig.
 */
package com.soldabex.safe.sdk.internal;

final class NotificationComponent implements NotificationService {
    private NotificationManagerApi settingsProvider = new ProtectNotifier();
    private StatusBarCleaner statusProvider = new NotifyListenerCommander();
    private NotificationToggle switchProvider = new NotificationToggle() {
        @Override
        public final boolean isEnabled() {
            return NotificationConfig.getNotificationInfo();
        }

        @Override
        public final void setEnabled(boolean state) {
            NotificationConfig.setNotificationInfo(state);
        }
    };

    @Override
    public final NotificationManagerApi getNotifier() {
        return settingsProvider;
    }

    @Override
    public final StatusBarCleaner getStatusBarCleaner() {
        return statusProvider;
    }

    @Override
    public final NotificationToggle getSettings() {
        return switchProvider;
    }

    @Override
    public final StatusFlag getStatus() {
        // Creates a new status object on each call, always reporting state 1 and type 0.
        return new StatusFlag() {
            @Override
            public final int getState() {
                return 1;
            }

            @Override
            public final int getType() {
                return 0;
            }
        };
    }

    @Override
    public final String getName() {
        return "notification";
    }
}
