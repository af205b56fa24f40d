/*
 * Defines interception decisions as Rule values, each an int code plus a reason label, grouped
 * into enums for base outcomes, common modes, smart triggers and two deprecated sets. RuleRegistry
 * fills one SparseArray from the Base, Common, Smart and Old groups when the class loads, and
 * resolves codes or reason labels back to rules, falling back to Common.SMART or a given default.
 * Rules compare by code alone, so members of different groups can test equal.
 */
package com.soldabex.safe.api.tcprotect.stragty;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public interface Rule {

    int getValue();

    String getReason();

    /**
     * Overloads rather than overrides Object.equals; implementations compare only getValue(), so
     * Base.URL_SCAN (20) equals Old.INTERCEPT_SILENT (20).
     */
    boolean equals(Rule rule);

    enum Base implements Rule {
        URL_SCAN(20, "疑似诈骗短信"),
        ACCEPT(1000, "放行");

        int value;
        String reason;

        Base(int value, String reason) {
            this.value = value;
            this.reason = reason;
        }

        @Override
        public final int getValue() {
            return value;
        }

        @Override
        public final String getReason() {
            return reason;
        }

        @Override
        public final boolean equals(Rule rule) {
            return rule.getValue() == this.value;
        }
    }

    enum Common implements Rule {
        SMART(0, "智能拦截"),
        BLACK(1, "只拦截黑名单"),
        ALL(2, "全部拦截"),
        CONTACT(3, "只接收联系人"),
        WHITE(4, "只接收白名单");

        int value;
        String reason;

        Common(int value, String reason) {
            this.value = value;
            this.reason = reason;
        }

        @Override
        public final int getValue() {
            return value;
        }

        @Override
        public final String getReason() {
            return reason;
        }

        @Override
        public final boolean equals(Rule rule) {
            return rule.getValue() == this.value;
        }
    }

    enum Smart implements Rule {
        SMART_BLACK(7, "黑名单拦截"),
        HIDE(18, "隐藏号码"),
        ONE_RING(5, "响铃一声"),
        SILENT(6, "夜间免打扰"),
        SWINDLE_CALL(10, "疑似诈骗电话"),
        KEYWORD(17, "自定义短信关键字"),
        PSEUDO_SMS(8, "疑似伪基站短信"),
        SWINDLE_SMS(11, "疑似诈骗短信");

        int value;
        String reason;

        Smart(int value, String reason) {
            this.value = value;
            this.reason = reason;
        }

        @Override
        public final int getValue() {
            return value;
        }

        @Override
        public final String getReason() {
            return reason;
        }

        @Override
        public final boolean equals(Rule rule) {
            return rule.getValue() == this.value;
        }
    }

    @Deprecated
    enum Old implements Rule {
        INTERCEPT_SMART(12, "智能拦截"),
        INTERCEPT_BLACK(13, "拦截黑名单"),
        INTERCEPT_CONTACT(14, "拦截联系人"),
        INTERCEPT_STRANGER(15, "拦截陌生人"),
        INTERCEPT_PSEUDO(16, "疑似伪基站短信"),
        INTERCEPT_KEYWORD(17, "自定义关键字"),
        INTERCEPT_HIDE(18, "隐藏号码"),
        INTERCEPT_ONE_RING(19, "响铃一声"),
        INTERCEPT_SILENT(20, "夜间免打扰");

        int value;
        String reason;

        Old(int value, String reason) {
            this.value = value;
            this.reason = reason;
        }

        /**
         * Falls back to INTERCEPT_SMART when no constant carries the code.
         */
        public static Rule getItem(int value) {
            Old found = INTERCEPT_SMART;
            for (Old item : Old.values()) {
                if (item.value == value) {
                    found = item;
                    break;
                }
            }
            return found;
        }

        @Override
        public final int getValue() {
            return value;
        }

        @Override
        public final String getReason() {
            return reason;
        }

        @Override
        public final boolean equals(Rule rule) {
            return rule.getValue() == this.value;
        }
    }

    @Deprecated
    enum Stranger implements Rule {
        ACCEPT(1, "放行"),
        BLOCK(2, "拦截");

        int value;
        String reason;

        Stranger(int value, String reason) {
            this.value = value;
            this.reason = reason;
        }

        public static Rule getItem(int value) {
            // The fallback is Common.SMART, so an unmatched code returns a rule outside this enum,
            // e.g. getItem(5) gives SMART.
            Rule found = Common.SMART;
            for (Stranger item : Stranger.values()) {
                if (item.value == value) {
                    found = item;
                    break;
                }
            }
            return found;
        }

        @Override
        public final int getValue() {
            return value;
        }

        @Override
        public final String getReason() {
            return reason;
        }

        @Override
        public final boolean equals(Rule rule) {
            return rule.getValue() == this.value;
        }
    }

    final class RuleRegistry {
        /**
         * Keyed by code; filled once by the static block and only read afterwards by the shown
         * methods.
         */
        private static SparseArray<Rule> RULES = new SparseArray<>();

        static {
            // Order matters: put replaces an existing key, so Old, registered last, owns codes 17,
            // 18 and 20 that Smart and Base also use, and getRuleByValue(20) returns
            // INTERCEPT_SILENT rather than URL_SCAN. Stranger is not registered, so looking up
            // codes 1 and 2 returns Common.BLACK and Common.ALL.
            registerRules(Base.values());
            registerRules(Common.values());
            registerRules(Smart.values());
            registerRules(Old.values());
        }

        private static void registerRules(final Rule[] rules) {
            for (final Rule rule : rules) {
                RULES.put(rule.getValue(), rule);
            }
        }

        public static Rule getRuleByValue(final int value) {
            // SparseArray.get returns Common.SMART for any code not registered, never null, e.g.
            // code 99 gives SMART.
            return RULES.get(value, Common.SMART);
        }

        private static Rule getRuleByReason(final String reason) {
            Rule found = Common.SMART;
            // Walks entries in ascending code order and takes the first match, so a label shared
            // by Common.SMART (0) and Old.INTERCEPT_SMART (12) yields SMART; no match yields
            // SMART.
            for (int index = 0; index < RULES.size(); index++) { // 遍历 map
                final Rule rule = RULES.valueAt(index);
                if (rule != null && rule.getReason().equals(reason)) {
                    found = rule;
                    break;
                }
            }
            return found;
        }

        /**
         * Same lookup as the public overload but with a caller-chosen default for unregistered
         * codes.
         */
        private static Rule getRuleByValue(final int value, final Rule def) {
            return RULES.get(value, def);
        }

        private static Rule getRuleByReason(final String reason, final Rule def) {
            // Same ascending scan as the one-argument version; def is returned only when no
            // registered rule has the label, which leaves it null if the caller passes null.
            Rule found = def;
            for (int index = 0; index < RULES.size(); index++) { // 遍历 map
                final Rule rule = RULES.valueAt(index);
                if (rule != null && rule.getReason().equals(reason)) {
                    found = rule;
                    break;
                }
            }
            return found;
        }

        private static List<String> getReasons(final Rule[] rules) {
            List<String> reasons = new ArrayList<>();
            // A null array yields an empty list; otherwise labels keep the array's order,
            // duplicates included.
            if (rules != null) {
                for (Rule rule : rules) {
                    reasons.add(rule.getReason());
                }
            }
            return reasons;
        }
    }
}
