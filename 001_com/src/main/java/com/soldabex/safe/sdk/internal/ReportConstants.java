/*
 * Shared keys, request codes and bit flags for the report screens and queries.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Constants shared by the report module.
 */

public interface ReportConstants {

    String TYPE_SMS = "sms";

    String EXTRA_PHONE_NUMBER = "phone_number";

    int FILTER_ALL = 1;
    int FILTER_SMS = 1 << 1;

    interface ReportFilterTypes {
        int FILTER_NUMBER = 1 << 1;
        /**
         * Shift binds tighter than |, so this is (1 << 1) | 1, which is 3.
         */
        int FILTER_CALL = 1 << 1 | 1;
        int FILTER_CONTACT = 1 << 2;
    }

    /**
     * The first character may be anything except #, |, ^, % or *, and at least six more characters
     * must follow. "1234567" matches; "#123456" and "123456" do not.
     */
    String NUMBER_PATTERN = "^[^#|^%|^*].{6,}";
    char ESCAPE_CHAR = '/';

    String EXTRA_IS_REPORT_NUMBER = "is_report_number";

    String ACTION_REPORT_NUMBER_CHANGED = "report_number_changed";

    String ACTION_REPORT_SMS_CHANGED = "report_sms_changed";

    int REQUEST_CODE_SMS = 901;

    int REQUEST_CODE_NUMBER = 902;

    int REQUEST_CODE_DETAIL = 903;

    int REQUEST_CODE_PICK = 904;

    int REQUEST_CODE_EDIT = 905;

    int REQUEST_CODE_DELETE = 906;

    String EXTRA_SHOW_HISTORY_FAB = "show_history_action_fab";

    String EXTRA_SHOW_HISTORY_TYPE = "show_history_type";

    interface EscapeTokens {
        String HASH_TOKEN = "#%";
        /**
         * Concatenates to "/% ESCAPE /", which uses the same / as ESCAPE_CHAR.
         */
        String ESCAPE_TOKEN = "/%" + " ESCAPE /";
        String STAR_TOKEN = "*%";
    }

    interface FragmentInfoKeys {
        String KEY_INFO_TYPE = "fragment_info_type";

        int TYPE_FIRST = 1;
        int TYPE_SECOND = 2;
        int TYPE_THIRD = 3;

        int FRAGMENT_INFO_CODE = 100;
    }

}
