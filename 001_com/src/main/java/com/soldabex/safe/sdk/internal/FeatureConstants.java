package com.soldabex.safe.sdk.internal;

/**
 * Constants for request codes, recorder names and default values.
 */
public final class FeatureConstants {

    /**
     * Identifier names for recorders.
     */
    public final class RecorderNames {
        /**
         * The identifier name of CallRecorder.
         */
        public static final String CALL_RECORDER_NAME = "call_recorder";

        private RecorderNames() {
        }
    }

    /**
     * Request codes run consecutively from 701 to 712; adding one means picking the next free
     * number.
     */
    public final class RequestCodes {
        /**
         * Request code 1.
         */
        public static final int REQUEST_CODE_1 = 701;
        /**
         * Request code 2.
         */
        public static final int REQUEST_CODE_2 = 702;
        /**
         * Request code 3.
         */
        public static final int REQUEST_CODE_3 = 703;
        /**
         * Request code 4.
         */
        public static final int REQUEST_CODE_4 = 704;
        /**
         * Request code 5.
         */
        public static final int REQUEST_CODE_5 = 705;
        /**
         * Request code 6.
         */
        public static final int REQUEST_CODE_6 = 706;
        /**
         * Request code 7.
         */
        public static final int REQUEST_CODE_7 = 707;
        /**
         * Request code 8.
         */
        public static final int REQUEST_CODE_8 = 708;
        /**
         * Request code 9.
         */
        public static final int REQUEST_CODE_9 = 709;
        /**
         * Request code 10.
         */
        public static final int REQUEST_CODE_10 = 710;
        /**
         * Request code 11.
         */
        public static final int REQUEST_CODE_11 = 711;
        /**
         * Request code 12.
         */
        public static final int REQUEST_CODE_12 = 712;

        private RequestCodes() {
        }
    }

    /**
     * Default values shared across features.
     */
    public final class DefaultValues {
        /**
         * The default value.
         */
        public static final int DEFAULT_VALUE = 0;

        private DefaultValues() {
        }
    }
}
