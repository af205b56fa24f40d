package cn.com.wo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.base.WebViewActivity;
import cn.com.wo.http.domain.CommendBean;

/**
 * Web page of a recommended ("find") item: the bean comes as the Parcelable "FindBean"; its name is
 * the title and its link is the page.
 */
public class FindWebView extends WebViewActivity {
	private CommendBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_webview);
		Bundle extras = getIntent().getExtras();
		bean = extras == null ? null : (CommendBean) extras.getParcelable("FindBean");
		TextView title = (TextView) findViewById(R.id.find_web_title);
		if (bean != null) {
			title.setText(bean.getActNm());
		}
		RelativeLayout back = (RelativeLayout) findViewById(R.id.find_web_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initFatherWidget();
	}

	@Override
	public void webViewShow() {
		if (bean != null && bean.getLnk() != null) {
			mWebView.loadUrl(bean.getLnk());
		}
	}
}
