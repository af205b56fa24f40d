/*
 * Builds the spam interception home screen as a two-page ViewPager with sliding tabs. onCreate
 * creates the intercepted and not-intercepted message fragments in tab order, and
 * onActivityCreated hands them to a TabPagerAdapter built on the child fragment manager and links
 * the tabs to the pager. The title bar's title and action button get their own click listeners.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.widget.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 骚扰拦截主界面 Fragment
 * 
 */
public class SmsSpamFragment extends Fragment {

	/**
	 * One tab title a page: the intercepted messages, then the inbox messages to report.
	 */
	final String titles[] = new String[] { "拦截记录", "未拦截短信" };
	private ArrayList fragments;
	private ViewPager viewPager;
	private SlidingTabLayout tabs;
	private TextView titleView;
	private ImageView actionButton = null;
	private SmsInterceptFragment interceptFragment;
	private SmsUnInterceptFragment unInterceptFragment;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child fragment manager keeps the page fragments nested under this fragment, so they
		// follow its lifecycle.
		TabPagerAdapter adapter = new TabPagerAdapter(this,getChildFragmentManager());
		adapter.setFragments(fragments);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		actionButton.setOnClickListener(new ButtonClickListener(this));
		titleView.setOnClickListener(new TitleClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list order sets the page order and must match titles, and SmsInterceptFragment's
		// setLastTab(0) relies on it being first.
		fragments = new ArrayList();
		unInterceptFragment = new SmsUnInterceptFragment();
		interceptFragment = new SmsInterceptFragment();
		fragments.add(interceptFragment);
		fragments.add(unInterceptFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.comon_fragment_layout,
				container, false);
		viewPager = (ViewPager) layout.findViewById(R.id.sms_viewpager);
		tabs = (SlidingTabLayout) layout.findViewById(R.id.sms_sliding_tabs);
		tabs.setSelectedIndicatorColors(getResources().getColor(
				R.color.comon_unclicked_blue));
		actionButton = (ImageView) layout.findViewById(R.id.sms_btn);
		titleView = (TextView) layout.findViewById(R.id.sms_title);
		return layout;
	}
}
