/*
 * Hosts the filter settings screen by putting a new FilterSettingFragment into the content
 * container when the activity is created.
 */
package com.solsalix.extlib.smsfilter;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solsalix.extlib.filtersms.R;

/**
 * 拦截设置主界面
 * 
 */
public class FilterSettingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comon_activity_filtersetting);
		FragmentManager manager = getFragmentManager();
		// This uses the platform fragment manager rather than the support one, so the fragment it
		// places must be a platform Fragment.
		manager.beginTransaction()
				.replace(R.id.content_fragment, new FilterSettingFragment())
				.commit();
	}
}
