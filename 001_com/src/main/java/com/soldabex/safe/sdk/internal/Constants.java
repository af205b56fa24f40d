package com.soldabex.safe.sdk.internal;

public final class Constants {

    /**
     * Key names for intent extra parameters.
     *
     */
    public static final class ExtraKeys {

        /**
         * Exclude flag bits.
         */
        public static final String EXTRA_EXCLUDE_FLAG = "exclude_flag";
        /**
         * numbers in exclude_numbers should be removed from the result set.
         */
        public static final String EXTRA_EXCLUDE_NUMBERS = "exclude_numbers";

        /**
         * When true, a tap returns one contact at once; when false, rows are checked and returned
         * on commit.
         */
        public static final String EXTRA_SINGLE_CHOICE = "single_choice";
        //联系人选择页是否显示字母索引
        public static final String EXTRA_SHOW_ALPHABET_INDEX = "contact_show_alphabet_index";


    }

    public static final class SyncState {

        public static final int STATE_UNKNOWN = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_RUNNING = 1;
        public static final int STATE_DONE = 2;
    }

    /**
     * 1000 ms * 60 * 60 = 3,600,000 ms.
     */
    public static final long SYNC_INTERVAL_MS = 1000 * 60 * 60; // 1h
}
