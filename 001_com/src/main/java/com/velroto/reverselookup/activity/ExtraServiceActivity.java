/*
 * Opens a web page whose URL and optional title come from the launching intent, reusing the
 * extra-info layout with its top bar, loading overlay and reload panel. onCreate sets up the
 * WebView through the WebViewFactoryApi singleton with an ExtraServiceListener and loads the URL
 * directly. The listener shows the loading overlay while a page loads and swaps in the reload
 * panel on errors. It also fills the title from the page when the intent gave none, and closes the
 * activity when the page asks to go back.
 */
package com.velroto.reverselookup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.WebViewFactoryApi;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.JsResult;

public class ExtraServiceActivity extends Activity implements android.view.View.OnClickListener{
    private WebView webView;
    private WebViewFactoryApi webViewFactory;
    RelativeLayout loadingView;
    RelativeLayout reloadView;
    private RelativeLayout backView;
    TextView titleView;
    
    private String url;
    /**
     * Package-private so the listener can check it; null means the top bar takes the loaded page's
     * own title.
     */
    String title;
    protected static final String TAG = ExtraServiceActivity.class.getSimpleName();
    
    /**
     * Same steps as onCreate; url and title must be read from the intent first, and listener and
     * tags are bound before the first load starts.
     */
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
		
		 webViewFactory.initExtraWebView(webView, new ExtraServiceListener(this));
        
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Tag 1 is the reload panel and tag 2 the back bar, as set during setup.
		switch ((Integer)v.getTag()) {
		case 1:
			// Hidden before reloading so a repeated failure can show it again through
			// onReceivedError.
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
        // With no title extra this sets null text, which onPageFinished later replaces with the
        // page title.
        titleView.setText(title);
        
    	reloadView.setOnClickListener(this);
		backView.setOnClickListener(this);
		reloadView.setTag(1);
		backView.setTag(2);
        
        // The listener goes in before loadUrl so the first page's start, finish and error events
        // reach the overlays.
        webViewFactory.initExtraWebView(webView, new ExtraServiceListener(this));
        
        webView.loadUrl(url);
    }

    /**
     * Adds activity-specific handling on top of the factory's default listener, reaching the
     * activity only through the field set in the constructor.
     */
    static final class ExtraServiceListener extends
    		WebViewFactoryApi.DefaultExtraWebViewListener {


        ExtraServiceListener(final ExtraServiceActivity activity) {
    	    this.activity = activity;
        }


    	    @Override
        public final void onBackPress() {
            // The page's back request closes the activity rather than going back in the WebView
            // history.
            Log.e(ExtraServiceActivity.TAG, "onBackPress js invoke");
            this.activity.finish();
        }


    	@Override
        public final boolean onJsAlert(final WebView webview, final String uri, final String message,
                final JsResult result) {
            // Only logs; showing and answering the dialog stays with the default listener.
            Log.e(ExtraServiceActivity.TAG, "onJsAlert url:" + uri + ",message:" + message);
            return super.onJsAlert(webview, uri, message, result);
        }


    	@Override
        public final boolean onJsConfirm(final WebView webview, final String uri, final String message,
                final JsResult result) {
            Log.e(ExtraServiceActivity.TAG, "onJsConfirm url:" + uri + ",message:" + message);
            return super.onJsConfirm(webview, uri, message, result);
        }

    	@Override
        public final void onPageFinished(WebView view, String url) {
    	    this.activity.loadingView.setVisibility(View.GONE);
    	    // Every finished page rewrites the title, so navigating inside the WebView keeps the
    	    // bar in step unless the intent gave a title.
    	    if (this.activity.title == null) { //update the title
    	        this.activity.titleView.setText(view.getTitle());
    	    }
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


    	final ExtraServiceActivity activity;
    }
}
