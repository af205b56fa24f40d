/*
 * Lists contacts from ContactsLoader with multiple choice enabled, so the user can check several
 * rows. Checked contacts are copied into the black or white list. The boolean black, read from the
 * launching intent, is kept for the listeners that get this fragment. Lifecycle order matters:
 * onCreate reads the intent, onCreateView finds the views, and onActivityCreated sets context and
 * then starts loader 0. The loader's list reaches setContacts, which builds the ContactsAdapter
 * and toggles the footer and empty views. Both add methods skip empty numbers, and skip numbers
 * the FilterManager already holds in either list.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.BlackListStore;
import com.solsalix.extlib.smsfilter.data.ContactsLoader;
import com.solsalix.extlib.smsfilter.data.WhiteListStore;
import com.solsalix.extlib.smsfilter.model.BlackListEntry;
import com.solsalix.extlib.smsfilter.model.ContactEntry;
import com.solsalix.extlib.smsfilter.model.WhiteListEntry;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;
import com.solsalix.extlib.smsfilter.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceContactsFragment extends ListFragment implements
		LoaderCallbacks, AdapterView.OnItemClickListener {

	private RelativeLayout footer;
	private LinearLayout emptyLayout;
	private LoadingLayout loadingLayout;
	private Button bottomButton;
	private TextView titleView;
	/**
	 * Set in onCreate from the "black" intent extra. When the extra is missing, it is true.
	 */
	boolean black;
	private ContactsAdapter adapter;
	Context context;

	/**
	 * Copies the checked contacts into BlackListStore. If a FilterManager is available, each
	 * number is also added to it. For example, with 3 checked, one empty number and one already
	 * white-listed, only 1 entry is stored, and the toast is shown.
	 */
	final void addToBlackList() {
		if (adapter != null) {
			ListView listView = getListView();
			long[] ids = listView.getCheckItemIds();
			int count = ids.length;
			// With nothing checked, nothing is written and no toast appears.
			if (count > 0) {
				FilterManager filterManager = FilterManager.isAvailable() ? FilterManager
						.getInstance(context) : null;
				boolean hasBlack = false;
				List<BlackListEntry> list = new ArrayList<BlackListEntry>();
				for (int i = 0; i < count; i++) {
					ContactEntry entry = adapter.getEntry((int) ids[i]);
					String number = entry.getNumber();
					// Contacts with an empty or null number are skipped before any list check.
					if (!TextUtils.isEmpty(number)) {
						// Without a FilterManager there is no duplicate check, so every non-empty
						// number is stored, hasBlack stays false and no toast is shown.
						if (filterManager != null) {
							// Skip numbers that are already in either list
							if (filterManager.isInBlackList(number)
									|| filterManager.isInWhiteList(number)) {
								continue;
							}
							filterManager.addBlack(number,
									entry.getName());
							hasBlack = true;
						}
						String name = entry.getName();
						BlackListEntry blackEntry = new BlackListEntry();
						// A null contact name is stored as an empty string.
						blackEntry.setName(name == null ? "" : name);
						blackEntry.setNumber(number);
						list.add(blackEntry);
					}
				}
				new BlackListStore().add(context, list);
				if (hasBlack) {
					ToastUtil.makeText(context,
							R.string.comon_toast_msg_has_add_black_ok,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Mirrors addToBlackList, but writes through WhiteListStore and the filter manager's white list.
	 */
	final void addToWhiteList() {
		if (adapter != null) {
			ListView listView = getListView();
			long[] ids = listView.getCheckItemIds();
			int count = ids.length;
			if (count > 0) {
				List<WhiteListEntry> list = new ArrayList<WhiteListEntry>();
				FilterManager filterManager = FilterManager.isAvailable() ? FilterManager
						.getInstance(context) : null;
				boolean hasWhite = false;
				for (int i = 0; i < count; i++) {
					ContactEntry entry = adapter.getEntry((int) ids[i]);
					String number = entry.getNumber();
					if (!TextUtils.isEmpty(number)) {
						if (filterManager != null) {
							// Skip numbers that are already in either list
							if (filterManager.isInWhiteList(number)
									|| filterManager.isInBlackList(number)) {
								continue;
							}
							filterManager.addWhite(number);
							hasWhite = true;
						}
						String name = entry.getName();
						WhiteListEntry whiteEntry = new WhiteListEntry();
						whiteEntry.setName(name == null ? "" : name);
						whiteEntry.setNumber(number);
						list.add(whiteEntry);
					}
				}
				// Unlike the black list, white entries go through WhiteListStore.save. The toast
				// depends on hasWhite in the same way.
				new WhiteListStore().save(context, list);
				if (hasWhite) {
					ToastUtil.makeText(context,
							R.string.comon_toast_msg_has_add_white_ok,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		emptyLayout.setVisibility(View.GONE);
		ListView listView = getListView();
		// Multiple choice lets the ListView keep the checked state that both add methods read via
		// getCheckItemIds.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);
		// Started after context is assigned, because onCreateLoader passes context to
		// ContactsLoader.
		getLoaderManager().initLoader(0, null, this);
		titleView.setOnClickListener(new ContactsTitleListener(this));
		bottomButton.setOnClickListener(new ContactsConfirmListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		black = getActivity().getIntent().getBooleanExtra("black", true);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new ContactsLoader(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.comon_fragment_choicecontacts, container, false);
		titleView = (TextView) view.findViewById(R.id.sms_title);
		titleView.setText(getResources().getString(R.string.comon_add_from_contact));
		ImageView buttonImage = (ImageView) view.findViewById(R.id.sms_btn);
		buttonImage.setVisibility(View.GONE);
		footer = (RelativeLayout) view.findViewById(R.id.sms_footer);
		emptyLayout = (LinearLayout) view.findViewById(android.R.id.empty);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
		bottomButton = (Button) view.findViewById(R.id.bottom_btn);
		return view;
	}

	/**
	 * Empty because in multiple-choice mode the ListView toggles a row's checked state itself on
	 * click.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null list only hides the loading view. The first non-null list creates the adapter. Later
	 * lists only notify it.
	 */
	public void setContacts(Loader loader, List list) {
		if (list != null) {
			if (adapter == null) {
				adapter = new ContactsAdapter(this, list);
				setListAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// The footer, which holds the confirm button, is shown only when there is at least one
			// contact.
			if (adapter.getCount() <= 0) {
				footer.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				footer.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
		}
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		setContacts(loader, (List) data);
	}

}
