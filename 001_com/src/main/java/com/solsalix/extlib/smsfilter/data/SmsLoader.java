package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.solsalix.extlib.smsfilter.model.SmsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Loads the inbox messages, newest first; those already handled get status 1.
 */
public class SmsLoader extends CursorListLoader<List<SmsItem>> {
    private Set<String> handledIds;

    public SmsLoader(Context context) {
        super(context);
    }

    /** Ids of messages already handled, as read by the last load. */
    public Set<String> getHandledIds() {
        return handledIds;
    }

    @Override
    public List<SmsItem> loadInBackground() {
        handledIds = SmsDao.getInstance(getContext()).getHandledIds();
        List<SmsItem> list = new ArrayList<SmsItem>();
        Cursor c = getContext().getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"_id", "address", "body", "date"}, null, null, "date DESC");
        if (c != null) {
            while (c.moveToNext()) {
                SmsItem item = new SmsItem();
                item.setId(c.getLong(0));
                item.setNumber(c.getString(1));
                item.setName("");
                item.setBody(c.getString(2));
                item.setDate(c.getLong(3));
                item.setStatus(handledIds.contains(String.valueOf(item.getId())) ? 1 : 0);
                list.add(item);
            }
            c.close();
        }
        return list;
    }
}
