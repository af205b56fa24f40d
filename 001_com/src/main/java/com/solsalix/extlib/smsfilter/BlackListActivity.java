/*
 * Shows the black-list screen by putting a new BlackListFragment into the content_fragment
 * container of the activity's layout. All list loading, editing and deleting happens in that
 * fragment.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solsalix.extlib.filtersms.R;

public class BlackListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comon_activity_blacklist);
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		final Fragment fragment = new BlackListFragment();
		// replace removes whatever fragment is already in the container, so a fragment the manager
		// restored after recreation is swapped for a fresh one.
		transaction.replace(R.id.content_fragment, fragment);
		transaction.commit();
	}
}
