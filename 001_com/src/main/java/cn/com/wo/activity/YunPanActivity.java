/*
 * WebView screen whose page URL is fetched from the server. onCreate reads the stored phone number
 * and token and requests the link on a worker thread. The worker then posts one of two message
 * codes to messageHandler on the main thread. The handler saves the URL and calls initWebView,
 * which in turn calls loadContent. On failure the WebView is still set up, and loadContent then
 * sees no URL and shows an error toast.
 */
package cn.com.wo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.http.CloudLinkHttp;
import cn.com.wo.http.params.PhoneTokenParams;
import cn.com.wo.http.response.StorageResponse;

public class YunPanActivity extends WebViewActivity {
	private RelativeLayout backLayout;
	/**
	 * Stays null until a valid response arrives. Until then loadContent shows the error toast,
	 * including on pull-to-refresh.
	 */
	private String shareUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yunpan);
		initViews();
		//获取数据
		String phone = PreferenceStore.getInstance(getApplicationContext()).getPhoneNumber();
		String token = PreferenceStore.getInstance(getApplicationContext()).getToken();
		// The link is requested after setContentView and initViews, but the WebView is set up only
		// once the handler receives a result.
		requestLink(phone,token);
	}
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rel_yun);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void loadContent() {
		if (!TextUtils.isEmpty(shareUrl)) {
			webView.loadUrl(shareUrl);
		}else {
			Toast.makeText(getApplicationContext(), "哎呀链接出错了,请重新打开页面再试", Toast.LENGTH_SHORT).show();
		}
	}
	private void requestLink(final String phone, final String token) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CloudLinkHttp cloudLinkHttp = new CloudLinkHttp();
				StorageResponse storageResponse = 
						cloudLinkHttp.fetchLink(getApplicationContext(), 
								new PhoneTokenParams(getApplicationContext(), phone, token));
				if (storageResponse != null) {
					boolean valid = storageResponse.isValid();
					if (valid) {
						Message message = new Message();
						message.obj = storageResponse;
						// The handler switches on what, so the success value and the failure value
						// below must match its cases.
						message.what = 0xc5;
						messageHandler.sendMessage(message);
					}else {
						Message message = new Message();
						message.what = 0xc6;
						messageHandler.sendMessage(message);
					}
				}else {
					Message message = new Message();
					message.what = 0xc6;
					messageHandler.sendMessage(message);
				}
			}
		}).start();
	}
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0xc5:
				StorageResponse storageResponse = (StorageResponse) msg.obj;
				shareUrl = storageResponse.getUrl();
				// The URL is saved before initWebView because initWebView calls loadContent right
				// away, and loadContent reads shareUrl.
				initWebView();
				break;
			case 0xc6:
				Toast.makeText(getApplicationContext(), "链接获取失败", Toast.LENGTH_SHORT).show();
				// Failure also sets up the WebView, so loadContent runs with an empty shareUrl and
				// shows its own error toast after this one.
				initWebView();
				break;
			}
		}
	};
}
