/*
 * Shows a mail page in a web view, taking the URL from the "mailurl" extra; the back layout closes
 * the screen.
 */
package cn.com.wo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.wo.R;
import cn.com.wo.base.WebViewNoRActivity;

public class MailActivity extends WebViewNoRActivity {

	private RelativeLayout mail_back;
	private String mailUrl;
	public static final String TAG = "MailActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_layout);
		mail_back = (RelativeLayout) findViewById(R.id.mail_back);
		mailUrl = getIntent().getStringExtra("mailurl");
		initFatherWidget();
		Log.i(TAG, "MailActivity url啊啊啊:" + mailUrl);
		mail_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MailActivity.this.finish();
			}

		});
	}

	@Override
	public void webViewShow() {
		// A null or empty URL leaves the web view without a page.
		if (!TextUtils.isEmpty(mailUrl))
			mWebView.loadUrl(mailUrl);
	}
}
