/*
 * Shows a fixed help page in a JavaScript-enabled WebView, with a back area and a feedback link.
 * Links tapped in the page load in the same WebView. The feedback link opens FeedBackActivity when
 * AppConfig.isLoggedIn is true; otherwise it shows a toast and opens UserLoginActivity.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.config.AppConfig;

public class QuestionAndFeedBackActivity extends BaseActivity {
	private RelativeLayout backLayout;
	private WebView helpWebView;
	private TextView feedbackText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_feedback_layout);
		backLayout = (RelativeLayout) findViewById(R.id.q_f_back);
		feedbackText = (TextView) findViewById(R.id.text_q_f);
		helpWebView = (WebView) findViewById(R.id.question_webview);
		WebSettings settings = helpWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		helpWebView.loadUrl("http://mobile.example/app/help.html");
		helpWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the url here keeps navigation in this WebView
				// rather than passing it to another app.
				view.loadUrl(url);
				return true;
			}

		});
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		feedbackText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 已登录才可反馈
				if (AppConfig.isLoggedIn) {
					Intent intent = new Intent(QuestionAndFeedBackActivity.this, FeedBackActivity.class);
					startActivity(intent);
				} else {
					// The toast and the login screen both appear; this click does not open the
					// feedback screen.
					Toast.makeText(getApplicationContext(), "请先登录吧", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(QuestionAndFeedBackActivity.this, UserLoginActivity.class);
					startActivity(intent);
				}

			}
		});

	}

}
