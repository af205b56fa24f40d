package com.velroto.reverselookup.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.velroto.reverselookup.TelNumberQueryApi;
import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tab of StrangeCalllogActivity: numbers of the call log that are in no contact and that the
 * look-up service has not identified yet.
 */
public class UnidentifiedNumberFragment extends ListFragment {

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    void load() {
        TelNumberQueryApi api = new TelNumberQueryApi(getActivity());
        Set<String> numbers = new LinkedHashSet<String>();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number != null && number.length() > 0 && !numbers.contains(number)
                        && !isContact(number) && !isIdentified(api, number)) {
                    numbers.add(number);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>(numbers)));
    }

    /** Stored by the look-up service with a name; a number it stored without one stays unidentified. */
    private static boolean isIdentified(TelNumberQueryApi api, String number) {
        Incoming known = api.getLocalRecognizedTelByNumber(number);
        return known != null && !Utils.isEmpty(known.getName());
    }

    private boolean isContact(String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
