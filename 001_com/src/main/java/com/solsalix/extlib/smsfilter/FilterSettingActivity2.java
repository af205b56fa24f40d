/*
 * Shows the filter settings as a preference screen inside a custom layout with a title bar. It
 * registers with FilterConfig as a shared-preference listener in onCreate and unregisters in
 * onDestroy. While registered, a change to the "fmode" key refreshes the FilterManager singleton
 * and the mode entry's summary.
 */
package com.solsalix.extlib.smsfilter;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.FilterConfig;
import com.solsalix.extlib.smsfilter.widget.FilterCheckBoxPreference;
import com.solsalix.extlib.smsfilter.widget.IntentSubPreference;

/**
 * 拦截设置主界面
 * 
 */
public class FilterSettingActivity2 extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	FilterConfig filterConfig;
	private IntentSubPreference filterModePref;
	private FilterCheckBoxPreference filterServicePref;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences are added before setContentView, and findPreference below only works after
		// this resource has been loaded.
		addPreferencesFromResource(R.xml.comon_preferences);
		setContentView(R.layout.comon_fragment_preference);
		filterConfig = FilterConfig.getInstance(this);
		// This registration is paired with unregisterListener in onDestroy, so the config does not
		// keep calling back into a destroyed activity.
		filterConfig.registerListener(this);
		
		titleView = (TextView) findViewById(R.id.sms_title);
		titleView.setText(getResources().getString(R.string.comon_filter_setting));
		ImageView actionButton = (ImageView) this.findViewById(R.id.sms_btn);
		actionButton.setVisibility(View.GONE);
		
		filterModePref = (IntentSubPreference) findPreference("sms_filter_mode_key");
		filterServicePref = (FilterCheckBoxPreference) findPreference("sms_filter_service");
		titleView.setOnClickListener(new FinishClickListener(this));
		// The checkbox starts from the stored service state, and later toggles go through
		// PreferenceChangeListener.
		filterServicePref.setChecked(filterConfig.isFilterServiceEnabled());
		filterServicePref.setOnPreferenceChangeListener(new PreferenceChangeListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		filterConfig.unregisterListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Other keys are ignored here; only a mode change triggers the refresh and the summary
		// update.
		if ("fmode".equals(key)) {
			FilterManager.getInstance(this.getApplicationContext()).refresh();
			filterModePref.updateSummary();
		}
	}
}
