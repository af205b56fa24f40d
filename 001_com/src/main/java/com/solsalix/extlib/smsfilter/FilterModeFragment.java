/*
 * Lets the user pick one interception mode from a single-choice list and saves the choice at once.
 * onCreate loads the shared FilterConfig, onCreateView inflates the layout and sets up the title
 * bar, and onActivityCreated builds the list from that config. This order matters because
 * onActivityCreated needs both filterConfig and titleView from the earlier callbacks. Each tap in
 * onItemClick writes the chosen mode straight back to FilterConfig.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.FilterConfig;

/**
 * 拦截模式设置 Fragment
 * 
 */
public class FilterModeFragment extends ListFragment implements
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private FilterConfig filterConfig;
	private Context context;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = this.getActivity();
		ListView list = getListView();
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		String[] modes = context.getResources().getStringArray(
				R.array.comon_filter_mode);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.comon_list_single_choice_item, R.id.tv_check, modes);
		list.setAdapter(adapter);

		// The stored mode doubles as the list position, so mode 2 checks the third entry of the
		// mode string array.
		list.setItemChecked(filterConfig.getFilterMode(), true);
		list.setOnItemClickListener(this);
		// titleView is set in onCreateView, which runs before this callback.
		titleView.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filterConfig = FilterConfig.getInstance(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.comon_fragment_filtermode,
				container, false);
		titleView = (TextView) layout.findViewById(R.id.sms_title);
		titleView.setText(this.getResources().getString(
				R.string.comon_filter_mode));

		ImageView actionButton = (ImageView) layout.findViewById(R.id.sms_btn);
		actionButton.setVisibility(View.GONE);
		return layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 1 and 2 keep their value and any other position, 0 included, saves mode 0; the
		// choice is written on the tap itself with no confirm step.
		int mode = 0;
		switch (position) {
		case 1:
			mode = 1;
			break;
		case 2:
			mode = 2;
			break;
		}
		filterConfig.setFilterMode(mode);
	}
}
