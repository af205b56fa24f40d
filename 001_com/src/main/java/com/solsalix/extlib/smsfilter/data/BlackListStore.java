package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.database.Cursor;

import com.solsalix.extlib.smsfilter.model.BlackListEntry;

import java.util.List;

/**
 * The stored black list.
 */
public class BlackListStore {
    private final NumberListTable table = new NumberListTable(FilterDatabase.BLACK);

    public Cursor query(Context context) {
        return table.query(context);
    }

    public void add(Context context, List<BlackListEntry> list) {
        for (BlackListEntry entry : list) {
            table.add(context, entry.getNumber(), entry.getName());
        }
    }

    public void update(Context context, BlackListEntry entry) {
        table.rename(context, entry.getId(), entry.getName());
    }

    public void delete(Context context, long[] ids) {
        table.delete(context, ids);
    }
}
