/*
 * Lists message senders from SmsLoader with multiple choice enabled, and copies the checked
 * senders into the black or white list. The setup matches the contact picker. onCreate reads the
 * "black" intent extra (default true), onCreateView finds the views, and onActivityCreated sets
 * context and then starts loader 0. The loaded list reaches setSms, which creates the SmsAdapter
 * and toggles the footer and empty views. When a FilterManager exists, both add methods skip
 * senders it already holds in either list.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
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
import com.solsalix.extlib.smsfilter.data.WhiteListStore;
import com.solsalix.extlib.smsfilter.data.SmsLoader;
import com.solsalix.extlib.smsfilter.model.BlackListEntry;
import com.solsalix.extlib.smsfilter.model.SenderInfo;
import com.solsalix.extlib.smsfilter.model.WhiteListEntry;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;
import com.solsalix.extlib.smsfilter.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSmsFragment extends ListFragment implements
		LoaderCallbacks, AdapterView.OnItemClickListener {

	private RelativeLayout footer;
	private LinearLayout emptyLayout;
	private LoadingLayout loadingLayout;
	private Button bottomButton;
	private TextView titleView;
	boolean black;
	private SmsAdapter adapter;
	Context context;

	/**
	 * Adds each checked sender to BlackListStore, and also to the FilterManager when one exists.
	 * hasBlack is set only for numbers actually added to the manager, and it alone decides the
	 * toast.
	 */
	final void addToBlackList() {
		if (adapter != null) {
			ListView listView = getListView();
			long[] ids = listView.getCheckItemIds();
			int count = ids.length;
			if (count > 0) {
				// The capacity is the checked count. That is an upper bound, since skipped senders
				// add nothing.
				List<BlackListEntry> list = new ArrayList<BlackListEntry>(count);
				FilterManager filterManager = FilterManager.isAvailable() ? FilterManager
						.getInstance(context) : null;
				boolean hasBlack = false;
				for (int i = 0; i < count; i++) {
					SenderInfo sms = adapter.getEntry((int) ids[i]);
					BlackListEntry entry = new BlackListEntry();
					String name = sms.getName();
					entry.setName(name == null ? "" : name);
					String number = sms.getNumber();
					// Unlike the contact picker, there is no empty-number check, so each number
					// goes straight to the duplicate test.
					if (filterManager != null) {
						// Skip numbers that are already in either list
						if (filterManager.isInBlackList(number)
								|| filterManager.isInWhiteList(number)) {
							continue;
						}
						// The manager receives an empty name here, while the stored entry below
						// keeps the sender's name.
						filterManager.addBlack(number, "");
						hasBlack = true;
					}
					entry.setNumber(number);
					list.add(entry);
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
	 * Same flow as addToBlackList, but writes to the white lists through addWhite and
	 * WhiteListStore.save. The toast call follows any non-empty selection.
	 */
	final void addToWhiteList() {
		if (adapter != null) {
			ListView listView = getListView();
			long[] ids = listView.getCheckItemIds();
			int count = ids.length;
			if (count > 0) {
				FilterManager filterManager = FilterManager.isAvailable() ? FilterManager
						.getInstance(context) : null;
				List<WhiteListEntry> list = new ArrayList<WhiteListEntry>(count);
				for (int i = 0; i < count; i++) {
					SenderInfo sms = adapter.getEntry((int) ids[i]);
					WhiteListEntry entry = new WhiteListEntry();
					String name = sms.getName();
					entry.setName(name == null ? "" : name);
					String number = sms.getNumber();
					if (filterManager != null) {
						// Skip numbers that are already in either list
						if (filterManager.isInBlackList(number)
								|| filterManager.isInWhiteList(number)) {
							continue;
						}
						filterManager.addWhite(number);
					}
					entry.setNumber(number);
					list.add(entry);
				}
				new WhiteListStore().save(context, list);
				ToastUtil.makeText(context,
						R.string.comon_toast_msg_has_add_white_ok,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		emptyLayout.setVisibility(View.GONE);
		ListView listView = getListView();
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);
		getLoaderManager().initLoader(0, null, this);
		titleView.setOnClickListener(new SmsTitleListener(this));
		bottomButton.setOnClickListener(new SmsConfirmListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the extra is absent, black defaults to true, the same rule as in the contact
		// picker.
		black = getActivity().getIntent().getBooleanExtra("black", true);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new SmsLoader(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.comon_fragment_choicesms, container, false);
		titleView = (TextView) view.findViewById(R.id.sms_title);
		titleView.setText(getResources().getString(R.string.comon_add_from_inbox));
		ImageView buttonImage = (ImageView) view.findViewById(R.id.sms_btn);
		buttonImage.setVisibility(View.GONE);
		footer = (RelativeLayout) view.findViewById(R.id.sms_footer);
		emptyLayout = (LinearLayout) view.findViewById(android.R.id.empty);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
		bottomButton = (Button) view.findViewById(R.id.bottom_btn);
		return view;
	}

	/**
	 * Empty because the multiple-choice ListView handles checking rows on click.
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
	 * A non-null list creates the adapter on first delivery and only notifies it afterwards. The
	 * loading view is hidden whether or not a list arrived.
	 */
	public void setSms(Loader loader, List list) {
		if (list != null) {
			if (adapter == null) {
				adapter = new SmsAdapter(this, list);
				setListAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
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
		setSms(loader, (List) data);
	}

}
