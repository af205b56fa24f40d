package com.velroto.reverselookup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.WebViewFactoryApi;

public class ExtraServiceActivity extends Activity implements android.view.View.OnClickListener{
    private WebView webView;
    private WebViewFactoryApi webViewFactory;
    RelativeLayout loadingView;
    RelativeLayout reloadView;
    private RelativeLayout backView;
    TextView titleView;
    
    private String url;
    String title;
    protected static final String TAG = ExtraServiceActivity.class.getSimpleName();
    
    private void initViews(){
		webView = (WebView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_mWebView"));
		backView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_back"));
		loadingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(),"velroto_recognition_view_loading"));
		reloadView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(),"velroto_recognition_rl_reload"));
		titleView = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_topbar_title"));
		titleView.setText(title);
		
		reloadView.setOnClickListener(this);
		backView.setOnClickListener(this);
		reloadView.setTag(1);
		backView.setTag(2);
		
		 webViewFactory.initExtraWebView(webView, new ExtraServiceActivity$1(this));
        
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch ((Integer)v.getTag()) {
		case 1:
			reloadView.setVisibility(View.GONE);
			webView.reload();
			break;
		case 2:
			finish();
			break;
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(VelrotoResourceMap.getLayoutId(getApplicationContext(), "velroto_recognition_activity_extrainfo"));
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		webViewFactory = WebViewFactoryApi.getInstance();
		
        webView = (WebView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_mWebView"));
    	backView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_back"));
    	loadingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(),"velroto_recognition_view_loading"));
    	reloadView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(),"velroto_recognition_rl_reload"));
    	titleView = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_topbar_title"));
        titleView.setText(title);
        
    	reloadView.setOnClickListener(this);
		backView.setOnClickListener(this);
		reloadView.setTag(1);
		backView.setTag(2);
        
        webViewFactory.initExtraWebView(webView, new ExtraServiceActivity$1(this));
        
        webView.loadUrl(url);
    }
}
