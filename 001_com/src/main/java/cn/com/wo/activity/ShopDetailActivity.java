/*
 * Shows one product's detail page in the inherited web view. webViewShow builds the address from
 * the stored phone number and the "id" extra, which MyPoint sets from the tapped shop row. The
 * back button closes the screen.
 */
package cn.com.wo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.wo.R;
import cn.com.wo.base.WebViewActivity;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.net.ConnectManager;

/**
 * 商品详情页
 */
public class ShopDetailActivity extends WebViewActivity {
	public static final String TAG = "ShopDetailActivity";
	private RelativeLayout shop_detail_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_detail);
		initFatherWidget();

		shop_detail_back = (RelativeLayout) findViewById(R.id.shop_detail_back);
		shop_detail_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopDetailActivity.this.finish();
			}
		});
	}

	@Override
	public void webViewShow() {
		// The extra must be present as an Integer, since the cast unboxes it. An id of 0 skips
		// loading and leaves the web view blank.
		int id = (Integer) getIntent().getExtras().get("id");
		if (id != 0) {
			String url = ConnectManager.getshopdetail(DataPreferences
					.getInstance(getApplicationContext()).getPhoneNumber(), id);
			Log.i(TAG, "url : " + url);
			mWebView.loadUrl(url);
		}
	}
}
