/*
 * Builds SQLite views that join the phone SMS or call-log table with the contact, report and
 * white-list tables, and queries them for entries that can still be reported. Each method obtains
 * the TC_PROTECT database, makes sure the joined tables exist and creates its view if it does not
 * yet exist. It then queries rows that match no contact, no earlier report and no white-list
 * entry, newest first. The call queries filter numbers with REGEXP first and, when SQLite lacks
 * that function, retry with LIKE and length clauses.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.util.concurrent.atomic.AtomicReference;

public final class ReportViews {

    /**
     * Table names joined by the views below; the report tables come from SmsReportDao.TABLE_NAME
     * and the literal report_call.
     */
    private static final String WHITE_LIST_TABLE = "sys_white_list";
    private static final String CONTACT_TABLE = "phone_contact";
    private static final String CALL_LOG_TABLE = "phone_call_log";
    private static final String SMS_TABLE = "phone_sms_tabb";

    /**
     * View names. Each view is created with IF NOT EXISTS, so a view already in the database keeps
     * its earlier definition even if the SQL here changes.
     */
    public static final String REPORT_SMS_VIEW = "report_sms_view";
    public static final String REPORT_CALL_VIEW = "report_call_view";

    /**
     * Returns SMS rows that are unreported, not from a contact and not white-listed, with _id,
     * sms_id, address, body, date and display_name, newest first. Returns null if the query
     * throws.
     */
    public static Cursor querySmsReports() {
        final Database2 database = DatabaseHelper.obtain(DbConfig.TC_PROTECT);
        database.acquireReference();
        // The report and white-list tables must exist before the view is created, because the view joins them.
        SmsReportDao.getInstance().ensureTable2();
        WhiteListDao.getInstance().ensureTable();

        AtomicReference<StringBuilder> viewBuilder = new AtomicReference<>(new StringBuilder());
        // Each LEFT JOIN keeps every SMS row. When no row matches, the joined columns are NULL, so
        // the comparison aliased has_reported, is_white or is_contacts is NULL; it is 1 when a
        // match exists. Only SMS rows whose type is 1 enter the view.
        viewBuilder.get().append("CREATE VIEW IF NOT EXISTS ").append(REPORT_SMS_VIEW).append(" AS SELECT ")
                .append(SMS_TABLE).append('.').append("_id")
                .append(", ").append(SMS_TABLE).append('.').append("sms_id")
                .append(", ").append(SMS_TABLE).append('.').append("address")
                .append(", ").append(SMS_TABLE).append('.').append("formatted_number")
                .append(", ").append(SMS_TABLE).append('.').append("date")
                .append(", ").append(CONTACT_TABLE).append('.').append("display_name")
                .append(", ").append(SMS_TABLE).append('.').append("body")
                .append(", ").append(SmsReportDao.TABLE_NAME).append('.').append("sms_id")
                .append(" = ").append(SMS_TABLE).append('.').append("sms_id").append(" AS has_reported")
                .append(", ").append(WHITE_LIST_TABLE).append('.').append("number")
                .append(" = ").append(SMS_TABLE).append('.').append("formatted_number").append(" AS is_white")
                .append(", ").append(CONTACT_TABLE).append('.').append("formatted_number")
                .append(" = ").append(SMS_TABLE).append('.').append("formatted_number").append(" AS is_contacts")
                .append(" FROM ")
                .append(SMS_TABLE).append(" LEFT JOIN ").append(CONTACT_TABLE).append(" ON ")
                .append(SMS_TABLE).append('.').append("formatted_number").append(" = ").append(CONTACT_TABLE).append('.').append("formatted_number")
                .append(" LEFT JOIN ").append(SmsReportDao.TABLE_NAME)
                .append(" ON ").append(SMS_TABLE).append('.').append("sms_id")
                .append(" = ").append(SmsReportDao.TABLE_NAME).append('.').append("sms_id")
                .append(" LEFT JOIN ").append(WHITE_LIST_TABLE)
                .append(" ON ").append(SMS_TABLE).append('.').append("formatted_number")
                .append(" = ").append(WHITE_LIST_TABLE).append('.').append("number")
                .append(" WHERE ").append(SMS_TABLE).append('.').append("type").append(" = ").append(1);
        final String sql = viewBuilder.get().toString();
        database.execSql(sql);
        final AtomicReference<StringBuilder> atomicReference = new AtomicReference<>(new StringBuilder());
        StringBuilder sb = atomicReference.get();
        // IS NULL on all three flags keeps messages with no report row for their sms_id, no
        // white-list entry and no contact with the same formatted number. For example, a message
        // from a saved contact has is_contacts = 1 and is dropped.
        sb.append("has_reported").append(" IS NULL AND ")
                .append("is_contacts").append(" IS NULL ")
                .append("AND ").append("is_white").append(" IS NULL ");
        // Only the query is guarded; a failure while creating the view is not caught here.
        try {
            return database.queryWithClauses(REPORT_SMS_VIEW, new String[]{
                    "_id",
                    "sms_id",
                    "address",
                    "body",
                    "date",
                    "display_name",
            }, atomicReference.get().toString(), null, null, null,
                    "date" + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must handle a null cursor, which stands for a failed query.
            return null;
        }
    }

    /**
     * Returns call-log rows with _id, number, display_name and date, newest first, whose number is
     * not a contact, not reported, not white-listed, not -1 or empty, and passes the pattern
     * filter. Returns null on any failure other than an unknown REGEXP function.
     */
    public static Cursor queryCallReports() {
        final Database2 database = DatabaseHelper.obtain(DbConfig.TC_PROTECT);
        database.acquireReference();
        // Prepares the report_call and white-list tables that the view joins; report_call is written
        // literally below.
        ReportCallDao.getInstance().refresh();
        WhiteListDao.getInstance().ensureTable();

        AtomicReference<StringBuilder> q = new AtomicReference<>(new StringBuilder());
        StringBuilder sb = q.get();

        // The view SQL here matches the one in queryCallReportsExcludingNumbers, so whichever runs
        // first creates report_call_view and the other reuses it. Contacts and report_call are
        // joined on formatted_number, and the white list on its number column.
        sb.append("CREATE VIEW IF NOT EXISTS ").append(REPORT_CALL_VIEW).append(" AS SELECT ")
                .append(CALL_LOG_TABLE).append('.').append("_id").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("log_id").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("number").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("formatted_number").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("date").append(", ")

                .append(CONTACT_TABLE).append('.').append("display_name").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("type").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("duration").append(", ")

                .append("report_call").append('.').append("formatted_number")
                .append(" = ").append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" AS ").append("has_reported")
                .append(", ")

                .append(WHITE_LIST_TABLE).append('.').append("number")
                .append(" = ").append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" AS ").append("is_white")
                .append(", ")

                .append(CONTACT_TABLE).append('.').append("formatted_number")
                .append(" = ").append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" AS ").append("is_contacts").append(" FROM ")

                .append(CALL_LOG_TABLE).append(" LEFT JOIN ").append(CONTACT_TABLE).append(" ON ")
                .append(CALL_LOG_TABLE).append('.').append("formatted_number").append(" = ")
                .append(CONTACT_TABLE).append('.').append("formatted_number")

                .append(" LEFT JOIN ").append("report_call")
                .append(" ON ")
                .append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" = ").append("report_call").append('.').append("formatted_number")

                .append(" LEFT JOIN ").append(WHITE_LIST_TABLE).append(" ON ")
                .append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" = ").append(WHITE_LIST_TABLE).append('.').append("number");

        final String viewSql = sb.toString();
        // The view must exist before the query below reads from it.
        database.execSql(viewSql);

        final String[] projection = new String[]{"_id", "number", "display_name", "date"};

        // Bound in order: the first two values fill NOT IN (?,?) and the third fills REGEXP ?. The
        // pattern needs a first character outside its class (which lists #, %, *, | and ^),
        // followed by at least six more characters, so seven or more in all. For example,
        // 13800000000 passes and *123456 does not.
        String[] itemId = {"-1", "", "^[^#|^%|^*].{6,}"};
        String selection = null;
        AtomicReference<StringBuilder> atomicReference = new AtomicReference<>(new StringBuilder());
        // Placeholders are bound by position, so changing the clause order means reordering itemId
        // as well.
        atomicReference.get().append("formatted_number").append(" NOT IN (?,?) AND ")
                .append("is_contacts").append(" IS NULL ").append("AND ")
                .append("has_reported").append(" IS NULL AND ")
                .append("is_white").append(" IS NULL ")
                .append("AND ").append("formatted_number").append(" REGEXP ?");
        selection = atomicReference.get().toString();
        Cursor reports = null;
        try {
            reports = database.queryWithClauses(REPORT_CALL_VIEW, projection, selection, itemId, null, null,
                    "date" + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
            final String message = e.getMessage();
            // Only the unknown-REGEXP error leads to the fallback; any other failure returns null.
            if (!message.startsWith("no such function: REGEXP")) {
                return null;
            }
            // SQLite without REGEXP support: retry with LIKE patterns
            itemId = new String[]{"-1", "", "#%", "/%%", "*%"};
            // Clears the first selection so the builder can be refilled.
            atomicReference.get().setLength(0);
            atomicReference.get().append("formatted_number").append(" NOT IN (?,?) AND ")
                    .append("has_reported").append(" IS NULL ").append("AND ")
                    .append("is_contacts").append(" IS NULL AND ").append("is_white")
                    .append(" IS NULL AND ")
                    .append("formatted_number").append(" NOT LIKE ? AND ")
                    .append("formatted_number").append(" NOT LIKE ? ESCAPE '/' AND ")
                    .append("formatted_number").append(" NOT LIKE ? AND ")
                    .append("length(formatted_number) > 6 ").append("GROUP BY ").append("formatted_number").append(" ");
            selection = atomicReference.get().toString();
            // This retry is not guarded, so an exception here reaches the caller.
            reports = database.queryWithClauses(REPORT_CALL_VIEW, projection, selection, itemId, null, null,
                    "date" + " DESC");
        }
        return reports;
    }

    /**
     * Like queryCallReports, but it also excludes four fixed numbers, requires a non-null
     * formatted_number and adds type and duration to the projection. It groups by
     * formatted_number, giving one row per number, newest first.
     */
    public static Cursor queryCallReportsExcludingNumbers() {
        final Database2 database = DatabaseHelper.obtain(DbConfig.TC_PROTECT);
        database.acquireReference();
        // Same table preparation as queryCallReports. The view SQL below is identical, so CREATE
        // VIEW IF NOT EXISTS does nothing when either method has already run.
        ReportCallDao.getInstance().refresh();
        WhiteListDao.getInstance().ensureTable();

        AtomicReference<StringBuilder> q = new AtomicReference<>(new StringBuilder());
        StringBuilder sb = q.get();

        sb.append("CREATE VIEW IF NOT EXISTS ").append(REPORT_CALL_VIEW).append(" AS SELECT ")
                .append(CALL_LOG_TABLE).append('.').append("_id").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("log_id").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("number").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("formatted_number").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("date").append(", ")

                .append(CONTACT_TABLE).append('.').append("display_name").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("type").append(", ")

                .append(CALL_LOG_TABLE).append('.').append("duration").append(", ")

                .append("report_call").append('.').append("formatted_number")
                .append(" = ").append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" AS ").append("has_reported")
                .append(", ")

                .append(WHITE_LIST_TABLE).append('.').append("number")
                .append(" = ").append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" AS ").append("is_white")
                .append(", ")

                .append(CONTACT_TABLE).append('.').append("formatted_number")
                .append(" = ").append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" AS ").append("is_contacts").append(" FROM ")

                .append(CALL_LOG_TABLE).append(" LEFT JOIN ").append(CONTACT_TABLE).append(" ON ")
                .append(CALL_LOG_TABLE).append('.').append("formatted_number").append(" = ")
                .append(CONTACT_TABLE).append('.').append("formatted_number")

                .append(" LEFT JOIN ").append("report_call")
                .append(" ON ")
                .append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" = ").append("report_call").append('.').append("formatted_number")

                .append(" LEFT JOIN ").append(WHITE_LIST_TABLE).append(" ON ")
                .append(CALL_LOG_TABLE).append('.').append("formatted_number")
                .append(" = ").append(WHITE_LIST_TABLE).append('.').append("number");

        final String viewSql = sb.toString();
        database.execSql(viewSql);

        final String[] projection = new String[]{"_id", "number", "date", "type", "duration"};

        // Seven values in order: the first six fill NOT IN (?,?,?,?,?,?) and the pattern fills
        // REGEXP ?. A stored number equal to any of the first four, or to -1 or empty, is
        // excluded.
        String[] itemId = {"10086", "10010", "10011", "10000", "-1", "", "^[^#|^%|^*].{6,}"};
        String selection = null;
        AtomicReference<StringBuilder> atomicReference = new AtomicReference<>(new StringBuilder());
        atomicReference.get().append("has_reported").append(" IS NULL AND ")
                .append("is_contacts").append(" IS NULL ")
                .append("AND ").append("formatted_number").append(" NOT NULL ")
                .append("AND ").append("formatted_number").append(" NOT IN (?,?,?,?,?,?) ")
                .append("AND ").append("is_white").append(" IS NULL ")
                .append("AND ").append("formatted_number").append(" REGEXP ? ");
        selection = atomicReference.get().toString();
        Cursor reports = null;
        try {
            reports = database.queryWithClauses(REPORT_CALL_VIEW, projection, selection, itemId,
                    "formatted_number", null,
                    "date" + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
            final String message = e.getMessage();
            // As in queryCallReports, only an unknown REGEXP function leads to the LIKE fallback;
            // other errors return null.
            if (!message.startsWith("no such function: REGEXP")) {
                return null;
            }
            // SQLite without REGEXP support: retry with LIKE patterns
            itemId = new String[]{"10086", "10010", "10011", "10000", "-1",
                    "", "#%", "/%%", "*%"};
            atomicReference.get().setLength(0);
            atomicReference.get().append("has_reported").append(" IS NULL AND ")
                    .append("is_contacts").append(" IS NULL ")
                    .append("AND ").append("formatted_number").append(" NOT NULL ")
                    .append("AND ").append("formatted_number").append(" NOT IN (?,?,?,?,?,?) ")
                    .append("AND ").append("is_white").append(" IS NULL ")
                    .append("AND ").append("formatted_number").append(" NOT LIKE ? AND ")
                    .append("formatted_number").append(" NOT LIKE ? ESCAPE '/' AND ")
                    .append("formatted_number").append(" NOT LIKE ? AND ")
                    .append("length(formatted_number) > 6 ");
            selection = atomicReference.get().toString();
            // Unguarded retry; an exception here reaches the caller.
            reports = database.queryWithClauses(REPORT_CALL_VIEW, projection, selection, itemId,
                    "formatted_number", null,
                    "date" + " DESC");
        }
        return reports;
    }
}
