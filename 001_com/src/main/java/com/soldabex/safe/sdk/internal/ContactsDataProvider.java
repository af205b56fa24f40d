package com.soldabex.safe.sdk.internal;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton source of contacts: answers from the local mirror of the system contacts
 * (ContactDao's "phone_contact" table, kept up to date by SyncManager), matching numbers by their
 * normalized form so "+8613800000000" and "13800000000" are the same contact. A number that is no
 * contact is shown as "陌生号码".
 */
public final class ContactsDataProvider extends ContactPicker implements PhoneDataService.ContactSource {

    static final String UNKNOWN_NAME = "陌生号码";

    private ContactsDataProvider() {
    }

    public static final class Holder {
        private static final ContactsDataProvider instance = new ContactsDataProvider();

        private Holder() {
        }

        public static ContactsDataProvider getInstance() {
            return instance;
        }
    }

    private static ContactDao dao() {
        ContactDao dao = ContactDao.getInstanceWithTable();
        dao.database.open();
        return dao;
    }

    private static List<ContactEntity> queryTable(String selection, String[] args) {
        List<ContactEntity> list = new ArrayList<ContactEntity>();
        ContactDao dao = dao();
        Cursor cursor = null;
        try {
            cursor = dao.database.query(ContactDao.CONTACT_TABLE, null, selection, args, null, null, "pin_yin asc");
            while (cursor != null && cursor.moveToNext()) {
                list.add(dao.fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            BaseDao.closeDatabase(dao.database);
        }
        return list;
    }

    private static ContactEntity findByNumber(String number) {
        if (number == null || number.length() == 0) {
            return null;
        }
        List<ContactEntity> list = queryTable("formatted_number = ?",
                new String[]{PhoneNumberHelper.normalizePhoneNumber(number)});
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<String> getAllNumbers() {
        List<String> numbers = new ArrayList<String>();
        for (ContactEntity entity : queryTable(null, null)) {
            numbers.add(entity.number);
        }
        return numbers;
    }

    /**
     * The contact's name, or "陌生号码" when the number is no contact; with withTail the number
     * follows a found name in brackets.
     */
    @Override
    public String getDisplayName(String number, boolean withTail) {
        ContactEntity entity = findByNumber(number);
        if (entity == null || entity.name == null || entity.name.length() == 0) {
            return UNKNOWN_NAME;
        }
        return withTail ? entity.name + "(" + number + ")" : entity.name;
    }

    /**
     * The contacts among the given numbers, one entry per number that is a contact.
     */
    @Override
    public List<ContactEntity> queryContacts(List<String> numbers) {
        List<ContactEntity> list = new ArrayList<ContactEntity>();
        if (numbers != null) {
            for (String number : numbers) {
                ContactEntity entity = findByNumber(number);
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    @Override
    public boolean isContact(String number) {
        return findByNumber(number) != null;
    }

    /**
     * Whether the number is a contact's number of the given phone type
     * (ContactsContract.CommonDataKinds.Phone.TYPE_*), read from the system contacts.
     */
    @Override
    public boolean isContactWithType(String number, int flag) {
        if (number == null || number.length() == 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = getAppContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.TYPE + " = ?",
                    new String[]{String.valueOf(flag)}, null);
            String wanted = PhoneNumberHelper.normalizePhoneNumber(number);
            while (cursor != null && cursor.moveToNext()) {
                if (wanted.equals(PhoneNumberHelper.normalizePhoneNumber(cursor.getString(0)))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The contact's photo, or null when the number is no contact or has none.
     */
    @Override
    public Bitmap getAvatar(String number) {
        ContactEntity entity = findByNumber(number);
        if (entity == null) {
            return null;
        }
        InputStream in = null;
        try {
            Cursor cursor = getAppContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                    ContactsContract.CommonDataKinds.Phone._ID + " = ?",
                    new String[]{String.valueOf(entity.id)}, null);
            long contactId = -1;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactId = cursor.getLong(0);
                }
                cursor.close();
            }
            if (contactId < 0) {
                return null;
            }
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            in = ContactsContract.Contacts.openContactPhotoInputStream(getAppContext().getContentResolver(), uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void clear() {
        ContactDao.getInstanceWithTable().deleteAll();
    }

    @Override
    public boolean isEmpty() {
        ContactDao dao = dao();
        try {
            return dao.database.count(ContactDao.CONTACT_TABLE) == 0;
        } finally {
            BaseDao.closeDatabase(dao.database);
        }
    }
}
