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
	 * Only one tab title is listed and only the intercept fragment is added, so the pager holds a
	 * single page.
	 */
	final String titles[] = new String[] { "拦截记录" };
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
		TabPagerAdapter adapter = new TabPagerAdapter(this,getFragmentManager());
		adapter.setFragments(fragments);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		actionButton.setOnClickListener(new ButtonClickListener(this));
		titleView.setOnClickListener(new TitleClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragments = new ArrayList();
		// unInterceptFragment is created but never added to fragments, so it is not shown in the
		// pager.
		unInterceptFragment = new SmsUnInterceptFragment();
		interceptFragment = new SmsInterceptFragment();
		fragments.add(interceptFragment);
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
		// With one page the tab strip is hidden, though it stays bound to the pager in
		// onActivityCreated.
		tabs.setVisibility(View.GONE);
		actionButton = (ImageView) layout.findViewById(R.id.sms_btn);
		titleView = (TextView) layout.findViewById(R.id.sms_title);
		return layout;
	}
}
