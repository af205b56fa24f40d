/*
 * Opens a pushed link in the inherited web view and records a "push_url" analytics event. The
 * extras are read into fields before initFatherWidget runs, and webViewShow loads the stored url.
 * The back button closes the screen.
 */
package cn.com.wo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.wo.R;
import cn.com.wo.base.WebViewActivity;

import com.umeng.analytics.MobclickAgent;

public class PushUrlActivity extends WebViewActivity {
	String newType, url;
	int pshID;
	private RelativeLayout pusha_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pushrulxml);

		Bundle extras = getIntent().getExtras();
		newType = (String) extras.get("newType");
		// The intent must carry pshID as an Integer, because the cast unboxes it into an int.
		pshID = (Integer) extras.get("pshID");
		url = (String) extras.get("url");
		
		initFatherWidget();
		// 友盟统计
		MobclickAgent.onEvent(getApplicationContext(), "push_url");

		//返回
		pusha_back = (RelativeLayout) findViewById(R.id.pusha_back);
		pusha_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushUrlActivity.this.finish();
			}
		});
	}

	@Override
	public void webViewShow() {
		mWebView.loadUrl(url);
	}
}
