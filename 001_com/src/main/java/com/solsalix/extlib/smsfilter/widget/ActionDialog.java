package com.solsalix.extlib.smsfilter.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Actions on a received message: 0 report it as spam, 1 cancel.
 */
public class ActionDialog extends Dialog {
    private final ListView listView;

    public ActionDialog(Context context) {
        super(context);
        setTitle("短信操作");
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[]{"举报垃圾短信", "取消"}));
        setContentView(listView);
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public ListView getListView() {
        return listView;
    }
}
