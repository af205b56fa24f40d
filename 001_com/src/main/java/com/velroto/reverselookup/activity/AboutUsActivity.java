/*
 * Shows the about screen. onCreate inflates a layout found by name, initViews binds the text,
 * title and link views, and bindBackButton wires the back area. Both clickable views share onClick
 * and are told apart by integer tags: tag 1 closes the activity and tag 2 opens the site URL in a
 * viewer app.
 */
package com.velroto.reverselookup.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.recognition.lib.VelrotoResourceMap;

/**
 * About screen. Views and layout are looked up by name through VelrotoResourceMap, so those
 * resource names must exist at runtime.
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

	private TextView aboutTextView = null;
	private RelativeLayout backLayout = null;
	private TextView titleView = null;
	private String officialSiteHtml = "官方网址："
			+ "<a href='http://m.lookup.example'>http://m.lookup.example</a><br>";

	private void bindBackButton() {
		this.backLayout.setOnClickListener(this);
		// Tag 1 is what onClick reads to finish the activity.
		backLayout.setTag(1);
	}

	private void initViews() {
		this.aboutTextView = (TextView) findViewById(VelrotoResourceMap
				.getViewId(this.getApplicationContext(),
						"velroto_recognition_about_tv"));
		this.backLayout = (RelativeLayout) findViewById(VelrotoResourceMap
				.getViewId(this.getApplicationContext(),
						"velroto_recognition_rl_back"));
		this.titleView = (TextView) findViewById(VelrotoResourceMap.getViewId(
				this.getApplicationContext(),
				"velroto_recognition_tv_topbar_title"));

		TextView link = (TextView) findViewById(VelrotoResourceMap.getViewId(
				this.getApplicationContext(),
				"velroto_recognition_about_web"));
		link.setOnClickListener(this);
		link.setTag(2);
		// Lets the about text scroll inside its own TextView when it is longer than the view.
		aboutTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

		titleView.setText("关于号码助手");

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The unboxing cast requires every view using this listener to carry an Integer tag; both
		// are set, in initViews and bindBackButton.
		switch ((Integer) v.getTag()) {
		case 1:

			this.finish();
			break;
		case 2:
			// startActivity throws when no app handles ACTION_VIEW for the URI; the catch shows a
			// toast instead of crashing the screen.
			try {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://m.lookup.example"));
				this.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(this.getApplicationContext(), "无法执行该操作", Toast.LENGTH_LONG).show();
			}

			break;
		default:

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(VelrotoResourceMap.getLayoutId(getApplicationContext(),"velroto_recognition_activity_about_us"));
		// Must follow initViews, because backLayout is assigned there and would still be null
		// otherwise.
		initViews();
		bindBackButton();

	}

}
