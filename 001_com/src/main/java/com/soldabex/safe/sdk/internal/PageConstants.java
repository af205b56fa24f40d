/*
 * Groups page-level constants in three inner classes: result codes 601 to 620, event name strings,
 * and a default request code of 1. The inner classes have private constructors, and their static
 * constants are reached by path, for example PageConstants.ResultCodes.CODE_601.
 */
package com.soldabex.safe.sdk.internal;

public final class PageConstants {

    public final class ResultCodes {

        private ResultCodes() {

        }


        /**
         * Each code equals the number in its name, and the codes run consecutively with no gaps
         * through 620.
         */
        public static final int CODE_601 = 601;

        public static final int CODE_602 = 602;

        public static final int CODE_603 = 603;

        public static final int CODE_604 = 604;

        public static final int CODE_605 = 605;

        public static final int CODE_606 = 606;

        public static final int CODE_607 = 607;

        public static final int CODE_608 = 608;

        public static final int CODE_609 = 609;

        public static final int CODE_610 = 610;

        public static final int CODE_611 = 611;

        public static final int CODE_612 = 612;

        public static final int CODE_613 = 613;

        public static final int CODE_614 = 614;

        public static final int CODE_615 = 615;

        public static final int CODE_616 = 616;

        public static final int CODE_617 = 617;

        public static final int CODE_618 = 618;

        public static final int CODE_619 = 619;

        public static final int CODE_620 = 620;
    }

    public final class PageEvents {

        private PageEvents() {

        }

        public static final String HOME_PAGE_START = "home_page_start";

        /**
         * The event strings mix naming styles, this one in camel case, so they must match
         * character for character wherever they are compared.
         */
        public static final String REFRESH_UI_MESSAGE = "refreshUIMessage";

        public static final String CHANGE_SKIN_COMPLETED = "change_skin_completed";

        public static final String HEART_HEADER_ICON_SUCCESS = "heart_header_icon_success";

        public static final String SHOW_MESSAGE_TIPS = "show_message_tips";

        /**
         * The value keeps NEW in capitals inside an otherwise lowercase string.
         */
        public static final String CHECK_NEW_HOME_OPTIMIZE_START = "check_NEW_home_optimize_start";

        public static final String OP_VIRUS_DESTROY = "op_virus_destroy";

    }

    public final class PageRequests {

        private PageRequests() {

        }

        public static final int DEFAULT_REQUEST = 1;

    }
}
