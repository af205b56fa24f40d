/*
 * Keeps the local virus database in place and checks the server for a newer version. updateDb
 * first requires a network. It then makes sure the database file exists by copying it from assets
 * through VirusDbUpdater2, fills in the stored version from the database when that is empty, and
 * sends a version query whose reply DbVersionCheckCallback handles. buildSql and appendSql turn
 * grouped DbRecord lists into SQL statements separated by "|".
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardAntivirusException;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.natives.ApkVirusAnalysis;

import java.io.File;
import java.util.List;

/**
 * 杀毒库管理器：负责初始化杀毒库，检测版本并进行更新.
 */
public final class VirusDbManager {

    static {
        // Runs once, when the class is first initialised, before any of its methods execute.
        NativeLibLoader.loadLibrary(SdkEnvironment.getContext(), "ava");
    }


    /**
     * 检查服务器上的病毒库版本，有新版本时下载更新，并通过listener通知结果.
     */
    public static synchronized void updateDb(VirusDbListener listener) {
        // updateDb and getDbPath both synchronize on the class, so an update never overlaps an
        // asset copy started through getDbPath. Without a network the listener gets error 1 and no
        // request is sent.
        if (!Network.isAvailable(SdkEnvironment.getContext())) {
            if (listener != null) {
                new GuardAntivirusException("network error!");
                listener.onError(1);
            }
        } else {
            String dbFileName = getDbPath();
            // getDbPath returns an empty string when the file is still missing after the asset
            // copy; that case sends error 2 and stops here.
            if (EmptyChecker.isEmpty(dbFileName)) {
                if (listener != null) {
                    new GuardAntivirusException("db file not exist!");
                    listener.onError(2);
                }
                return;
            }
            String dbVersion = AvPreferences.getInstance().getDbVersion();
            // An empty stored version is read from the database file itself. The dashes are
            // removed, giving the undashed form that the yyyyMMdd parse in DbVersionCheckCallback
            // reads.
            if ("".equals(dbVersion)) {
                try {
                    dbVersion = ApkVirusAnalysis.getVirusDBVersion(SdkEnvironment.getContext(),
                            dbFileName).replace("-", "");
                    LogUtils2.logDebug("antivirus", "db File:", dbFileName, "\ndb Version:", dbVersion);
                } catch (Throwable e) {
                    // If reading the version fails, nothing is stored and the listener is not
                    // called, so the next call reads it again.
                    return;
                }
                AvPreferences.getInstance().setDbVersion(dbVersion);
            }
            // Read back from the preferences so both branches send the stored value.
            dbVersion = AvPreferences.getInstance().getDbVersion();
            DbVersionCheckCallback callback = new DbVersionCheckCallback(listener);
            if (callback != null) {
                // The request body carries the local version, and the DbVersionCheckCallback is
                // wrapped in a SingleQueryCallback.
                HttpClient2.send(DeviceInfo.buildPayload(new DbVersionDateBody(dbVersion)),
                        new SingleQueryCallback(callback), null);
            }
        }
    }

    public static File getDbFile() {
        new VirusDbUpdater2();
        // Returns the file location without copying assets, so the file may not exist yet.
        return VirusDbUpdater2.getDbFile();
    }

    public static synchronized String getDbPath() {
        // Copy assets to file system if needed.
        AssetInstaller.syncAssets(new VirusDbUpdater2());
        // An empty string, not null, means the file is absent.
        File db = VirusDbUpdater2.getDbFile();
        return db.exists() ? db.getAbsolutePath() : "";
    }

