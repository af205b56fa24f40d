/*
 * Shows an about screen. The screen loads a bundled HTML asset into a WebView with JavaScript
 * enabled and sets the title bar text. The back icon is wired to a BackClickListener built with
 * this activity.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;

public class SmsFilterAboutActivity extends Activity {

	private RelativeLayout titleBar;
	private WebView webView;
	private TextView titleView;
	
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comon_filter_about);
		
		titleBar = (RelativeLayout)findViewById(R.id.sms_sms_title);
		webView = (WebView)findViewById(R.id.sms_layout_about);
		
		// JavaScript is enabled before loadUrl so that the asset page's scripts can run when it
		// loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/comon_filter_about.html");
		
		// The title and back views are looked up inside the title bar, so the layout must nest
		// them under sms_sms_title.
		titleView = (TextView)titleBar.findViewById(R.id.sms_title);
		backButton = (ImageView)titleBar.findViewById(R.id.sms_back);
		
		titleView.setText(R.string.comon_filter_about);
		
		backButton.setOnClickListener(new BackClickListener(this));
	}

}
