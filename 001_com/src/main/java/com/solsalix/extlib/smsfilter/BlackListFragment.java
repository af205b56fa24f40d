/*
 * Shows the stored black-list entries and lets the user add, rename and delete them. onCreateView
 * looks up the views, then onActivityCreated wires the listeners and starts loader 0. The loader's
 * BlackListLoader result comes back as a Cursor through onLoadFinished and setCursor, which build
 * or refresh the BlackListAdapter. Deleting and the select-all toggle work on the ListView's
 * checked items and the shared adapter. Adding goes through an option dialog or a manual-entry
 * dialog. Renaming goes through an edit dialog. These dialogs hand their fields and this fragment
 * to small listener classes.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.BlackListLoader;
import com.solsalix.extlib.smsfilter.data.BlackListStore;
import com.solsalix.extlib.smsfilter.model.BlackListEntry;
import com.solsalix.extlib.smsfilter.util.Logger;
import com.solsalix.extlib.smsfilter.widget.ConfirmDialog;
import com.solsalix.extlib.smsfilter.widget.ListDialog;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;

import java.util.Arrays;

public class BlackListFragment extends ListFragment implements LoaderCallbacks,
		AdapterView.OnItemClickListener {

	private TextView titleView;
	private LinearLayout emptyLayout;
	private LoadingLayout loadingLayout;
	private Button bottomButton;
	ImageView deleteImage;
	LinearLayout deleteFooter;
	private Button selectAllButton;
	private Button deleteButton;
	BlackListAdapter adapter;
	Context context;
	ListView listView;
	/**
	 * Starts false, so onActivityCreated sets up the list in single mode with the delete footer
	 * hidden. While it is false, a row click opens the edit dialog.
	 */
	boolean multiChoice = false;

	/**
	 * Removes every checked row. Each checked item id is narrowed to int and passed to
	 * adapter.getEntry. That entry's database id is collected, and its number is dropped from the
	 * FilterManager when one is available. All collected ids are then deleted from BlackListStore
	 * in one call.
	 */
	final void deleteSelected() {
		long[] ids = listView.getCheckItemIds();
		Logger.debug("deleteBlacks ids:" + Arrays.toString(ids));
		// deleteIds runs parallel to ids: slot i holds the stored id of the i-th checked entry.
		long[] deleteIds = new long[ids.length];
		// With no FilterManager, only the store delete happens, and the filter's own number set is
		// left alone.
		FilterManager filterManager = FilterManager.isAvailable() ? FilterManager
				.getInstance(context) : null;
		for (int i = 0; i < ids.length; i++) {
			BlackListEntry entry = adapter.getEntry((int) ids[i]);
			deleteIds[i] = entry.getId();
			if (filterManager != null) {
				filterManager.removeNumber(entry.getNumber());
			}
		}
		new BlackListStore().delete(context, deleteIds);
		// Choices are cleared before the requery, so no check state is left on rows that the
		// refreshed cursor no longer contains.
		listView.clearChoices();
		if (adapter != null) {
			adapter.getCursor().requery();
			// Once the last entry is gone, the delete controls are hidden and checking is switched
			// off. The multiChoice field itself is not changed here.
			if (adapter.getCount() <= 0) {
				deleteImage.setVisibility(View.GONE);
				deleteFooter.setVisibility(View.GONE);
				listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
			}
		}
	}

	/**
	 * Opens the edit dialog for one entry, reusing the layout of the add dialog. The confirm
	 * listener receives the name field, plus the original name, entry and number, so it can
	 * compare the edited name with the old one.
	 */
	private void showEditDialog(BlackListEntry entry) {
		ConfirmDialog editDialog = new ConfirmDialog(context);
		editDialog.setTitle(R.string.comon_modify_balck);

		LayoutInflater inflater = LayoutInflater.from(context);
		View childView = inflater.inflate(R.layout.comon_layout_dlg_addlist,
				null);
		final EditText editNumber = (EditText) childView
				.findViewById(R.id.edit_num);
		final EditText editName = (EditText) childView
				.findViewById(R.id.edit_name);

		final String oldNumber = entry.getNumber();
		String name = entry.getName();
		// The number is shown read-only; only the name can be edited
		editNumber.setText(oldNumber);
		editNumber.setEnabled(false);
		editNumber.setFocusable(false);

		editName.setText(name);

		editDialog.setView(childView);
		editDialog.setNegativeButton(R.string.comon_cancle,
				new CancelEditListener(this));
		editDialog.setPositiveButton(R.string.comon_confirm,
				new ConfirmEditListener(this, editName, name, entry, oldNumber));
		editDialog.show();
	}

	/**
	 * Selects all or clears all. For example, with count 3 and 3 checked, every row is unchecked.
	 * With 2 of 3 checked, all 3 become checked.
	 */
	final void toggleSelectAll() {
		if (adapter != null) {
			int count = adapter.getCount();
			// getCheckedItemCount needs API 11 (Honeycomb). Older devices count the checked item
			// ids instead.
			int checkedCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? listView
					.getCheckedItemCount() : listView.getCheckItemIds().length;
			// Everything checked: uncheck all, otherwise check all
			if (checkedCount == count) {
				for (int i = 0; i < count; i++) {
					listView.setItemChecked(i, false);
				}
			} else {
				for (int i = 0; i < count; i++) {
					listView.setItemChecked(i, true);
				}
			}
		}
	}

	/**
	 * Offers the ways to add an entry, taken from the comon_opera_add_black string array.
	 * AddOptionListener gets the fragment and the dialog, so it can act on the chosen row and
	 * close the dialog.
	 */
	final void showAddOptions() {
		ListDialog d = new ListDialog(context);
		d.setTitle(R.string.comon_add_black);
		// This local listView is the dialog's own list, not the fragment's listView field.
		ListView listView = d.getListView();
		String[] items = getResources().getStringArray(
				R.array.comon_opera_add_black);
		listView.setAdapter(new ArrayAdapter(context,
				R.layout.comon_list_item, R.id.TextView01, items));
		listView.setOnItemClickListener(new AddOptionListener(this, d));
		d.show();
	}

	/**
	 * Same dialog layout as editing, but both fields start empty and stay editable.
	 * ConfirmAddListener reads them when the user confirms.
	 */
	final void showManualAddDialog() {
		ConfirmDialog editDialog = new ConfirmDialog(context);
		editDialog.setTitle(R.string.comon_add_by_hand);

		LayoutInflater inflater = LayoutInflater.from(context);
		View childView = inflater.inflate(R.layout.comon_layout_dlg_addlist,
				null);
		final EditText editNumber = (EditText) childView
				.findViewById(R.id.edit_num);
		final EditText editName = (EditText) childView
				.findViewById(R.id.edit_name);

		editDialog.setView(childView);
		editDialog.setNegativeButton(R.string.comon_cancle,
				new CancelAddListener(this));
		editDialog.setPositiveButton(R.string.comon_confirm,
				new ConfirmAddListener(this, editNumber, editName));
		editDialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context must be set before initLoader below, because onCreateLoader builds its loader
		// from it.
		context = getActivity();
		emptyLayout.setVisibility(View.GONE);
		listView = getListView();
		if (multiChoice) {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
			deleteFooter.setVisibility(View.VISIBLE);
		} else {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
			deleteFooter.setVisibility(View.GONE);
		}
		listView.setOnItemClickListener(this);
		getLoaderManager().initLoader(0, null, this);
		bottomButton.setOnClickListener(new AddOptionsButtonListener(this));
		titleView.setOnClickListener(new BlackListTitleListener(this));
		deleteImage.setImageResource(R.drawable.comon_ic_delete);
		deleteImage.setOnClickListener(new DeleteButtonListener(this));
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity();
		// Only request codes 0 and 1 with RESULT_OK refresh the list. After the requery, the
		// delete icon is shown only if entries remain.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 1 || requestCode == 0)) {
			if (adapter != null) {
				adapter.getCursor().requery();
				if (adapter.getCount() > 0) {
					deleteImage.setVisibility(View.VISIBLE);
				} else {
					deleteImage.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// The id and args are ignored. Only loader 0 is ever started, by onActivityCreated.
		return new BlackListLoader(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before onActivityCreated, which relies on every view field found here being
		// non-null.
		View view = inflater.inflate(R.layout.comon_fragment_blacklist,
				container, false);
		titleView = (TextView) view.findViewById(R.id.sms_title);
		titleView.setText(getResources().getString(R.string.comon_black_list));
		emptyLayout = (LinearLayout) view.findViewById(android.R.id.empty);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
		bottomButton = (Button) view.findViewById(R.id.bottom_btn);
		deleteImage = (ImageView) view.findViewById(R.id.sms_btn);
		deleteFooter = (LinearLayout) view.findViewById(R.id.sms_delete_footer);
		selectAllButton = (Button) view.findViewById(R.id.all_btn);
		deleteButton = (Button) view.findViewById(R.id.del_btn);
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (adapter != null) {
			if (!multiChoice) {
				showEditDialog(adapter.getEntry(position));
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (adapter != null) {
			// Drops the cursor the loader is about to invalidate, so the adapter stops reading
			// from it.
			adapter.swapCursor(null);
		}
	}

	/**
	 * The first non-null cursor creates the adapter and attaches it to the list. Later cursors are
	 * swapped into that same adapter. An empty result shows the empty layout and hides the delete
	 * icon.
	 */
	public void setCursor(Loader loader, Cursor cursor) {
		// A null cursor leaves the adapter and views as they were, but the loading view is still
		// hidden below.
		if (cursor != null) {
			if (adapter == null) {
				adapter = new BlackListAdapter(this, getActivity(), cursor);
				setListAdapter(adapter);
			} else {
				adapter.swapCursor(cursor);
			}
			if (adapter.getCount() <= 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				deleteImage.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				deleteImage.setVisibility(View.VISIBLE);
			}
		}
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onLoadFinished(Loader loader, Object obj) {
		// The raw LoaderCallbacks type delivers Object, so the result is cast to the Cursor that
		// BlackListLoader produces.
		setCursor(loader, (Cursor) obj);
	}

}
