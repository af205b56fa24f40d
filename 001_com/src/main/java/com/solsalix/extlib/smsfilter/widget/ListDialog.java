package com.solsalix.extlib.smsfilter.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

/**
 * Dialog showing a titled list of options; the caller sets the list's adapter and item listener.
 */
public class ListDialog extends Dialog {
    private final ListView listView;

    public ListDialog(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
    }

    public ListView getListView() {
        return listView;
    }
}
