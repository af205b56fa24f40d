/*
 * Keeps the call-record screen's list of phone numbers in step with its views and with
 * CallRecordNumberTable. setupView must run first, because it fills the delegate's floatingMenu,
 * listView, emptyView and adapter, which later calls use. Numbers come from three floating-menu
 * actions: typed by hand, taken from the call log, or taken from contacts. Each new number is
 * normalized and merged into RecordNumberList.records, then saved with replace. The list is sorted
 * while locked on the RecordNumberList, and delegate.refreshData redraws it. removeRecord locks on
 * the same object, removes the entry and deletes its row.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;
import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.floatingview.FloatingActionsMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class CallRecordMenuHandler
		implements DataBinder<CallRecordNumberDelegate, RecordNumberList> {

	/**
	 * getOrCreateRecord runs on the normalized number, so a number already in the list reuses its
	 * entry and only gets a new time and a new save. The list is sorted once after the loop. An
	 * empty input list stores nothing but still sorts and refreshes.
	 */
	private static void addNumbers(final CallRecordNumberDelegate delegate,
			final RecordNumberList numberList, final List<String> phoneNumbers) {
		for (String number : phoneNumbers) {
			NumberInfo info = numberList
					.getOrCreateRecord(PhoneNumberHelper.normalizePhoneNumber(number));
			// The clock is read on each pass, so numbers added in one batch can get slightly
			// different times.
			info.time = System.currentTimeMillis();
			CallRecordNumberTable.getInstance().replace(info);
		}
		// The sort uses NumberInfo's own ordering, and the lock is on the same object removeRecord
		// uses.
		synchronized (numberList) {
			Collections.sort(numberList.records);
		}
		delegate.refreshData();
	}

	/**
	 * Every view is found by a skin resource name, not a fixed id. The adapter holds model.records
	 * itself, so later changes to that list appear after refreshData.
	 */
	public static void setupView(CallRecordNumberDelegate delegate, final RecordNumberList model) {
		delegate.floatingMenu = (FloatingActionsMenu) delegate
				.findView(delegate.getSkinProxy().getId("call_record_floating_menu_number"));
		delegate.listView = (SwipeMenuListView) delegate
				.findView(delegate.getSkinProxy().getId("call_record_number_listView"));
		delegate.emptyView = delegate.findView(delegate.getSkinProxy().getId("call_record_vs_empty"));
		delegate.floatingMenu.attachToListView(delegate.listView, null, null);
		delegate.listView.setMenuCreator(delegate.menuCreator);
		// The list view serves as its own item-click listener.
		delegate.listView.setOnItemClickListener(delegate.listView);
		final List<NumberInfo> numbers = model.records;
		delegate.adapter = new NumberRecordAdapter(delegate.getContext(), numbers);
		delegate.listView.setAdapter(delegate.adapter);
		// 设置空视图显示
		delegate.setEmptyVisible(EmptyChecks.isEmpty(numbers));
	}

	/**
	 * A position outside the records is ignored, but refreshData still runs. The table row is
	 * deleted only when an entry was actually removed from memory.
	 */
	public static void removeRecord(CallRecordNumberDelegate delegate, RecordNumberList numberList,
			int position) {
		synchronized (numberList) {
			if (position >= 0 && position < numberList.records.size()) {
				NumberInfo info = numberList.records.remove(position);
				CallRecordNumberTable.getInstance().delete(info);
			}
		}
		delegate.refreshData();
	}

	/**
	 * viewId is checked against three skin ids in turn, and an id that matches none does nothing.
	 * Each matching branch collapses the floating menu first.
	 */
	public final void onMenuItemClick(final CallRecordNumberDelegate delegate,
			final RecordNumberList numberList, int viewId, CallRecordNumberFragment fragment) {
		if (delegate.getSkinProxy().getId("call_record_number_floating_menu_add") == viewId) {
			delegate.floatingMenu.collapse();
			final FragmentActivity activity = fragment.getActivity();
			final MaterialDialog dialog = new MaterialDialog(activity);
			View view = ThemeManager.getSkin().getLayoutInflater()
					.inflate(delegate.getSkinProxy().getLayout("common_dialog_input_layout"), null);
			((TextView) view.findViewById(delegate.getSkinProxy().getId("title")))
					.setText(delegate.getSkinProxy().getString("cr_auto_add_number"));
			final EditText inputField = (EditText) view
					.findViewById(delegate.getSkinProxy().getId("et_phone_number"));
			dialog.setView(view);
			dialog.setPositiveButton(
					delegate.getSkinProxy().getString("common_material_dialog_button_positive"),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// If the inflated layout has no phone field, the dialog closes and
							// nothing is added.
							if (inputField == null) {
								dialog.dismiss();
								return;
							}
							CharSequence text = inputField.getText();
							// Only a non-empty run of digits passes. For example, "13800" is
							// accepted, while "+86 138" shows the toast and leaves the dialog open
							// for a retry.
							if (EmptyChecks.isEmpty(text)
									|| !Pattern.compile("^[0-9]*$").matcher(text).matches()) {
								Toast.makeText(activity, delegate.getSkinProxy().getString("plz_enter_phone"), Toast.LENGTH_SHORT)
										.show();
								return;
							}
							dialog.dismiss();
							RecordNumberList recordList = numberList;
							// For a single number this does the same as addNumbers: merge, stamp
							// the time, save, sort under the lock, then refresh.
							NumberInfo info = recordList
									.getOrCreateRecord(PhoneNumberHelper.normalizePhoneNumber(
											text.toString()));
							info.time = System.currentTimeMillis();
							CallRecordNumberTable.getInstance().replace(info);
							synchronized (recordList) {
								Collections.sort(recordList.records);
							}
							delegate.refreshData();
						}
					});
			dialog.setNegativeButton(
					delegate.getSkinProxy().getString("common_material_dialog_button_negative"),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} else if (delegate.getSkinProxy().getId("call_record_number_floating_menu_callLog") == viewId) {
			delegate.floatingMenu.collapse();
			((PhoneDataService) ServiceRegistry.find("PhoneData")).getCallLogSource()
					.query(1L, null, new PhoneDataService.ResultCallback<CallLogEntity>() {
				@Override
				public void onLoaded(List<CallLogEntity> result) {
					// Results arrive through the callback. A null result adds nothing, and
					// otherwise each entry's number is collected and passed to addNumbers.
					if (result != null) {
						List<String> data = new ArrayList<String>();
						for (CallLogEntity info : result) {
							data.add(info.number);
						}
						addNumbers(delegate, numberList, data);
					}
				}
			});
		} else if (delegate.getSkinProxy().getId("call_record_number_floating_menu_contacts") == viewId) {
			delegate.floatingMenu.collapse();
			((PhoneDataService) ServiceRegistry.find("PhoneData")).getContactSource()
					.query(1L, null, new PhoneDataService.ResultCallback<ContactEntity>() {
				@Override
				public void onLoaded(List<ContactEntity> result) {
					// The contacts path works the same way as the call-log path: a null result is
					// skipped, and the contact numbers go through addNumbers.
					if (result != null) {
						List<String> data = new ArrayList<String>();
						for (ContactEntity info : result) {
							data.add(info.number);
						}
						addNumbers(delegate, numberList, data);
					}
				}
			});
		}
	}

	// Shows the dialog for entering a phone number by hand.
	private void showAddNumberDialog(final CallRecordNumberDelegate delegate,
			final RecordNumberList numberList, final Activity activity) {
		// Builds the same input dialog as the add-number menu branch, with the title, the phone
		// field and both buttons taken from skin resources.
		final MaterialDialog dialog = new MaterialDialog(activity);
		View view = ThemeManager.getSkin().getLayoutInflater()
				.inflate(delegate.getSkinProxy().getLayout("common_dialog_input_layout"), null);
		((TextView) view.findViewById(delegate.getSkinProxy().getId("title")))
				.setText(delegate.getSkinProxy().getString("cr_auto_add_number"));
		final EditText inputField = (EditText) view
				.findViewById(delegate.getSkinProxy().getId("et_phone_number"));
		dialog.setView(view);
		dialog.setPositiveButton(
				delegate.getSkinProxy().getString("common_material_dialog_button_positive"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (inputField == null) {
							dialog.dismiss();
							return;
						}
						CharSequence text = inputField.getText();
						// The same digits-only rule applies: empty or non-digit text shows a toast
						// and keeps the dialog open.
						if (EmptyChecks.isEmpty(text)
								|| !Pattern.compile("^[0-9]*$").matcher(text).matches()) {
							Toast.makeText(activity, delegate.getSkinProxy().getString("plz_enter_phone"), Toast.LENGTH_SHORT)
									.show();
							return;
						}
						dialog.dismiss();
						RecordNumberList recordList = numberList;
						NumberInfo info = recordList
								.getOrCreateRecord(PhoneNumberHelper.normalizePhoneNumber(
										text.toString()));
						info.time = System.currentTimeMillis();
						CallRecordNumberTable.getInstance().replace(info);
						// The sort locks on the list so it cannot overlap with removeRecord's
						// changes to records.
						synchronized (recordList) {
							Collections.sort(recordList.records);
						}
						delegate.refreshData();
					}
				});
		// Cancel only dismisses the dialog, so the list and table stay unchanged.
		dialog.setNegativeButton(
				delegate.getSkinProxy().getString("common_material_dialog_button_negative"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
