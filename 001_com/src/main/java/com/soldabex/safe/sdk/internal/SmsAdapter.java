package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.Telephony.Sms;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.ArrayList;

/**
 * Binds SMS rows; checked messages are kept in checkedSms by SmsTabbEntity equality.
 */
public final class SmsAdapter extends CursorAdapter {

	private boolean checkable = true;
	public ArrayList<SmsTabbEntity> checkedSms = new ArrayList<>();

	private boolean isCheckable() {
		return checkable;
	}

	private void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public SmsAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	public ArrayList<SmsTabbEntity> getCheckedSms() {
		return checkedSms;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		int layout = ThemeManager.getSkin().getLayoutId("common_sys_sms_item_layout_2");
		View view = ThemeManager.getSkin().getInflater().inflate(layout, null);
		SmsViewHolder viewHolder = new SmsViewHolder();
		viewHolder.checkBox = (CheckBox) view.findViewById(ThemeManager.getSkin().getId("cb_check"));
		viewHolder.numberView = (TextView) view.findViewById(ThemeManager.getSkin().getId("tv_number"));
		viewHolder.bodyView = (TextView) view.findViewById(ThemeManager.getSkin().getId("tv_body"));
		viewHolder.dateView = (TextView) view.findViewById(ThemeManager.getSkin().getId("tv_date"));
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(final View view, Context context, Cursor cursor) {
		if (cursor != null) {
			final SmsViewHolder holder = (SmsViewHolder) view.getTag();
			holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
			final SmsTabbEntity entry = new SmsTabbEntity();
			int idIndex = cursor.getColumnIndex("sms_id");
			// The sms_id column is used when present, otherwise the standard _ID column.
			entry.id = cursor.getInt(idIndex == -1 ? cursor.getColumnIndex(Sms._ID) : idIndex);
			entry.address = cursor.getString(cursor.getColumnIndex(Sms.ADDRESS));
			entry.body = cursor.getString(cursor.getColumnIndex(Sms.BODY));
			entry.date = cursor.getLong(cursor.getColumnIndex(Sms.DATE));

			final int i = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			// The display-name column is optional; without it the row shows the address.
			if (i >= 0) {
				entry.name = cursor.getString(i);
			}

			if(EmptyChecks.isEmpty(entry.name)) {
				holder.numberView.setText(entry.address);
			} else {
				holder.numberView.setText(entry.name);
			}
			holder.bodyView.setText(entry.body);
			holder.dateView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss3, entry.date));

			// The entity is rebuilt on each bind, so the check state survives scrolling only
			// through equals on the stored entries.
			boolean isChecked = checkedSms.contains(entry);
			holder.checkBox.setChecked(isChecked);
			entry.checked = isChecked;

			// Clicking the row toggles its check state and keeps checkedSms in step.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entry.checked = !entry.checked;
					holder.checkBox.setChecked(entry.checked);
					if (entry.checked) {
						checkedSms.add(entry);
					} else {
						checkedSms.remove(entry);
					}
				}
			});
		}
	}

	final static class SmsViewHolder {
		TextView numberView;
		TextView bodyView;
		TextView dateView;
		CheckBox checkBox;
	}
}
