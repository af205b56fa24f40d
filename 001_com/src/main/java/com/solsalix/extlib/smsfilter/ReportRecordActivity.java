/*
 * Hosts the report record screen by putting a new ReportRecordFragment into the content container
 * with the support fragment manager.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solsalix.extlib.filtersms.R;

/**
 *举报记录主界面
 * 
 */
public class ReportRecordActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comon_activity_reportrecord);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		ReportRecordFragment reportRecord= new ReportRecordFragment();
		transaction.replace(R.id.content_fragment, reportRecord);
		transaction.commit();
	}
}
