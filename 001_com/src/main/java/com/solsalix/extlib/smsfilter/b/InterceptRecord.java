package com.solsalix.extlib.smsfilter.b;

import android.content.ContentValues;
import android.content.Context;

import com.solsalix.extlib.smsfilter.data.FilterDatabase;

/**
 * An intercepted message as stored by the filter.
 */
public class InterceptRecord {
    private final Context context;
    private final long id;
    private final String address;
    private final String body;
    private final long date;
    private boolean read;

    public InterceptRecord(Context context, long id, String address, String body, long date, boolean read) {
        this.context = context;
        this.id = id;
        this.address = address;
        this.body = body;
        this.date = date;
        this.read = read;
    }

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    /** Marks the stored message read. */
    public void markRead() {
        if (!read) {
            read = true;
            ContentValues values = new ContentValues();
            values.put("read", 1);
            FilterDatabase.getInstance(context).getWritableDatabase().update(FilterDatabase.INTERCEPT, values,
                    "_id=?", new String[]{String.valueOf(id)});
        }
    }
}
