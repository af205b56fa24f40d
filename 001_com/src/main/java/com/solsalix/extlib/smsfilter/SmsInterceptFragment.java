/*
 * Lists intercepted SMS messages from a cursor loader and lets the user act on each one.
 * onActivityCreated starts InterceptLoader with id 0, and bindCursor hands each finished cursor to
 * an InterceptAdapter and switches between the list, empty view and clear footer. Tapping a row
 * marks it read and opens a dialog of operations handled by OperationClickListener. Restoring a
 * message writes it into the system SMS inbox, deletes the intercepted copy, requeries the cursor
 * and refreshes the footer count. The clear button opens a confirm dialog whose buttons go to
 * CancelClickListener and ConfirmClickListener.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.FilterConfig;
import com.solsalix.extlib.smsfilter.a.InterceptLoader;
import com.solsalix.extlib.smsfilter.a.SmsDeleter;
import com.solsalix.extlib.smsfilter.b.InterceptRecord;
import com.solsalix.extlib.smsfilter.widget.ConfirmDialog;
import com.solsalix.extlib.smsfilter.widget.ListDialog;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;
import com.solsalix.extlib.smsfilter.widget.ToastUtil;

/**
 * 已拦截短信 Fragment
 * 
 */
public class SmsInterceptFragment extends ListFragment implements
		LoaderCallbacks, AdapterView.OnItemClickListener {

	Context context;
	/**
	 * Created on the first non-null cursor and reused afterwards, so later loads only swap the
	 * cursor.
	 */
	InterceptAdapter adapter;
	private InterceptLoader loader;
	RelativeLayout footer;
	private LinearLayout emptyView;
	private LoadingLayout loadingLayout;
	private Button clearButton;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		emptyView.setVisibility(View.GONE);
		ListView lv = getListView();
		lv.setOnItemClickListener(this);
		// Loader id 0 is the only loader this fragment starts; onCreateLoader ignores the id.
		getLoaderManager().initLoader(0, null, this);
		clearButton.setOnClickListener(new ClearClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		// Tab index 0 matches this fragment's position as the first page in SmsSpamFragment.
		FilterConfig.getInstance(context).setLastTab(0);
		StatsHelper.trackPage(context);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		// The loader is kept so bindCursor can stop it once results arrive.
		loader = new InterceptLoader(context);
		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.comon_intercept_layout, container, false);
		footer = (RelativeLayout) layout.findViewById(R.id.sms_footer);
		emptyView = (LinearLayout) layout.findViewById(android.R.id.empty);
		loadingLayout = (LoadingLayout) layout
				.findViewById(R.id.loading);
		clearButton = (Button) layout.findViewById(R.id.sms_footer_btn);
		return layout;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The raw LoaderCallbacks type hands data over as Object, so it is cast back to the Cursor
		// that InterceptLoader delivers.
		bindCursor(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (adapter != null) {
			// Swapping in null drops the adapter's hold on a cursor the loader is about to
			// release.
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter != null) {
			InterceptRecord record = adapter.getRecord(position);
			if (record != null) {
				// The record is marked read before the dialog opens, so this happens even if the
				// user cancels.
				record.markRead();
				final ListDialog dlg = new ListDialog(context);
				dlg.setTitle(record.getAddress());
				ListView listView = dlg.getListView();
				String[] items = getResources().getStringArray(
						R.array.comon_intercept_record_operation2);
				listView.setAdapter(new ArrayAdapter(context,
						R.layout.comon_list_item, R.id.TextView01, items));
				// The listener gets the fragment, the record and the dialog so an operation can
				// act on this record and close the dialog.
				listView.setOnItemClickListener(new OperationClickListener(this, record, dlg));
				dlg.show();
			}
		}
	}

	private void stopLoader() {
		if (loader != null) {
			loader.stopLoad();
		}
	}

	private void updateFooter(int count) {
		// A count of 0 or less hides the footer; otherwise the label's format argument is the
		// count, so 3 records fill the clear text with 3.
		if (count <= 0) {
			footer.setVisibility(View.GONE);
		} else {
			String label = String.format(getResources().getString(
					R.string.comon_clear_record), count);
			clearButton.setText(label);
		}
	}

	private void showMessageAndDismiss(int msgid, Dialog dlg) {
		ToastUtil.makeText(context, msgid, Toast.LENGTH_SHORT).show();
		dlg.dismiss();
	}

	private void resumeSms(InterceptRecord record) {
		insertIntoInbox(record);
		// insertIntoInbox has already requeried, and this second requery runs before the toast
		// confirms the restore.
		adapter.getCursor().requery();
		ToastUtil.makeText(context, R.string.comon_toast_msg_resume_sms,
				Toast.LENGTH_SHORT).show();
	}
	
	final void showClearDialog() {
		ConfirmDialog dlg = new ConfirmDialog(context);
		dlg.setTitle(R.string.comon_filter_clear_intercept);
		LayoutInflater inflater = LayoutInflater.from(context);
		TextView msg = (TextView)inflater.inflate(R.layout.comon_layout_dlg_confirm,null);
		msg.setText(R.string.comon_filter_clear_msg);
		dlg.setView(msg);
		dlg.setNegativeButton(R.string.comon_cancle, new CancelClickListener(this));
		dlg.setPositiveButton(R.string.comon_confirm, new ConfirmClickListener(this));
		dlg.show();
	}
	
	final void insertIntoInbox(InterceptRecord record) {
		// Builds an inbox row from the intercepted record, stored as read, with the record's
		// original address, body and date.
		ContentValues values = new ContentValues();
		values.put("address", record.getAddress());
		values.put("protocol", "0");
		values.put("read", "1");
		values.put("status", "-1");
		values.put("body", record.getBody());
		values.put("date", record.getDate());
		// The inbox insert runs before the intercepted copy is deleted, so a failed insert throws
		// before anything is removed.
		context.getContentResolver().insert(Uri.parse("content://sms/inbox"),values);
		new SmsDeleter().deleteSms(context, record.getId());

		// adapter is null until the first cursor is bound, so the requery and footer update are
		// skipped before that.
		if (adapter != null) {
			adapter.getCursor().requery();
			updateFooter(adapter.getCount());
		}
	}

	public void bindCursor(Loader loader, Cursor cursor) {
		// The loader is stopped whenever results arrive, even a null cursor.
		stopLoader();
		if (cursor != null) {
			if (adapter == null) {
				adapter = new InterceptAdapter(this, this.getActivity(), cursor);
				setListAdapter(adapter);
			} else {
				adapter.swapCursor(cursor);
			}

			int count = adapter.getCount();
			// An empty cursor hides the footer and shows the empty view; otherwise the list and
			// clear footer are shown.
			if (count <= 0) {
				footer.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				footer.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
			updateFooter(count);
		}
		// The loading view is hidden even when the cursor is null, so the screen never stays in
		// the loading state after a result.
		loadingLayout.setVisibility(View.GONE);
	}
}
