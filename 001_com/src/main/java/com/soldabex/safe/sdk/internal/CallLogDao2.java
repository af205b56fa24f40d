/*
 * Reads, counts, inserts and deletes rows of the Android system call log through the context's
 * ContentResolver, and exposes them as one shared PhoneDataService.CallLogSource. Most public
 * methods first check SdkEnvironment.getContext(), and many also reject an empty number, returning
 * 0, false or an empty list without querying. The list queries all go through queryCallLogs. There
 * the SQL selection limits rows to the last 60 days and can leave out one call type, and
 * exclusions and short numbers are then dropped in memory after each number is normalized. Each
 * method that inserts or deletes synchronizes on the shared instance.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.annotation.Nullable;

import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.phonedata.PhoneDataConst.CallType;
import com.soldabex.safe.api.phonedata.entity.CallLogEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The constructor is private, so the only instance is the one CallLogDaoHolder creates.
 */
public final class CallLogDao2 extends CallLogPicker implements PhoneDataService.CallLogSource {
    /**
     * 86,400,000 ms, used by formatLastCallTime to turn a difference of day starts into a whole
     * number of days.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    private CallLogDao2() {
    }

    /**
     * Adds a type equality to a selection string; type must not be null, because a switch on a
     * null enum throws NullPointerException.
     */
    private static String appendTypeFilter(String filter, CallType type) {
        switch (type) {
            case In :
            case Out :
            case Miss :
                // In, Out and Miss each append the enum's numeric value as a literal, with no
                // placeholder; any other CallType leaves the filter unchanged.
                filter += " AND type = " + type.getValue();
            default:
                break;
        }
        return filter;
    }


    @Override
    public int countRecentByNumber(final CallType type, final String number, final int days) {
        int count;

        // flagTime is added to the selection, so the count covers only the last days.
        long flagTime = DateUtil.dayStart(-days, System.currentTimeMillis());
        // A missing context, a null number or an empty number gives 0 without touching the
        // provider.
        if (SdkEnvironment.getContext() == null || number == null || number.length() == 0) {//无号码
            count = 0;
        } else {
            ContentResolver resolver = SdkEnvironment.getContext().getContentResolver();
            String[] projection = new String[] {CallLog.Calls.NUMBER};
            String selection = CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.DATE + " >= ? ";
            selection = appendTypeFilter(selection, type);
            // The argument order must match the placeholders: number first, then the day-start
            // time as a decimal string.
            String[] selectionArgs = new String[] {number, String.valueOf(flagTime)};

            // 筛选记录数
            Cursor result = resolver.query(
                    CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs,
                    CallLog.Calls.DEFAULT_SORT_ORDER);

            if (result != null) {
                // Only the NUMBER column is projected, because the count needs just the matched
                // rows and none of their data.
                count = result.getCount();
                result.close();
            } else {
                count = 0;
            }
        }
        return count;
    }

    @Override
    public int countByNumber(final CallType type, final String number) {
        int count;
        // Same guard as countRecentByNumber, but with no date bound, so every matching row in the
        // log is counted.
        if (SdkEnvironment.getContext() == null || number == null || number.length() == 0) {//无号码
            count = 0;
        } else {
            ContentResolver resolver = SdkEnvironment.getContext().getContentResolver();
            String[] projection = new String[] {CallLog.Calls.NUMBER};
            String selection = CallLog.Calls.NUMBER + " = ? ";
            selection = appendTypeFilter(selection, type);
            String[] selectionArgs = new String[] {number};

            // 筛选记录数
            Cursor result = resolver.query(
                    CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs,
                    CallLog.Calls.DEFAULT_SORT_ORDER);

            if (result != null) {
                count = result.getCount();
                result.close();
            } else {
                count = 0;
            }
        }
        return count;
    }

