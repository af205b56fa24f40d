/*
 * Hosts the whitelist screen by putting a new WhiteListFragment into the content container with
 * the support fragment manager.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solsalix.extlib.filtersms.R;

/**
 * 白名单Activity
 * 
 */
public class WhiteListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comon_activity_whitelist);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		WhiteListFragment list= new WhiteListFragment();
		transaction.replace(R.id.content_fragment, list);
		transaction.commit();
	}
}