    private static String[] buildSql(List<List<DbRecord>> source) {
        StringBuilder sb = new StringBuilder();
        int type;
        // The index in source is the record type. Types 0–5 produce a delete plus an insert, types
        // 6–11 only the delete on the same tables, and type 12 rewrites the version date. Empty
        // lists and other indexes add nothing.
        for (type = 0; type < source.size(); type++) {
            List<DbRecord> r = source.get(type);
            if (r.size() > 0) {
                switch (type) {
                    case 0:
                    case 6:
                        appendSql(sb, r, type, "virus", "name", "id");
                        break;
                    case 1:
                    case 7:
                        appendSql(sb, r, type, "black_cls", "black_class", "virus_id");
                        break;
                    case 2:
                    case 8:
                        appendSql(sb, r, type, "black_res", "black_resource", "virus_id");
                        break;
                    case 3:
                    case 9:
                        appendSql(sb, r, type, "black_sig", "black_magic", "virus_id");
                        break;
                    case 4:
                    case 10:
                        appendSql(sb, r, type, "white_app", "sha1");
                        break;
                    case 5:
                    case 11:
                        appendSql(sb, r, type, "white_class", "class_name");
                        break;
                    case 12:
                        // Only the first record's value is used. It must be at least eight
                        // characters long, or substring throws; "12345678" becomes '1234-56-78'.
                        String date = r.get(0).value;
                        sb.append("UPDATE version SET date = '").append(escapeLiteral(date.substring(0, 4))).append("-")
                                .append(escapeLiteral(date.substring(4, 6))).append("-")
                                .append(escapeLiteral(date.substring(6, 8))).append("'");
                        break;
                    default:
                        break;
                }
            }
        }

        // Splitting on "|" gives one statement per element, and split drops the trailing empty
        // string. If nothing was appended, the result is a single empty string.
        String[] sql = sb.toString().split("\\|");
        sb.setLength(0);
        return sql;
    }

    private static void appendSql(StringBuilder sb, List<DbRecord> source, int step, String... arguments) {
        // The arguments are the table, the column matched by value, and optionally a second column
        // filled from each record's type.
        String table = arguments[0];
        String column1 = arguments[1];
        String column2 = null;
        if (arguments.length > 2) {
            column2 = arguments[2];
        }
        int i;
        // Every value in the list goes into one IN clause, quoted and with its single quotes
        // doubled.
        sb.append("DELETE FROM ").append(table).append(" WHERE ").append(column1).append(" IN (");
        for (i = 0; i < source.size(); i++) {
            sb.append("'").append(escapeLiteral(source.get(i).value)).append("',");
        }
        // Replaces the last comma with the closing bracket and the separator; values a and b give
        // DELETE FROM virus WHERE name IN ('a','b')|.
        sb.replace(sb.lastIndexOf(","), sb.length(), ")|");
        // Only steps below 6 re-insert; steps 6–11 only delete.
        if (step < 6) {
            // A single record uses INSERT ... VALUES, while several records use one INSERT ...
            // SELECT joined by UNION ALL.
            if (source.size() < 2) {
                // Steps 0–3 also write the record's type into the second column; steps 4 and 5
                // have no second column and write only the value.
                if (step < 4) {
                    sb.append("INSERT INTO ").append(table).append("(").append(column2).append(",").append(column1).append(") VALUES ('").append
                            (source.get(0).type).append("','").append(escapeLiteral(source.get(0).value)).append("')|");
                } else {
                    sb.append("INSERT INTO ").append(table).append("(").append(column1).append(") VALUES ('").append(escapeLiteral(source.get(0).value)).append("')|");
                }
            } else {
                if (step < 4) {
                    sb.append("INSERT INTO ").append(table).append("(").append(column2).append(",").append(column1).append(") SELECT '").append
                            (source.get(0).type).append("' AS ").append(column2).append(",'").append(escapeLiteral(source.get(0).value)).append("' AS ").append(column1)
                            .append(" ");
                    for (i = 1; i < source.size(); i++) {
                        sb.append("UNION ALL SELECT '").append(source.get(i).type).append("','").append(escapeLiteral(source.get(i).value)).append("' ");
                    }
                    // Turns the final trailing space into the separator.
                    sb.replace(sb.lastIndexOf(" "), sb.length(), "|");
                } else {
                    sb.append("INSERT INTO ").append(table).append("(").append(column1).append(") SELECT '").append(escapeLiteral(source.get(0).value)).append("' AS ")
                            .append(column1).append(" ");
                    for (i = 1; i < source.size(); i++) {
                        sb.append("UNION ALL SELECT '").append(escapeLiteral(source.get(i).value)).append("' ");
                    }
                    sb.replace(sb.lastIndexOf(" "), sb.length(), "|");
                }
            }
        }
    }

    private static String escapeLiteral(String value) {
        // Doubling the single quotes keeps a value inside its SQL string literal. A null value
        // stays null and StringBuilder appends it as the text "null".
        return value == null ? null : value.replace("'", "''");
    }

}
