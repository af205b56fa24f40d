package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony.Sms;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;

public final class SmsObserver extends ContentObserver {

	private long lastChangeTime;
	private Context context;

	public SmsObserver(Context context) {
		super(new Handler(Looper.getMainLooper()));
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Changes within 500 ms of the last handled one are ignored.
		if (Math.abs(System.currentTimeMillis() - lastChangeTime) < 500) {
			return;
		}
		lastChangeTime = System.currentTimeMillis();
		Uri uri = Uri.parse("content://sms/inbox");
		try {
			// Waits 1500 ms so the new message is in the inbox before querying; this blocks the
			// calling thread, here the main looper.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, "date desc limit 5");
		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				SmsTabbEntity sms = new SmsTabbEntity();
				try {
					sms.address = cursor.getString(cursor.getColumnIndexOrThrow(Sms.ADDRESS));
					sms.date = cursor.getLong(cursor.getColumnIndexOrThrow(Sms.DATE));
					sms.body = cursor.getString(cursor.getColumnIndexOrThrow(Sms.BODY));
					LogUtils2.log("数据库监听短信：" + System.currentTimeMillis() + sms.toString());
				} catch (Exception e) {
					// Column DNE
					e.printStackTrace();
				}
				// If a column is missing the entity is still reported, with whatever fields were
				// read.
				SmsEventReporter.getInstance().onSmsReceived(sms, true);
			}
			cursor.close();
		}
	}
}
