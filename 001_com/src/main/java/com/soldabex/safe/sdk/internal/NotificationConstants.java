/*
 * Constants shared by the notification code: the secure-settings key that NotificationAccessHelper
 * reads, a command action and its extra keys and command values, fixed request codes, and
 * ACTION_APP_REMOVE, which AppChangeReceiver broadcasts after both installs and removals.
 */
package com.soldabex.safe.sdk.internal;

public final class NotificationConstants {
    public static final String ENABLED_LISTENERS_SETTING = "enabled_notification_listeners";

    /**
     * EXTRA_COMMAND and EXTRA_COMMAND_KEY are the extra keys for intents with this action, and the
     * three COMMAND_ strings are the command values.
     */
    public static final String COMMAND_ACTION = "com.example.COMMAND_NOTIFICATION_LISTENER_SERVICE";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_COMMAND_KEY = "command_key";
    public static final String COMMAND_CANCEL_ONE = "cancel_one";
    public static final String COMMAND_CLEAR_ALL = "clearall";
    public static final String COMMAND_LIST = "list";

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final int REQUEST_CODE_1401 = 1401;
    public static final int REQUEST_CODE_1402 = 1402;
    public static final int REQUEST_CODE_1403 = 1403;
    public static final int REQUEST_CODE_1404 = 1404;
    public static final int REQUEST_CODE_1405 = 1405;

    //action
    public static final String ACTION_APP_REMOVE = "action_app_remove";
}
