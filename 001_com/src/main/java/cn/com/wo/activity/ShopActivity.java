/*
 * Shows the shop list page in the inherited web view, with a back button that closes the screen.
 * webViewShow builds the page address from the stored phone number through
 * ConnectManager.getListJSP.
 */
package cn.com.wo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.wo.R;
import cn.com.wo.base.WebViewActivity;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.net.ConnectManager;

/**
 * 商品列表页
 */
public class ShopActivity extends WebViewActivity {
	private RelativeLayout my_shop_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop);
		my_shop_back = (RelativeLayout) findViewById(R.id.my_shop_back);
		my_shop_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopActivity.this.finish();
			}
		});
		initFatherWidget();
	}

	@Override
	public void webViewShow() {
		// The number is passed to getListJSP as stored, with no empty check, so a user who is not
		// logged in still gets a URL built from it.
		String number = DataPreferences.getInstance(getApplicationContext())
				.getPhoneNumber();
		String url = ConnectManager.getListJSP(number);
		mWebView.loadUrl(url);
	}
}
