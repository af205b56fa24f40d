/*
 * Describes a phone number as a province and city plus a carrier name, using a SQLite region
 * database and three hard-coded three-digit prefix lists. One instance opens the database once,
 * unpacking it from an asset into the app's databases directory when the file is missing. Numbers
 * starting with 0 are looked up by area code in the areas table; others are matched by prefix in a
 * sec_NN table chosen by their first two digits, joined with areas and corp.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PhoneRegionLookup {
    /**
     * Holds the one lookup object built by getInstance; the Context passed on later calls is not
     * used.
     */
    private static PhoneRegionLookup instance;
    /**
     * Leading three-digit segments per carrier, consulted by getCarrierName only when the database
     * row gives no carrier name.
     */
    private static List<String> mobilePrefixes = new ArrayList<>();
    private static List<String> unicomPrefixes = new ArrayList<>();
    private static List<String> telecomPrefixes = new ArrayList<>();

    /**
     * Null when opening or unpacking failed; every method that queries it checks for null first
     * and returns an empty result.
     */
    private SQLiteDatabase database;

    static {
        // China Mobile network prefixes
        mobilePrefixes.add("134");
        mobilePrefixes.add("135");
        mobilePrefixes.add("136");
        mobilePrefixes.add("137");
        mobilePrefixes.add("138");
        mobilePrefixes.add("139");
        mobilePrefixes.add("147");
        mobilePrefixes.add("150");
        mobilePrefixes.add("151");
        mobilePrefixes.add("152");
        mobilePrefixes.add("157");
        mobilePrefixes.add("158");
        mobilePrefixes.add("159");
        mobilePrefixes.add("182");
        mobilePrefixes.add("183");
        mobilePrefixes.add("187");
        mobilePrefixes.add("188");
        // China Unicom network prefixes
        unicomPrefixes.add("130");
        unicomPrefixes.add("131");
        unicomPrefixes.add("132");
        unicomPrefixes.add("145");
        unicomPrefixes.add("155");
        unicomPrefixes.add("156");
        unicomPrefixes.add("171");
        unicomPrefixes.add("175");
        unicomPrefixes.add("185");
        unicomPrefixes.add("186");
        // China Telecom network prefixes
        telecomPrefixes.add("133");
        telecomPrefixes.add("149");
        telecomPrefixes.add("153");
        telecomPrefixes.add("173");
        telecomPrefixes.add("177");
        telecomPrefixes.add("180");
        telecomPrefixes.add("181");
        telecomPrefixes.add("189");
    }

    @SuppressLint("SdCardPath")
    private PhoneRegionLookup(Context context) {
        // The path comes from the package name; for example, com.example gives
        // /data/data/com.example/databases/region_v2.db.
        final String dbFilePath = String.format(Locale.getDefault(), "/data/data/%s/databases/region_v2.db", context.getPackageName());
        File databaseFile = new File(dbFilePath);
        if (databaseFile.exists()) {
            // try use the new database firstly
            database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(),
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } else {
            try {
                final InputStream dbInput = context.getAssets().open("regions_v2.bin");
                if (!databaseFile.exists()) {
                    String dbPath = databaseFile.getParent();
                    FileUtils2.unzipStream(dbInput, dbPath);
                }
                // Opened only after unzipStream has written its output into the databases
                // directory, the parent of the database file.
                database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(),
                        null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // After a successful open, an older database file is removed if present; any
                // failure leaves database null and later queries return an empty result.
                String oldDbPath = String.format(Locale.getDefault(), "/data/data/%s/databases/regions.db", context.getPackageName());
                File oldDatabaseFile = new File(oldDbPath);
                if (oldDatabaseFile.exists()) {
                    oldDatabaseFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static PhoneRegionLookup getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneRegionLookup(context);
        }
        return instance;
    }

    /**
     * Normalizes the number, then tries in order: fixed labels for some short numbers, an empty
     * result when * or # appears early, an area-code lookup for numbers starting with 0, and
     * otherwise a section-table lookup for numbers of at least seven characters.
     */
    private String queryPhoneInfo(String phone) {
        String result = "";
        phone = PhoneNumberHelper.normalizePhoneNumber(phone);
        // A null from normalization returns the empty string at once, before any length or
        // character check.
        if (phone == null) {
            return result;
        } else if (PhoneNumberHelper.isShortNumber(phone)) {
            // group phone number
            if ((phone.startsWith("5") || phone.startsWith("6")) && phone.length() >=5 && phone.length() <=6) {
                return "集团短号";
            }
            if (phone.startsWith("7") && phone.length() == 3) {
                return "家庭号码";
            }
        }

        // indexOf returns -1 when the character is absent, so only a * at positions 0 through 6
        // empties the result; in 12345678*9 the * is at 8 and lookup continues.
        if (phone.indexOf("*") >=0 && phone.indexOf("*") <= 6) {
            return "";
        }

        if (phone.indexOf("#") >=0 && phone.indexOf("#") <= 6) {
            return "";
        }

        // A leading 0 means a landline: the area code gives the province, and the city is appended
        // only when it differs from the province.
        if (phone.startsWith("0")) {
            String areaCode = extractAreaCode(phone);
            if (areaCode.length() == 0 || database == null) {
                return result;
            } else {
                Cursor cursor = database.rawQuery(
                        "SELECT * FROM areas WHERE areacode = ? LIMIT 1",
                        new String[]{areaCode});
                if (cursor.moveToFirst()) {
                    String from = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                    result = from;
                    String to = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                    if (!from.equals(to)) {
                        result += to;
                    }
                }
                cursor.close();
            }
        } else if (phone != null && phone.length() >= 7 && database != null) {
            String sectionTable = getSectionTable(phone);
            if (sectionTable != null) {
                String corp = null;
                // The first two digits are implied by the table name, so 13812345678 queries
                // sec_13 with prefix 81234 and takes the row with the largest prefix not above it.
                String prefix = phone.substring(2, 7);
                Cursor cursor = database.rawQuery(
                        "select a.province as province, a.city as city, c.corp as corp from "
                                + sectionTable + " s inner join areas a on s.area=a.cid inner join corp c on s.corp=c.id where s.prefix <= ? "
                                + "order by s.prefix desc limit 1",
                        new String[]{prefix});
                if (cursor.moveToFirst()) {
                    String from = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                    String to = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                    corp = cursor.getString(cursor.getColumnIndexOrThrow("corp"));
                    result += from;
                    if (!from.equals(to)) {
                        result += to;
                    }
                }
                cursor.close();
                // A carrier name from the corp table has 中国 removed; when none was found, the
                // hard-coded prefix lists supply the carrier instead.
                if (!TextUtils.isEmpty(corp)) {
                    result += corp.replace("中国", "");
                } else {
                    result += getCarrierName(phone);
                }
            }
        }

        // For numbers of 11 or 13 characters, the fixed-line marker 固话 is removed from the
        // description.
        if (phone.length() == 11 || phone.length() == 13) {
            result = result.replace("固话","");
        }

        // A description that is exactly one of the three carrier service-number labels is reported
        // as empty.
        if (result.equals("移动服务号码") || result.equals("联通服务号码") || result.equals("电信服务号码"))
            return "";
        return result;
    }

    /**
     * Does the same area-code lookup as the landline branch of queryPhoneInfo, but without
     * normalization or a leading-0 check.
     */
    private String getAreaName(String phone) {
        String preAreaCode = "";
        if (phone!= null && phone.length() >= 4) {
            preAreaCode = "";
            int code = 0;
            code = Integer.parseInt(String.valueOf(phone.charAt(1)));
            if (code < 3) { // two-digit area code
                preAreaCode = phone.substring(1, 3);
            } else { // three-digit area code
                preAreaCode = phone.substring(1, 4);
            }
        }
        String result = "";
        if (preAreaCode.length() == 0 || database == null) {
            return result;
        } else {
            Cursor cursor = database.rawQuery(
                    "SELECT * FROM areas WHERE areacode = ? LIMIT 1",
                    new String[]{preAreaCode});
            if (cursor.moveToFirst()) {
                String from = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                result = from;
                String to = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                if (!from.equals(to)) {
                    result += to;
                }
            }
            cursor.close();
        }
        return result;


    }

    /**
     * Repeats the mobile branch of queryPhoneInfo on the raw number, without normalization, the *
     * and # checks or the final label checks.
     */
    private String queryMobileInfo(String phone) {
        String result = "";
        if (phone != null && phone.length() >= 7 && database != null) {
            String sectionTable = getSectionTable(phone);
            if (sectionTable != null) {
                String corp = null;
                String prefix = phone.substring(2, 7);
                Cursor cursor = database.rawQuery(
                        "select a.province as province, a.city as city, c.corp as corp from "
                                + sectionTable + " s inner join areas a on s.area=a.cid inner join corp c on s.corp=c.id where s.prefix <= ? "
                                + "order by s.prefix desc limit 1",
                        new String[]{prefix});
                if (cursor.moveToFirst()) {
                    String from = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                    String to = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                    corp = cursor.getString(cursor.getColumnIndexOrThrow("corp"));
                    result += from;
                    if (!from.equals(to)) {
                        result += to;
                    }
                }
                cursor.close();

                if (!TextUtils.isEmpty(corp)) {
                    result += corp.replace("中国", "");
                } else {
                    result += getCarrierName(phone);
                }
            }
        }

        return result;
    }

    /**
     * A second digit below 3 selects a two-digit code, otherwise three: 01012345678 gives "10",
     * 02112345678 gives "21", 07551234567 gives "755", and numbers under four characters give "".
     */
    private static String extractAreaCode(String phone) {
        String preAreaCode = "";
        int code = 0;
        if (phone!= null && phone.length() >= 4) {
            // A non-digit at position 1 makes parseInt throw NumberFormatException, which
            // propagates to the caller.
            code = Integer.parseInt(String.valueOf(phone.charAt(1)));
            if (code < 3) { // two-digit area code
                preAreaCode = phone.substring(1, 3);
            } else { // three-digit area code
                preAreaCode = phone.substring(1, 4);
            }
        }
        return preAreaCode;
    }

    /**
     * Only 13, 14, 15, 17 and 18 have tables; any other start, such as 16 or 19, gives null and
     * the mobile lookup is skipped.
     */
    private static String getSectionTable(String phone) {
        String sectionTable = null;
        if (phone.startsWith("13")) {
            sectionTable = "sec_13";
        } else if (phone.startsWith("14")) {
            sectionTable = "sec_14";
        } else if (phone.startsWith("15")) {
            sectionTable = "sec_15";
        } else if (phone.startsWith("17")) {
            sectionTable = "sec_17";
        } else if (phone.startsWith("18")) {
            sectionTable = "sec_18";
        }
        return sectionTable;
    }

    /**
     * Checks the lists in the order mobile, unicom, telecom; a prefix in none of them gives the
     * unknown-carrier label, and a number under three characters gives "".
     */
    private static String getCarrierName(String phone) {
        String result = "";
        if (phone != null && phone.length() >= 3) {
            String prefix3 = phone.substring(0, 3);
            if (mobilePrefixes.contains(prefix3)) {
                result += "移动";
            } else if (unicomPrefixes.contains(prefix3)) {
                result += "联通";
            } else if (telecomPrefixes.contains(prefix3)) {
                result += "电信";
            } else {
                result += "未知运营商";
            }
        }
        return result;
    }
}
