package com.solsalix.extlib.smsfilter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.am321.android.am321.filter.Classify;

import com.solsalix.extlib.smsfilter.data.BlackListStore;
import com.solsalix.extlib.smsfilter.data.FilterConfig;
import com.solsalix.extlib.smsfilter.data.FilterDatabase;
import com.solsalix.extlib.smsfilter.data.WhiteListStore;

import java.util.HashSet;
import java.util.Set;

/**
 * The live filter: the black and white numbers held in memory for fast matching. Numbers are
 * matched without separators and without the +86 / 0086 country prefix. It is available once
 * something has created it with getInstance.
 */
public class FilterManager {
    private static FilterManager instance;

    private final Context context;
    private final Set<String> blackNumbers = new HashSet<String>();
    private final Set<String> whiteNumbers = new HashSet<String>();
    private Classify classify;

    public static boolean isAvailable() {
        return instance != null;
    }

    public static synchronized FilterManager getInstance(Context context) {
        if (instance == null) {
            instance = new FilterManager(context.getApplicationContext());
        }
        return instance;
    }

    private FilterManager(Context context) {
        this.context = context;
        refresh();
    }

    /** Reloads both lists from the stores. */
    public synchronized void refresh() {
        blackNumbers.clear();
        whiteNumbers.clear();
        load(new BlackListStore().query(context), blackNumbers);
        load(new WhiteListStore().query(context), whiteNumbers);
    }

    private static void load(Cursor cursor, Set<String> into) {
        if (cursor != null) {
            int col = cursor.getColumnIndex("number");
            while (cursor.moveToNext()) {
                into.add(normalize(cursor.getString(col)));
            }
            cursor.close();
        }
    }

    /** The number without spaces, dashes and brackets, and without a +86 / 0086 prefix. */
    static String normalize(String number) {
        if (number == null) {
            return "";
        }
        String n = number.replaceAll("[^0-9+]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        }
        return n;
    }

    public synchronized boolean isInBlackList(String number) {
        return blackNumbers.contains(normalize(number));
    }

    public synchronized boolean isInWhiteList(String number) {
        return whiteNumbers.contains(normalize(number));
    }

    public synchronized void addBlack(String number, String name) {
        blackNumbers.add(normalize(number));
    }

    public synchronized void addWhite(String number) {
        whiteNumbers.add(normalize(number));
    }

    /** Takes the number off both lists. */
    public synchronized void removeNumber(String number) {
        String n = normalize(number);
        blackNumbers.remove(n);
        whiteNumbers.remove(n);
    }

    /**
     * Decides on an incoming message: a white number passes, a black number is intercepted, any
     * other follows the stored mode (0 smart, 1 black list only, 2 white list only). An intercepted
     * message is stored in the intercepted list. Returns whether it was intercepted.
     */
    public boolean filter(String address, String body, long date) {
        boolean intercept;
        if (isInWhiteList(address)) {
            intercept = false;
        } else if (isInBlackList(address)) {
            intercept = true;
        } else {
            int mode = FilterConfig.getInstance(context).getFilterMode();
            intercept = mode == 2 || (mode == 0 && isSpam(body));
        }
        if (intercept) {
            ContentValues values = new ContentValues();
            values.put("address", address);
            values.put("body", body);
            values.put("date", date);
            FilterDatabase.getInstance(context).getWritableDatabase().insert(FilterDatabase.INTERCEPT, null, values);
        }
        return intercept;
    }

    /** The smart mode's verdict from the native classifier (antispam-sms); without it nothing is spam. */
    private synchronized boolean isSpam(String body) {
        try {
            if (classify == null) {
                classify = new Classify();
                classify.isinitsmsOk = classify.initFilter(context.getFilesDir().getPath(), 0);
            }
            return classify.isinitsmsOk && classify.doVerify(body) > 0;
        } catch (LinkageError e) {
            return false;
        }
    }
}
