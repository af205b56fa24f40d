/*
 * Gathers the phone-check event keys, four step indexes and the flag value that means on, shared
 * by the check code.
 */
package com.soldabex.safe.sdk.internal;

public final class CheckConst {

    public static final class CheckEventConst {
        public static String ANTIVIRUS_CLICK = "antivirus_click";
        public static String PHYSICAL_PROGRESS = "physical_progress";

        /**
         * The step indexes run 0, 1, 2, 3, the same number each name ends with.
         */
        public static int CHECK_STEP_0 = 0;
        public static int CHECK_STEP_1 = 1;
        public static int CHECK_STEP_2 = 2;
        public static int CHECK_STEP_3 = 3;

        public static final String CHECK_OPTIMIZE_START = "check_optimize_start";
        public static final String PHYSICAL_CLEAN_RESULT = "physical_clean_result";

        public static String CHECK_TRAFFIC_START = "check_traffic_start";

        public static final String CHECK_ROM_START = "check_rom_start";

        public static String PHYSICAL_FINISH = "physical_finish";
    }

    public static final class CheckFlag {
        /**
         * A flag holding 1 counts as on.
         */
        public static final int CHECK_FLAG_ON = 1;
    }
}
