package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.ArrayList;

/**
 * Binds call log rows; the checked selection is kept in checkedItems, not in the cursor.
 */
public final class CallLogAdapter extends CursorAdapter {

	private static final String TAG = "PDCallLogAdapter";
	private boolean checkable = true;
	public ArrayList<CallLogEntity> checkedItems = new ArrayList<>();

	private boolean isCheckable() {
		return checkable;
	}

	private void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public CallLogAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	public ArrayList<CallLogEntity> getCheckedItems() {
		return checkedItems;
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		return super.swapCursor(newCursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		int layout = ThemeManager.getSkin().getLayoutId("common_call_log_item_layout_2");
		View view = ThemeManager.getSkin().getInflater().inflate(layout, null);
		CallLogViewHolder viewHolder = new CallLogViewHolder();
		viewHolder.checkBox = (CheckBox) view.findViewById(ThemeManager.getSkin().getId("cb_check"));
		viewHolder.nameView = (TextView) view.findViewById(ThemeManager.getSkin().getId("tv_name"));
		viewHolder.numberView = (TextView) view.findViewById(ThemeManager.getSkin().getId("tv_number"));
		viewHolder.dateView = (TextView) view.findViewById(ThemeManager.getSkin().getId("tv_date"));
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(final View view, Context context, Cursor cursor) {
		// A null cursor leaves the row as it was.
		if (cursor != null) {
			final CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
			holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
			final CallLogEntity entry = new CallLogEntity();
			entry.number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
			int nameIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
			// With no cached-name column the fallback label is used; an empty cached name is then
			// looked up from contacts by number.
			String name = nameIndex == -1 ? "陌生号码" : cursor.getString(nameIndex);
			if (EmptyChecks.isEmpty(name)) {
				PhoneDataProvider.InstanceHolder.get();
				name = ContactsDataProvider.Holder.getInstance().getDisplayName(entry.number, false);
			}
			entry.name = name;

			entry.time = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));

			if(EmptyChecks.isEmpty(entry.name)) {
				holder.nameView.setText("陌生号码");
			} else {
				holder.nameView.setText(entry.name);
			}
			// Numbers that are not phone numbers are hidden with INVISIBLE, which keeps the row
			// layout stable.
			if (PhoneNumberHelper.isNotPhoneNumber(entry.number)) {
				holder.numberView.setVisibility(View.INVISIBLE);
			} else {
				holder.numberView.setVisibility(View.VISIBLE);
				holder.numberView.setText(entry.number);
			}
			int durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
			// Duration is read only when the column index is above zero.
			if (durationIndex > 0) {
				entry.duration = cursor.getLong(durationIndex);
			}
			holder.dateView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss3, entry.time));

			// A fresh entity is built on every bind, so the check state depends on CallLogEntity
			// equality matching the stored items.
			boolean isChecked = checkedItems.contains(entry);
			holder.checkBox.setChecked(isChecked);
			entry.isChecked = isChecked;
			
			// The listener captures this bind's entity; every rebind replaces it.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entry.isChecked = !entry.isChecked;
					holder.checkBox.setChecked(entry.isChecked);
					if (entry.isChecked) {
						checkedItems.add(entry);
					} else {
						checkedItems.remove(entry);
					}
				}
			});
		}
	}

	final static class CallLogViewHolder {
		TextView nameView;
		TextView numberView;
		TextView dateView;
		CheckBox checkBox;
	}
}
