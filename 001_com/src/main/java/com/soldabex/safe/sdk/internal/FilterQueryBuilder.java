/*
 * Builds the SQL where-clause text and the bound arguments that drop numbers from phone record
 * queries. Bit 1 adds a parameterized "not in" over the caller's excluded numbers. Bits 2, 4 and 8
 * add a correlated subquery that requires the row's number to appear in none of the selected
 * protection lists. Each list's table is ensured before its name is used.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.FilterListConst;

import java.util.List;

public final class FilterQueryBuilder {

    // flag bits: 1 = exclude given numbers, 2 = red list, 4 = white list, 8 = black list
    private static void appendFilterTables(StringBuilder sb, long filterCondition) {
        boolean needUnion = false;

        if ((filterCondition & 4L) > 0) {
            ((TcProtectService) ServiceRegistry.find("TcProtect")).getWhiteList().ensureTable();
            sb.append("select number from ").append(FilterListConst.Type.White.getTableName()).append(" ");
            needUnion = true;
        }

        if ((filterCondition & 8L) > 0) {
            ((TcProtectService) ServiceRegistry.find("TcProtect")).getBlackList().ensureTable();
            if (needUnion) {
                sb.append(" union ");
            }

            sb.append("select number from ").append(FilterListConst.Type.Black.getTableName()).append(" ");
            needUnion = true;
        }

        if ((filterCondition & 2L) > 0) {
            ((TcProtectService) ServiceRegistry.find("TcProtect")).getRedList().ensureTable();
            if (needUnion) {
                sb.append(" union ");
            }

            sb.append("select number from ").append(FilterListConst.Type.Red.getTableName()).append(" ");
        }
    }

    /**
     * A filter of 1 or less, such as bit 1 alone, appends nothing; so does an empty table or field
     * name.
     */
    private static void appendCountCondition(StringBuilder sb, long filterCondition, String tableForNumberField, String numberField) {
        if (filterCondition <= 1L
                || EmptyChecks.isEmpty(tableForNumberField)
                || EmptyChecks.isEmpty(numberField)) {
            return;
        }

        sb.append("(select count(1) as num from (");

        boolean needUnion = false;

        if ((filterCondition & 4L) > 0) {
            ((TcProtectService) ServiceRegistry.find("TcProtect")).getWhiteList().ensureTable();
            sb.append("select number from ").append(FilterListConst.Type.White.getTableName()).append(" ");
            needUnion = true;
        }

        if ((filterCondition & 8L) > 0) {
            ((TcProtectService) ServiceRegistry.find("TcProtect")).getBlackList().ensureTable();
            if (needUnion) {
                sb.append(" union ");
            }

            sb.append("select number from ").append(FilterListConst.Type.Black.getTableName()).append(" ");
            needUnion = true;
        }

        if ((filterCondition & 2L) > 0) {
            ((TcProtectService) ServiceRegistry.find("TcProtect")).getRedList().ensureTable();
            if (needUnion) {
                sb.append(" union ");
            }

            sb.append("select number from ").append(FilterListConst.Type.Red.getTableName()).append(" ");
        }

        // A row passes only when the union of list numbers holds zero matches for its own number
        // column.
        sb.append(") as number_list where number_list.number=").append(tableForNumberField).append(".")
                .append(numberField).append(")").append(" = ").append("0");
    }

    private static String[] appendNotInClause(StringBuilder sb, long filterCondition, List<String> excludeNumbers, String numberField) {
        String[] where = null;

        // Each excluded number is normalized before binding, and the placeholder count matches the
        // argument count.
        if ((filterCondition & 1L) != 0 && !EmptyChecks.isEmpty(excludeNumbers)) {
            int numberCount = excludeNumbers.size();
            where = new String[numberCount];
            sb.append(numberField + " not in (");

            for (int i = 0; i < numberCount; i++) {
                sb.append("?,");
                where[i] = PhoneNumberHelper.normalizePhoneNumber(excludeNumbers.get(i));
            }

            // Replaces the trailing comma of the last "?," with the closing parenthesis.
            sb.replace(sb.length() -1, sb.length(), ")");
        }

        return where;
    }

    /**
     * whereHolder[0] receives the bound arguments, or null when no not-in clause was written.
     * Example: filter 5 with numbers ["a","b"], table calls and field number gives "number not in
     * (?,?) and (select count(1) ... where number_list.number=calls.number) = 0" with two
     * normalized arguments.
     */
    public static String buildWhereClause(String[][] whereHolder, long filterCondition,
            List<String> excludeNumbers, String tableForNumberField, String numberField) {
        StringBuilder sb = new StringBuilder();
        whereHolder[0] = appendNotInClause(sb, filterCondition, excludeNumbers, numberField);

        // " and " is added only when a not-in clause exists and the count condition adds text
        // after it.
        if (sb.length() > 0 && filterCondition > 1L
                && !EmptyChecks.isEmpty(tableForNumberField)
                && !EmptyChecks.isEmpty(numberField)) {
            sb.append(" and ");
        }

        appendCountCondition(sb, filterCondition, tableForNumberField, numberField);

        return sb.toString();
    }
}
