/*
 * Moves report records out of two older on-device SQLite databases into the current SmsReportDao
 * and ReportCallDao stores, then drops each source table so a later run finds nothing left to
 * move. prepare does nothing. migrate checks whether each database file exists, opens it, holds a
 * reference across its tables, and for each table present reads every row, maps it to an AppInfo,
 * inserts it, commits and drops the table. SMS rows from the first database are kept only when a
 * message with the same body is found in the system SMS inbox; that message's _id becomes the
 * record's smsId. The private helpers perform the same per-table steps as the inline blocks in
 * migrate.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public final class LegacyDbMigrator implements Database.Migration {
    @Override
    public final void prepare() {
        // do nothing
    }

    @Override
    public final void migrate() {
        // The exists check skips the whole first block when that legacy file is absent, so on a
        // device without it nothing is opened.
        if (SdkEnvironment.getContext().getDatabasePath("mobileguard7.db").exists()) {
            Database2 odb = DatabaseHelper.obtain(new DatabaseConfigs.SimpleDatabaseConfig("mobileguard7.db", 0));
            // One reference spans both table moves; it is released at the bottom of this block.
            odb.acquireReference();
            // 迁移短信
            String table = "sms_report";
            if (odb.tableExists(table)) {
                // The rows are read into a cursor before the transaction begins, and the loop
                // below works only on that cursor.
                Cursor cursor = odb.queryAllOrdered(table, null);
                if (cursor != null) {
                    // The transaction is opened on the legacy database, while the rows are written
                    // through the DAO singletons. setTransactionSuccessful below is reached only
                    // if no row throws.
                    odb.beginTransaction();
                    String idColumn = "_id";
                    String uriString = "content://sms/inbox";
                    // The match is on exact body text: each legacy row's stored content is used as
                    // the selection argument against the inbox.
                    String clause = "body = ?";
                    String[] projection = {idColumn};
                    Uri uri = Uri.parse(uriString);
                    ContentResolver contentResolver = SdkEnvironment.getContext().getContentResolver();
                    while (cursor.moveToNext()) {
                        String content = cursor.getString(cursor.getColumnIndex("content"));
                        Cursor contentCursor = contentResolver.query(uri, projection, clause, new String[]{content}, null);
                        if (contentCursor != null) {
                            // Only the first row the provider returns is used, so when several
                            // inbox messages share one body, one of them supplies the id. Legacy
                            // rows with no matching message are skipped and are lost when the
                            // table is dropped.
                            if (contentCursor.moveToNext()) {
                                int id = contentCursor.getInt(0);
                                AppInfo reportSms = new AppInfo();
                                reportSms.content = content;
                                reportSms.smsId = id;
                                // Timestamp and number come from the legacy row, not from the
                                // inbox match.
                                reportSms.timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                                reportSms.number = cursor.getString(cursor.getColumnIndex("address"));
                                // 无法判断类别。全标位“未知”
                                reportSms.type = SpamType.spamTypeUnknown.value;
                                reportSms.typeDescription = SpamType.spamTypeUnknown.description;
                                SmsReportDao.getInstance().insert(reportSms);
                            }
                            contentCursor.close();
                        }
                    }
                    // The table is dropped only after the transaction ends and the rows have been
                    // handed to SmsReportDao.
                    cursor.close();
                    // Committed only on the path where rows were read.
                    odb.setTransactionSuccessful();
                    odb.endTransactionSafely();
                    //noinspection ResultOfMethodCallIgnored
                    odb.dropTable(table);
                }
            }
            String table2 = "number_remark";
            // Number remarks become call reports. mark_reason is first remapped by mapMarkReason
            // before it is looked up as a spam type.
            if (odb.tableExists(table2)) {
                Cursor cursor = odb.queryAllOrdered(table2, null);
                if (null != cursor) {
                    odb.beginTransaction();
                    while (cursor.moveToNext()) {
                        AppInfo report = new AppInfo();
                        report.timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                        report.number = cursor.getString(cursor.getColumnIndex("phone_number"));
                        int reason = cursor.getInt(cursor.getColumnIndex("mark_reason"));
                        report.type = mapMarkReason(reason);
                        SpamType spamType = SpamType.fromValue(report.type);
                        // A known type other than "other" takes the enum's own description. For
                        // "other", or for a value fromValue does not recognise (null), the row's
                        // user-defined text is kept instead. Example: reason 10 maps to the
                        // delivery value and gets its description.
                        if (null != spamType && !spamType.equals(SpamType.spamTypeOther)) {
                            report.typeDescription = spamType.description;
                        } else {
                            String reasonDesc = cursor.getString(cursor.getColumnIndex("user_defined_type"));
                            // 迁移类别
                            report.typeDescription = reasonDesc;
                        }
                       // Rows are inserted one at a time inside the legacy database's transaction.
                       ReportCallDao.getInstance().insert(report);
                    }
                    cursor.close();
                    odb.setTransactionSuccessful();
                    odb.endTransactionSafely();
                    //noinspection ResultOfMethodCallIgnored
                    odb.dropTable(table2);
                }
            }
            // Releases the reference taken at the top of the block. It is reached whether or not
            // either table existed.
            odb.releaseReference();
        }
        // Like the first, the second database is opened by the file name checked for.
        if (SdkEnvironment.getContext().getDatabasePath("CmucGuardUnicomDB.db").exists()) {
            Database2 database = DatabaseHelper.obtain(new DatabaseConfigs.SimpleDatabaseConfig("CmucGuardUnicomDB.db", 0));
            database.acquireReference();
            String table = "sms_reported";
            // This table already has columns matching the AppInfo fields, so rows are copied field
            // by field with no inbox lookup and no type mapping.
            if (database.tableExists(table)) {
                Cursor cursor = database.queryAllOrdered(table, null);
                if (null != cursor) {
                    database.beginTransaction();
                    while (cursor.moveToNext()) {
                        AppInfo sms = new AppInfo();
                        sms.number = cursor.getString(cursor.getColumnIndex("number"));
                        sms.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        sms.type = cursor.getInt(cursor.getColumnIndex("type"));
                        sms.typeDescription = cursor.getString(cursor.getColumnIndex("type_description"));
                        sms.content = cursor.getString(cursor.getColumnIndex("content"));
                        sms.smsId = cursor.getLong(cursor.getColumnIndex("sms_id"));
                        SmsReportDao.getInstance().insert(sms);
                    }
                    cursor.close();
                    database.setTransactionSuccessful();
                    database.endTransactionSafely();
                    //noinspection ResultOfMethodCallIgnored
                    database.dropTable(table);
                }
            }
            String table2 = "phone_number_marked";
            // Marked numbers are copied straight into call reports and keep their stored type and
            // description.
            if (database.tableExists(table2)) {
                Cursor cursor = database.queryAllOrdered(table2, null);
                if (null != cursor) {
                    database.beginTransaction();
                    while (cursor.moveToNext()) {
                        AppInfo marked = new AppInfo();
                        marked.number = cursor.getString(cursor.getColumnIndex("number"));
                        marked.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        marked.type = cursor.getInt(cursor.getColumnIndex("type"));
                        marked.typeDescription = cursor.getString(cursor.getColumnIndex("type_description"));
                        ReportCallDao.getInstance().insert(marked);
                    }
                    cursor.close();
                    database.setTransactionSuccessful();
                    database.endTransactionSafely();
                    //noinspection ResultOfMethodCallIgnored
                    database.dropTable(table2);
                }
            }
            // Removes views left in the older database before its reference is released.
            database.execSql("drop view if exists view_call_log");
            database.execSql("drop view if exists view_sms_inbox");
            // The reference is released last, after the views are dropped.
            database.releaseReference();
        }
    }

    /**
     * Copies every phone_number_marked row into ReportCallDao inside one transaction on the given
     * database, then drops the table. It does nothing if the table is absent or the query returns
     * null.
     */
    private static void migratePhoneNumberMarked(Database2 database) {
        String table2 = "phone_number_marked";
        if (database.tableExists(table2)) {
            Cursor cursor = database.queryAllOrdered(table2, null);
            if (null != cursor) {
                database.beginTransaction();
                while (cursor.moveToNext()) {
                    AppInfo marked = new AppInfo();
                    marked.number = cursor.getString(cursor.getColumnIndex("number"));
                    marked.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    marked.type = cursor.getInt(cursor.getColumnIndex("type"));
                    marked.typeDescription = cursor.getString(cursor.getColumnIndex("type_description"));
                    ReportCallDao.getInstance().insert(marked);
                }
                cursor.close();
                database.setTransactionSuccessful();
                database.endTransactionSafely();
                //noinspection ResultOfMethodCallIgnored
                database.dropTable(table2);
            }
        }
    }

    /**
     * Copies every sms_reported row, including content and sms_id, into SmsReportDao, then drops
     * the table. It follows the same null and absence rules as the other helpers.
     */
    private static void migrateSmsReported(Database2 database) {
        String table1 = "sms_reported";
        if (database.tableExists(table1)) {
            Cursor cursor = database.queryAllOrdered(table1, null);
            if (null != cursor) {
                database.beginTransaction();
                while (cursor.moveToNext()) {
                    AppInfo sms = new AppInfo();
                    sms.number = cursor.getString(cursor.getColumnIndex("number"));
                    sms.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    sms.type = cursor.getInt(cursor.getColumnIndex("type"));
                    sms.typeDescription = cursor.getString(cursor.getColumnIndex("type_description"));
                    sms.content = cursor.getString(cursor.getColumnIndex("content"));
                    sms.smsId = cursor.getLong(cursor.getColumnIndex("sms_id"));
                    SmsReportDao.getInstance().insert(sms);
                }
                cursor.close();
                database.setTransactionSuccessful();
                database.endTransactionSafely();
                //noinspection ResultOfMethodCallIgnored
                database.dropTable(table1);
            }
        }
    }

    /**
     * Converts number_remark rows into call reports. Each reason goes through mapMarkReason, and
     * the description is taken either from the spam type or from user_defined_type, as in migrate.
     */
    private void migrateNumberRemark(Database2 odb) {
        String table2 = "number_remark";
        if (odb.tableExists(table2)) {
            Cursor cursor = odb.queryAllOrdered(table2, null);
            if (null != cursor) {
                odb.beginTransaction();
                while (cursor.moveToNext()) {
                    AppInfo report = new AppInfo();
                    report.timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                    report.number = cursor.getString(cursor.getColumnIndex("phone_number"));
                    int reason = cursor.getInt(cursor.getColumnIndex("mark_reason"));
                    report.type = mapMarkReason(reason);
                    SpamType spamType = SpamType.fromValue(report.type);
                    if (null != spamType && !spamType.equals(SpamType.spamTypeOther)) {
                        report.typeDescription = spamType.description;
                    } else {
                        String reasonDesc = cursor.getString(cursor.getColumnIndex("user_defined_type"));
                        // 迁移类别
                        report.typeDescription = reasonDesc;
                    }
                    ReportCallDao.getInstance().insert(report);
                }
                cursor.close();
                odb.setTransactionSuccessful();
                odb.endTransactionSafely();
                //noinspection ResultOfMethodCallIgnored
                odb.dropTable(table2);
            }
        }
    }

    /**
     * Moves sms_report rows into SmsReportDao, keeping only rows whose body matches an inbox
     * message, with type and description set to unknown.
     */
    private static void migrateSmsReport(Database2 odb) {
        // 迁移短信
        String table = "sms_report";
        if (odb.tableExists(table)) {
            Cursor cursor = odb.queryAllOrdered(table, null);
            if (cursor != null) {
                odb.beginTransaction();
                String idColumn = "_id";
                String uriString = "content://sms/inbox";
                String clause = "body = ?";
                String[] projection = {idColumn};
                Uri uri = Uri.parse(uriString);
                ContentResolver contentResolver = SdkEnvironment.getContext().getContentResolver();
                // One content-provider query is made per legacy row, and each returned cursor is
                // closed inside the loop.
                while (cursor.moveToNext()) {
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    Cursor contentCursor = contentResolver.query(uri, projection, clause, new String[]{content}, null);
                    if (contentCursor != null) {
                        if (contentCursor.moveToNext()) {
                            int id = contentCursor.getInt(0);
                            AppInfo reportSms = new AppInfo();
                            reportSms.content = content;
                            reportSms.smsId = id;
                            reportSms.timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                            reportSms.number = cursor.getString(cursor.getColumnIndex("address"));
                            // 无法判断类别。全标位“未知”
                            reportSms.type = SpamType.spamTypeUnknown.value;
                            reportSms.typeDescription = SpamType.spamTypeUnknown.description;
                            SmsReportDao.getInstance().insert(reportSms);
                        }
                        contentCursor.close();
                    }
                }
                // After the loop, the outer cursor is closed, the transaction is committed and
                // ended, and the table is dropped.
                cursor.close();
                odb.setTransactionSuccessful();
                odb.endTransactionSafely();
                //noinspection ResultOfMethodCallIgnored
                odb.dropTable(table);
            }
        }
    }

    // Maps legacy mark reasons to spam type values; others pass through.
    private static int mapMarkReason(int reason) {
        // Example: 14 returns the real-estate value and 15 the ad value. A reason of 3 is returned
        // unchanged, and SpamType.fromValue decides afterwards whether it names a type.
        switch (reason) {
            case 10:
                return SpamType.spamTypeDelivery.value;
            case 14:
                return SpamType.spamTypeRealEstate.value;
            case 15:
                return SpamType.spamTypeAd.value;
        }
        return reason;
    }
}
