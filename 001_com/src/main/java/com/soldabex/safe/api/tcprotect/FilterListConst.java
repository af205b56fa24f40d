/*
 * Names the three filter lists, each tied to a display label, a table name and an exclusion bit;
 * lookups go by label, and the bits combine into one mask.
 */
package com.soldabex.safe.api.tcprotect;

public final class FilterListConst {
    public static final String TYPE_KEY = "filter_list_const_type";

    public enum Type {
        Black(0, "黑名单", "blacklist", 8L),
        White(1, "白名单", "whitelist", 4L),
        Red(2, "红名单", "redlist", 2L);

        int value;
        String name;

        String tableName;
        long excludeFlag;

        Type(int value, String name, String tableName, long excludeFlag) {
            this.value = value;
            this.name = name;
            this.tableName = tableName;
            this.excludeFlag = excludeFlag;
        }

        /**
         * Matches on the label field, not on the constant's name(), and returns null when no label
         * matches.
         */
        public static Type getItem(String name) {
            Type found = null;
            for (Type item : Type.values()) {
                if (item.name.equals(name)) {
                    found = item;
                    break;
                }
            }
            return found;
        }

        public final String getName() {
            return name;
        }

        public final String getTableName() {
            return tableName;
        }

        public final int getValue() {
            return value;
        }

        /**
         * An overload, not Object.equals: true only when the given text equals this list's label.
         */
        public final boolean equals(String name) {
            return this.name.equals(name);
        }

        public final long getExcludeFlag() {
            return excludeFlag;
        }

        public static long getAllExcludeFlag() {
            // The bits 8, 4 and 2 don't overlap, so OR-ing them gives 14, a mask with all three
            // set.
            long flag = 0;
            for (Type type : values()) {
                flag |= type.getExcludeFlag();
            }
            return flag;
        }
    }
}
