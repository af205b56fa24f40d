/*
 * Holds shared keys and values for the whole module: strings used as action names, bundle keys and
 * preference keys, groups of integer codes, single-bit flags and a device-model check. None of it
 * can change at run time. The only computed value is the device check, which is worked out once
 * when the class is loaded, from the build model string.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Build;

public final class AppConstants {

    public static final String ACTION_UNLOCK_SCREEN_SUCCESS = "unlock_screen_successfully";

    /**
     * Receivers and readers match these strings exactly, so a changed value stops matching
     * anything sent or stored under the old one.
     */
    public static final String ACTION_TARGET_APPS_CHANGED = "target_apps_changed";
    public static final String CURRENT_LOCK_PACKAGE_KEY = "current_lock_package";

    public static final String ADD_ARGUMENT_KEY = "add_argument";

    public static final String ACTION_KEY = "action";
    public static final String PACKAGE_NAME_KEY = "packageName";

    /**
     * True only when every bit of flag is set in flags. For example, flags 0b0110 with flag 0b0010
     * gives true, but with flag 0b0011 gives false because bit 0 is clear.
     */
    private static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /**
     * Each FLAG_BIT constant has exactly one bit set, so they can be OR'ed into one int and tested
     * with hasFlag without overlapping.
     */
    public static final int FLAG_BIT_1 = 0b00000001;

    public static final int FLAG_BIT_2 = 0b00000010;

    public static final int FLAG_BIT_4 = 0b00000100;

    public static final int FLAG_BIT_8 = 0b00001000;

    public static final int FLAG_BIT_16 = 0b00010000;

    public static final int FLAG_BIT_32 = 0b00100000;

    public static final int FLAG_BIT_64 = 0b01000000;

    public static final int FLAG_BIT_128 = 0b10000000;

    /**
     * The private constructor keeps this class uninstantiable, so it serves only to group its
     * constants.
     */
    public final class AppLockerType {
        public static final String MODULE_APPLOCKER = "applocker";

        public static final int VALUE_ONE = 1;

        public static final int VALUE_TWO = 2;

        private AppLockerType() {
        }
    }

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    /**
     * The message codes are distinct consecutive values from 1001 to 1010, so they can be used as
     * separate switch cases.
     */
    public static final int MSG_CODE_1001 = 1001;

    public static final int MSG_CODE_1002 = 1002;

    public static final int MSG_CODE_1003 = 1003;

    public static final int MSG_CODE_1004 = 1004;

    public static final int MSG_CODE_1005 = 1005;

    public static final int MSG_CODE_1006 = 1006;

    public static final int MSG_CODE_1007 = 1007;

    public static final int MSG_CODE_1008 = 1008;

    public static final int MSG_CODE_1009 = 1009;

    public static final int MSG_CODE_1010 = 1010;

    public static final int TYPE_ZERO = 0;

    public static final int TYPE_ONE = 1;

    /**
     * Preference key names: renaming one leaves values already saved under the old name unread.
     */
    public static final String PREF_FIRST_IN_PROGRAM_LOCK = "first_in_program_lock";

    public static final String PREF_APP_LOCKER_PASSWORD = "app_locker_password";

    public static final String PREF_SAFE_QUESTION = "pro_lock_safe_question";

    public static final String PREF_SAFE_ANSWER = "pro_lock_safe_answer";

    public static final String PREF_UNLOCK_STYLE = "pro_lock_unlock_style";

    public static final String PREF_INIT_PASSWORD = "init_password";

    public static final String PREF_UNLOCK_MAX_TIMES = "pro_unlock_max_times";

    public static final String PREF_NEXT_UNLOCK_WAITING_TIME = "pro_next_unlock_waiting_time";

    public static final String PREF_COMPAT_V7_FINISHED = "is_compatible_with_v7_finished";

    public static final String KEY_UNLOCK_STYLE = "key_unlock_style";

    public static final int VALUE_3 = 3;

    public static final int VALUE_18 = 18;

    public static final int VALUE_30 = 30;

    public static final int VALUE_33 = 33;

    public static final int VALUE_500 = 500;

    /**
     * Spaces are stripped and the name is lowercased before the check, so a model reported as "MI
     * 3C" also matches.
     */
    public static final boolean IS_MI3C_DEVICE = Build.MODEL
            .replaceAll(" ", "").toLowerCase().contains("mi3c");

    public static final String KEY_FRAGMENT_TASK_TYPE = "fragment_task_type";

}
