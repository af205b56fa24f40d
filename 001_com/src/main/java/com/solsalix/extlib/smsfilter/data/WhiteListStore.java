package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.database.Cursor;

import com.solsalix.extlib.smsfilter.model.SmsRecord;

import java.util.List;

/**
 * The stored white list.
 */
public class WhiteListStore {
    private final NumberListTable table = new NumberListTable(FilterDatabase.WHITE);

    public Cursor query(Context context) {
        return table.query(context);
    }

    public void save(Context context, List<SmsRecord> list) {
        for (SmsRecord record : list) {
            table.add(context, record.getNumber(), record.getName());
        }
    }

    public void update(Context context, SmsRecord record) {
        table.rename(context, record.getId(), record.getName());
    }

    public void delete(Context context, long[] ids) {
        table.delete(context, ids);
    }
}
