/*
 * Shows the contact picker by putting a new ChoiceContactsFragment into the content_fragment
 * container of the activity's layout. The fragment reads this activity's intent to decide which
 * list to fill.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solsalix.extlib.filtersms.R;

public class ChoiceContactsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comon_activity_choicecontacts);
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		final Fragment fragment = new ChoiceContactsFragment();
		// replace removes any fragment already in the container, including one restored after
		// recreation.
		transaction.replace(R.id.content_fragment, fragment);
		transaction.commit();
	}
}
