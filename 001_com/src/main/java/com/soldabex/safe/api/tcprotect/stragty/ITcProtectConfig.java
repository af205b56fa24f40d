/*
 * Reads and writes the protection rule and how long logs are kept; LogValidity maps stored int
 * codes to retention periods in months.
 */
package com.soldabex.safe.api.tcprotect.stragty;

public interface ITcProtectConfig {
    void setRule(Rule newRule);

    void setLogValidity(LogValidity days);

    @Deprecated
    void setEnabled(boolean enabled);

    @Deprecated
    boolean isEnabled();

    Rule getRule();

    LogValidity getLogValidity();

    enum LogValidity {
        TWO_MONTH(0, "2个月", 2),
        SIX_MONTH(1, "6个月", 6),
        /**
         * Its month count, 0xFFFF or 65535, sits far above the two and six of the other entries.
         */
        PERPETUAL(2, "永久", 0xFFFF);

        int value;
        String name;
        int month;

        LogValidity(int value, String name, int month) {
            this.value = value;
            this.name = name;
            this.month = month;
        }

        public static LogValidity getItem(int value) {
            // Unknown codes fall back to TWO_MONTH rather than null, e.g. getItem(7) returns
            // TWO_MONTH.
            LogValidity found = TWO_MONTH;
            for (LogValidity item : LogValidity.values()) {
                if (item.value == value) {
                    found = item;
                    break;
                }
            }
            return found;
        }

        public final int getMonth() {
            return month;
        }

        public final int getValue() {
            return value;
        }

        public final String getName() {
            return name;
        }
    }
}
