/*
 * Opens the spam interception home screen by putting a new SmsSpamFragment into the main container
 * and reporting an enter-filter user action to StatsReporter.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solsalix.extlib.filtersms.R;

/**
 * 骚扰拦截主界面
 * 
 */
public class SmsFilterLib extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comon_activity_main);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		SmsSpamFragment spamFragment = new SmsSpamFragment();
		// replace clears any fragment already in the container, so the container holds one
		// SmsSpamFragment per commit.
		transaction.replace(R.id.sample_content_fragment, spamFragment);
		transaction.commit();
		// 上报进入拦截界面的用户行为
		StatsReporter.report(
				SmsFilterLib.this,
				this.getString(R.string.comon_uaction_enter_filter));
	}
}