    @Override
    public boolean hasOutgoingCall(final String number) {
        boolean found = false;
        if (SdkEnvironment.getContext() != null) {
            // The lookup uses the normalized form, so a log row that stores the same number in
            // another format is not matched.
            String normalized = PhoneNumberHelper.normalizePhoneNumber(number);

            // Type "2" is the platform's OUTGOING_TYPE. Any exception from the provider is printed
            // and leaves found false.
            try {
                // 完全匹配
                Cursor cursor = SdkEnvironment.getContext().getContentResolver().query(
                        CallLog.Calls.CONTENT_URI,
                        null, "number = ? and type = ?", new String[] {normalized, "2"}, null);

                if (cursor != null) {
                    found = cursor.getCount() > 0;
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return found;
    }

    @Override
    public String formatLastCallTime(long lastTime) {
        String result;
        // 0 is also what getLastCallTime returns when it finds no row, so both "no call found" and
        // "no timestamp" map to the same label.
        if (lastTime == 0) {
            result = "尚未通话";
        } else {
            long start = DateUtil.dayStart(0, lastTime);
            long end = DateUtil.dayStart(0, System.currentTimeMillis());
            long timeDiff = end - start;
            // A last call dated on a later day than today gives a negative difference and is shown
            // the same as no call.
            if (timeDiff < 0) {
                result = "尚未通话";
            } else {
                // Integer division truncates: a difference of 3.5 days' worth of ms becomes 3 and
                // lands in 本周, while 7 or more falls to 一周前.
                int days = (int) (timeDiff / MILLIS_PER_DAY);
                switch (days) {
                    case 0 :
                        result = "今天";
                        break;
                    case 1 :
                        result = "昨天";
                        break;
                    case 2 :
                        result = "前天";
                        break;
                    case 3 :
                    case 4 :
                    case 5 :
                    case 6 :
                        result = "本周";
                        break;
                    default:
                        result = "一周前";
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public int getCallCount() {
        return 0;
    }

    @Override
    public long getLastCallTime(String number) {
        // Stays 0 when there is no context, the number is empty, no row matches, or the query
        // throws.
        long result = 0;
        if (SdkEnvironment.getContext() != null && !EmptyChecker.isEmpty(number)) {
            Calendar.getInstance().setTime(new Date());
            try {
                // DEFAULT_SORT_ORDER sorts by date descending, so the first row is the newest
                // call. The number is matched exactly as given, without normalization.
                Cursor cursor = SdkEnvironment.getContext().getContentResolver().query(
                        CallLog.Calls.CONTENT_URI,
                        new String[] {CallLog.Calls.DATE}, "number = ?", new String[] {number},
                        CallLog.Calls.DEFAULT_SORT_ORDER);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getLong(0);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static PhoneDataService.CallLogSource getInstance() {
        return CallLogDaoHolder.getInstance();
    }

    public static final class CallLogDaoHolder {
        /**
         * The holder idiom creates INSTANCE once, when the JVM first initializes CallLogDaoHolder,
         * and class initialization is itself thread-safe.
         */
        private static PhoneDataService.CallLogSource INSTANCE = new CallLogDao2();

        private CallLogDaoHolder() {
        }

        public static PhoneDataService.CallLogSource getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public int deleteLatestByNumber(String number) {
        int result = 0;
        if ((SdkEnvironment.getContext() != null && !EmptyChecker
                .isEmpty(number))) {
            // This shares its monitor with the synchronized deleteAll, deleteInboundByNumber and
            // insertCall. The find-then-delete pair therefore can't interleave with another insert
            // or delete made through this instance.
            synchronized (this) {
                try {
                    String id = null;
                    ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
                    Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI,
                            new String[] {CallLog.Calls._ID},
                            CallLog.Calls.NUMBER + " = ? ", new String[] {number},
                            CallLog.Calls.DEFAULT_SORT_ORDER);
                    if (cursor != null) {
                        // Rows come newest first, so only the latest entry for the number is
                        // removed. The result is the provider's delete count, and it stays 0 when
                        // no row matches.
                        if (cursor.moveToFirst()) {
                            id = String.valueOf(cursor.getInt(cursor
                                    .getColumnIndex(CallLog.Calls._ID)));
                            result = cr.delete(CallLog.Calls.CONTENT_URI,
                                    CallLog.Calls._ID + " = ? ",
                                    new String[] {id});
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    @Override
    public synchronized void deleteAll() {
        if (SdkEnvironment.getContext() != null) {
            try {
                ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
                // A null where clause deletes every row in the call log. Failures are printed and
                // otherwise ignored.
                cr.delete(CallLog.Calls.CONTENT_URI, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the incoming and missed entries for an exactly matching number and keeps the
     * outgoing ones. Returns the number of rows deleted, or 0 on a guard failure or an exception.
     */
    private int deleteInboundByNumber(final String number) {
        int result = 0;
        if (SdkEnvironment.getContext() != null && !EmptyChecker.isEmpty(number)) {
            synchronized (this) {
                ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
                String where = CallLog.Calls.NUMBER + " = ? AND (" + CallLog.Calls.TYPE + " = ? OR "
                        + CallLog.Calls.TYPE + " = ?)";
                String[] whereArgs = new String[] {number, String.valueOf(CallLog.Calls.INCOMING_TYPE),
                        String.valueOf(CallLog.Calls.MISSED_TYPE) };
                try {
                    result = cr.delete(CallLog.Calls.CONTENT_URI,
                            where,
                            whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public List<CallLogEntity> queryByNumbers(long filter, List<String> exclusions) {
        List<CallLogEntity> result = new ArrayList<>();
        CallType excludedType = null;
        // Flag bits: 16384 drops short numbers, and 4096 or 8192 choose a type to leave out. If
        // both 4096 and 8192 are set, 4096 wins.
        boolean excludeShorts = PhoneDataConst.hasFlag(filter, PhoneDataConst.FLAG_16384);
        if (PhoneDataConst.hasFlag(filter, PhoneDataConst.FLAG_4096)) {
            excludedType = CallType.Out;
        } else if (PhoneDataConst.hasFlag(filter, PhoneDataConst.FLAG_8192)) {
            excludedType = CallType.In;
        }

        // The 60-day window is measured from this moment.
        long start = System.currentTimeMillis();

        if (SdkEnvironment.getContext() != null) {
            // 5184000000 ms is 60 × MILLIS_PER_DAY, so only calls newer than 60 days before start
            // are read. For example, with FLAG_4096 set the selection becomes "date > ? AND type
            // <> ?", and Out's value is passed as the second argument.
            queryCallLogs(result, new String[] {
                    CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION},
                    (excludedType == null) ? "date > ?" : "date > ? AND type <> ?", (excludedType == null) ?
                    new String[] {
                            new Long(start - 5184000000L).toString()} : new String[] {
                            new Long(start - 5184000000L).toString(), String.valueOf(excludedType.getValue()) }, exclusions, excludeShorts);
        }

        return result;

    }

    /**
     * type names the call type to leave out, not the one to keep; null applies no type filter.
     * Otherwise the behavior matches queryByNumbers.
     */
    private List<CallLogEntity> queryRecentCalls(CallType type, List<String> exclusions, boolean excludeShorts) {
        List<CallLogEntity> result = new ArrayList<>();
        long start = System.currentTimeMillis();
        if (SdkEnvironment.getContext() != null) {
            queryCallLogs(result, new String[] {
                    CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION},
                    (type == null) ? "date > ?" : "date > ? AND type <> ?", (type == null) ?
                    new String[] {
                            new Long(start - 5184000000L).toString()} : new String[] {
                            new Long(start - 5184000000L).toString(), String.valueOf(type.getValue()) }, exclusions, excludeShorts);
        }

        return result;
    }

    /**
     * Appends matching rows to the caller's list without clearing it, in the provider's default
     * order (newest first).
     */
    private void queryCallLogs(List<CallLogEntity> result,
            String[] projection, String selection,
            String[] selectionArgs, @Nullable List<String> exclusions, boolean excludeShorts) {
        // Only IllegalArgumentException is caught, which is what getColumnIndexOrThrow throws when
        // a column is absent from the projection. Any other exception propagates to the caller.
        try {
            ContentResolver resolver = SdkEnvironment.getContext().getContentResolver();
            Cursor cursor = resolver.query(
                    CallLog.Calls.CONTENT_URI, projection,
                    selection,
                    selectionArgs,
                    CallLog.Calls.DEFAULT_SORT_ORDER);

            if (cursor != null && cursor.moveToFirst()) {
                String number;
                do {
                    // Numbers are normalized before the exclusion check, so exclusions must hold
                    // normalized numbers. Each entity also stores the normalized number.
                    number = PhoneNumberHelper.normalizePhoneNumber(cursor.getString(cursor
                            .getColumnIndex(CallLog.Calls.NUMBER)));
                    // 检查号码否在排除之列
                    boolean exclude = exclusions != null
                        && !exclusions.isEmpty()
                        && exclusions.contains(number);
                    // 不返回短号码
                    boolean isShort = excludeShorts && PhoneNumberHelper.isShortNumber(number);
                    if (!exclude && !isShort) {
                        CallLogEntity entity = new CallLogEntity();
                        entity.number = number;
                        entity.type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
                        entity.time = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                        entity.duration = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                        result.add(entity);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<CallLogEntity> getCallsByNumber(long filter, String number) {
        List<CallLogEntity> result = new ArrayList<>();
        if (SdkEnvironment.getContext() != null && !EmptyChecker.isEmpty(number)) {
            CallType excludedType = null;
            if (PhoneDataConst.hasFlag(filter, PhoneDataConst.FLAG_4096)) {
                excludedType = CallType.Out;
            } else if (PhoneDataConst.hasFlag(filter, PhoneDataConst.FLAG_8192)) {
                excludedType = CallType.In;
            }
            // The number goes into the selection unnormalized. Because exclusions are null and
            // excludeShorts is false, rows are filtered only by SQL: the 60-day window, the exact
            // number and the optional excluded type.
            queryCallLogs(result, new String[] {
                    CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION
            }, (excludedType == null) ? "date > ? AND number = ?" : "date > ? AND number = ? AND type <> ?", (excludedType == null) ? new String[] {
                    new Long(System.currentTimeMillis() - 5184000000L).toString(), number
            } : new String[] {
                    new Long(System.currentTimeMillis() - 5184000000L).toString(), number,
                    String.valueOf(excludedType.getValue())
            }, null, false);
        }
        return result;
    }

    @Override
    public void insertCall(CallType type, String number, long time) {
        if (SdkEnvironment.getContext() != null && !EmptyChecker.isEmpty(number)) {
            synchronized (this) {
                ContentValues values = new ContentValues();
                values.put(CallLog.Calls.DURATION, 0);
                // A value that isNotPhoneNumber rejects is stored as the literal "-2"; duration is
                // always written as 0.
                if (!PhoneNumberHelper.isNotPhoneNumber(number)) {
                    values.put(CallLog.Calls.NUMBER, number);
                } else {
                    values.put(CallLog.Calls.NUMBER, "-2");
                }
                values.put(CallLog.Calls.DATE, time);

                // type must not be null. This call sits outside the try, so a NullPointerException
                // reaches the caller.
                values.put(CallLog.Calls.TYPE, type.getValue());

                try {
                    SdkEnvironment.getContext().getContentResolver()
                            .insert(CallLog.Calls.CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public boolean hasCallRecords() {
        // getRowCount counts the rows of CallLogDao's provider URI, the system call log.
        return CallLogDao.getInstanceWithTable().getRowCount() > 0;
    }

}
