package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.database.Cursor;

import com.solsalix.extlib.smsfilter.model.WhiteListEntry;

import java.util.List;

/**
 * The stored white list.
 */
public class WhiteListStore {
    private final NumberListTable table = new NumberListTable(FilterDatabase.WHITE);

    public Cursor query(Context context) {
        return table.query(context);
    }

    public void save(Context context, List<WhiteListEntry> list) {
        for (WhiteListEntry record : list) {
            table.add(context, record.getNumber(), record.getName());
        }
    }

    public void update(Context context, WhiteListEntry record) {
        table.rename(context, record.getId(), record.getName());
    }

    public void delete(Context context, long[] ids) {
        table.delete(context, ids);
    }
}
