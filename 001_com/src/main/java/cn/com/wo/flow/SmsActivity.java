/*
 * Shows an on/off switch for an SMS filter exposed through SmsFilterPlug, plus two rows that open
 * the filter's settings and about screens. onCreate reads the current state with isFilterSmsEnable
 * into flag. Each tap flips flag, updates the rows and image, then stores the new value with
 * setFilterSmsEnable. The rows are visible only while the filter is on.
 */
package cn.com.wo.flow;

import cn.com.wo.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.base.BaseActivity;

import com.solsalix.extlib.smsfilter.SmsFilterAboutActivity;
import com.solsalix.extlib.smsfilter.SmsFilterLib;
import com.solsalix.extlib.smsfilter.SmsFilterPlug;

public class SmsActivity extends BaseActivity {

	/**
	 * Mirrors the filter's enabled state; it is set in onCreate and then changed only by the
	 * switch listener.
	 */
	boolean flag = false;
	/**
	 * The activity itself, kept so the anonymous listeners can pass it where a Context is
	 * required.
	 */
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.layout_pa_filtersms);

		final ImageView imageView = (ImageView) findViewById(R.id.sms_flag_img);
		TextView textView_one = (TextView) findViewById(R.id.sms_set_textView);
		TextView textView_two = (TextView) findViewById(R.id.sms_about_textView);

		final RelativeLayout mSet = (RelativeLayout) findViewById(R.id.sms_set_view);
		final RelativeLayout mAbout = (RelativeLayout) findViewById(R.id.sms_about_view);
		final ImageButton backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SmsActivity.this.finish();
			}
		});

		// Sets the starting view state from the stored setting. The switch listener repeats the
		// same branches, so both places must be changed together.
		flag = SmsFilterPlug.isFilterSmsEnable(context);
		if (flag) {
			mSet.setVisibility(View.VISIBLE);
			mAbout.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.dzh_zyjt_kj);
		} else {
			mSet.setVisibility(View.GONE);
			mAbout.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.dzh_zyjt_gb);
		}

		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flip happens before the views update and the value is stored. For example,
				// if the filter is on, a tap sets flag false, hides both rows, shows the off image
				// and stores false.
				flag = !flag;
				if (flag) {
					mSet.setVisibility(View.VISIBLE);
					mAbout.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.dzh_zyjt_kj);
				} else {
					mSet.setVisibility(View.GONE);
					mAbout.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.dzh_zyjt_gb);
				}
				SmsFilterPlug.setFilterSmsEnable(context, flag);
			}
		});

		mSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// SmsFilterLib is launched by class as an activity, so the manifest has to declare
				// it for this call to succeed.
				Intent it = new Intent(context, SmsFilterLib.class);
				startActivity(it);
			}
		});

		mAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, SmsFilterAboutActivity.class);
				startActivity(it);
			}
		});
	}

}
