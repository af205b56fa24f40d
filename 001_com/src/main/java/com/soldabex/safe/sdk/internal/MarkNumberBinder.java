package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import java.util.List;

/**
 * Actions of the mark-number page: reports a number under a spam type (kept in the report history
 * once the report service accepts it) and adds a number to the contacts.
 */
public class MarkNumberBinder implements DataBinder {

    public static void report(String number, SpamType type) {
        new CallLogReporter(number, type).report(new ResultCallback2<List<AppInfo>>() {
            @Override
            public void onResult(List<AppInfo> reports) {
                ReportCallDao.getInstance().addAll(reports);
                MessageDispatcher.InstanceHolder.getInstance().post(new EventMessage("report_number_changed"));
            }

            @Override
            public void onError() {
                ToastUtil.show("号码举报失败！");
            }
        });
    }

    /** Opens the system's new-contact page with the number filled in. */
    public void addContact(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        activity.startActivity(intent);
    }
}
