/*
 * Shows an HTML page of extra information for a URL passed in the launching intent, inside a
 * WebView with a top bar, a loading overlay and a reload panel. onCreate asks the
 * WebViewFactoryApi singleton for the stored HTML of that URL and for its title. It then sets up
 * the WebView through the factory with an ExtraInfoListener and loads the HTML with the URL as
 * base. From then on the listener drives the overlays: loading shows on page start and hides on
 * finish or error, and an error also reveals the reload panel.
 */
package com.velroto.reverselookup.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.WebViewFactoryApi;
import android.graphics.Bitmap;

public class ExtraInfoActivity extends Activity implements android.view.View.OnClickListener {

    protected static final String TAG = ExtraInfoActivity.class
            .getSimpleName();
    
    private WebView webView;
    private RelativeLayout backView;
    /**
     * Package-private so ExtraInfoListener can toggle it from page callbacks; it is visible while
     * a page loads.
     */
    RelativeLayout loadingView;
    /**
     * Shown only after a load error; clicking it (tag 1) hides it and reloads the page.
     */
    RelativeLayout reloadView;
    
    private WebViewFactoryApi webViewFactory;
    private String url;
    private String extraInfo;
    private String title;

    /**
     * Repeats the view setup of onCreate, so url, extraInfo and title must already be filled
     * before it runs.
     */
    @SuppressLint("SetJavaScriptEnabled")
	private void initViews(){
		webView = (WebView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_mWebView"));
		backView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_back"));
		loadingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(),"velroto_recognition_view_loading"));
		reloadView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(),"velroto_recognition_rl_reload"));
		
		webViewFactory.initExtraInfoWebView(webView, new ExtraInfoListener(this));
		
		TextView titleView = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_topbar_title"));
		if (title != null) {
			titleView.setText(title);
		}
		
		webView.loadDataWithBaseURL(url, extraInfo, "text/html", "UTF-8", null);
		
		reloadView.setOnClickListener(this);
		backView.setOnClickListener(this);
		reloadView.setTag(1);
		backView.setTag(2);
	}

	
	/**
	 * Opens the dialer with the number filled in through a tel: URI; ACTION_DIAL only shows the
	 * number and the user still places the call.
	 */
	private void dialPhone(String phone) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// The tags set during setup pick the action: 1 is the reload panel and 2 the back bar, so
		// every view given this listener needs an Integer tag.
		switch ((Integer)v.getTag()) {
		case 1:
			// Hiding the panel first lets a failed reload show it again through onReceivedError.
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
		webViewFactory = WebViewFactoryApi.getInstance();
		// get info from intent
		url = getIntent().getStringExtra("url");
		// Without a url extra, extraInfo and title stay null, so the top bar keeps its layout
		// text.
		if (url != null) {
			extraInfo = webViewFactory.getUrlExtraInfo(url);
			// The title is read out of the fetched HTML, not taken from the intent.
			title = webViewFactory.getWebTitle(extraInfo); 
		}
        
        // init view
		webView = (WebView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_mWebView"));
		backView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_back"));
		loadingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(),"velroto_recognition_view_loading"));
		reloadView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(),"velroto_recognition_rl_reload"));
		
		webViewFactory.initExtraInfoWebView(webView, new ExtraInfoListener(this));
		
		TextView titleView = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_topbar_title"));
		if (title != null) {
			titleView.setText(title);
		}
		
		// With the intent URL as base, relative links and resources in the HTML resolve against
		// it.
		webView.loadDataWithBaseURL(url, extraInfo, "text/html", "UTF-8", null);
		
		reloadView.setOnClickListener(this);
		backView.setOnClickListener(this);
		reloadView.setTag(1);
		backView.setTag(2);
	}

    /**
     * Forwards the factory's page events and phone requests to the activity; being static, it
     * reaches the activity only through the stored reference.
     */
    static final class ExtraInfoListener implements WebViewFactoryApi.ExtraInfoWebViewListener {


        ExtraInfoListener(final ExtraInfoActivity activity) {
    	    this.activity = activity;
        }



    	  @Override
        public final void callPhone(final String num) {
           final Intent intent = new Intent();
          intent.setAction(Intent.ACTION_DIAL);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          final Uri data = Uri.parse("tel:" + num);
          intent.setData(data);
          this.activity.startActivity(intent);
      }

    	@Override
        public final void onPageFinished(WebView view, String url) {
    	    this.activity.loadingView.setVisibility(View.GONE);
    	}


    	@Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    	    this.activity.loadingView.setVisibility(View.VISIBLE);
    	}


    	@Override
        public final void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
    	    // An error ends the loading state and offers the reload panel in its place.
    	    this.activity.loadingView.setVisibility(View.GONE);   
              this.activity.reloadView.setVisibility(View.VISIBLE); 

    	}

    	final ExtraInfoActivity activity;
    }
}
