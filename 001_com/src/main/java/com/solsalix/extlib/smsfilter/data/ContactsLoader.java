package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.solsalix.extlib.smsfilter.model.ContactEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every contact phone number with its contact's name.
 */
public class ContactsLoader extends CursorListLoader<List<ContactEntry>> {
    public ContactsLoader(Context context) {
        super(context);
    }

    @Override
    public List<ContactEntry> loadInBackground() {
        List<ContactEntry> list = new ArrayList<ContactEntry>();
        Cursor c = getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                list.add(new ContactEntry(c.getString(0), c.getString(1)));
            }
            c.close();
        }
        return list;
    }
}
