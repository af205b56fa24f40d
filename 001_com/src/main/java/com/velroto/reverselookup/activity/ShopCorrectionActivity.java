/*
 * Shows a correction or contact web page for a shop or phone number inside a WebView and closes
 * once the page reports success. onCreate runs four steps in a fixed order: inflate the layout,
 * look up views and configure the WebView, tag the reload button, then build the URL from intent
 * extras and load it. The WebViewClient switches between the loading and reload overlays as pages
 * start, finish or fail, and keeps all navigation inside this WebView. JavaScript alerts become
 * toasts, and the back key walks the page history before closing. The reload and back views share
 * one click handler that tells them apart by an integer tag.
 */
package com.velroto.reverselookup.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.http.NetUtil;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.reverselookup.util.LogUtil;

public class ShopCorrectionActivity extends Activity implements OnClickListener {
	
	static final String logTag = ShopCorrectionActivity.class.getSimpleName();
	RelativeLayout loadingView;
	private WebView webView;
	TextView titleView;
	RelativeLayout reloadView;
	private String url = null;
	private String shopId;
	private String telNum;
	private int type;
	private String ref;
	
	/**
	 * Used with String.matches, so the whole URL must fit: any optional word-character subdomain,
	 * then any suffix after the correction path. A match only adds a log line and does not change
	 * how the URL is handled.
	 */
	private static final String correctionUrlPattern = "http://\\w*?\\.lookup\\.example/correction([\\s\\S]*?)";
		
	
	@SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath()+"/velroto/yulorepegging_sdk/";
        LogUtil.i(logTag, "cacheDirPath="+cacheDirPath);
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                reloadView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {                
                LogUtil.e(logTag, "intercept url:" + url);
                if(url.matches(correctionUrlPattern)){
                    LogUtil.i(logTag, "CORRECTION_DETAIL");
                }
                view.loadUrl(url);
                return true;
            }
        });
        
        webView.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    android.webkit.JsResult result) {        
                LogUtil.e(logTag, "onJsAlert " + message);
                if (message != null && message.contains("成功")){
                    finish();
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else if (message != null){
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                
                
                result.cancel();
                return true;
            }
            
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                    android.webkit.JsResult result) {
                LogUtil.e(logTag, "onJsConfirm " + message);
                return super.onJsConfirm(view, url, message, result);
            }
        
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                    String defaultValue, android.webkit.JsPromptResult result) {
                LogUtil.e(logTag, "onJsPrompt " + url);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }
    
    /**
     * Any view attached to the window can supply the token; the reload view is used here.
     */
    private void hideKeyboard(){
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(reloadView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
    }
    

	/**
	 * The order matters: views must be found before loadCorrectionPage runs, because it writes to
	 * titleView for type 9 and loads into webView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCorrectionLayout();
		initViews();
		bindReloadButton();
		loadCorrectionPage();
	}
	
	/**
	 * The layout is found by name through VelrotoResourceMap rather than a generated R id, so the
	 * resource name must exist in the host app's resources.
	 */
	private void setCorrectionLayout(){
		setContentView(VelrotoResourceMap.getLayoutId(getApplicationContext(), "velroto_recognition_activity_correction"));
	}
	
	/**
	 * 初始化webView
	 */
	private void initViews(){
		// The back layout is found here, but it is tagged only at the end of this method. The
		// reload layout is tagged later, in bindReloadButton. onClick relies on both tags being
		// set.
		RelativeLayout backLayout = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_back"));
		loadingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_view_loading"));
		webView = (WebView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_mWebView"));
		titleView = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_topbar_title"));
		reloadView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_reload"));
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database and the app cache share one directory under the app's internal files
        // folder.
        String cacheDirPath = getFilesDir().getAbsolutePath()+"/velroto/yulorepegging_sdk/";
        LogUtil.i(logTag, "cacheDirPath="+cacheDirPath);
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        // These callbacks keep the two overlays in step. Page start hides the reload view and
        // shows the spinner. Page finish hides the spinner and copies the page title into the top
        // bar. A load error swaps the spinner for the reload view.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                reloadView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
            }
            
            // Loading the URL here and returning true keeps every link inside this WebView, so no
            // external browser is opened. The pattern check only logs.
            @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {				
				LogUtil.e(logTag, "intercept url:" + url);
				if(url.matches(correctionUrlPattern)){
                    LogUtil.i(logTag, "CORRECTION_DETAIL");
                }
				view.loadUrl(url);
				return true;
			}
        });
        
        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection, never runs.
        webView.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        
        webView.setWebChromeClient(new WebChromeClient() {
            // Alerts never show a native dialog. The message is shown as a toast, and if it
            // contains the literal checked below, the activity also finishes. A null message shows
            // nothing. result.cancel() lets the page's alert call return, and returning true tells
            // the WebView the alert was handled here.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    android.webkit.JsResult result) {
                LogUtil.e(logTag, "onJsAlert " + message);
                
                
                
                if (message != null && message.contains("成功")){
                    finish();
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else if (message != null){
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                
                
                result.cancel();
                return true;
            }
            
            // Confirm and prompt dialogs are only logged, then left to WebChromeClient's default
            // handling.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                    android.webkit.JsResult result) {
                LogUtil.e(logTag, "onJsConfirm " + message);
                return super.onJsConfirm(view, url, message, result);
            }
        
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                    String defaultValue, android.webkit.JsPromptResult result) {
                LogUtil.e(logTag, "onJsPrompt " + url);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        backLayout.setOnClickListener(this);
        backLayout.setTag(2);
	}
	
	/**
	 * Tag 1 marks this view as the reload button for onClick; the back layout uses tag 2.
	 */
	private void bindReloadButton() {
		reloadView.setOnClickListener(this);
		reloadView.setTag(1);
	}
	
	/**
	 * The page is chosen by the "type" extra, which defaults to 0 when absent. Type 0 loads the
	 * "url" extra as given. The other handled types append a query to a fixed page path.
	 * StringBuffer.append writes a missing String extra as the text "null". For example, type 2
	 * with shopId "s1" and telnum "123" gives "?shopid=s1&apikey=…&app=…&t=123&uid=…" after the
	 * correction-others path. Types 1, 4, 5 and 6 leave out the phone number.
	 */
	private void loadCorrectionPage(){
		shopId = getIntent().getStringExtra("shopId");
		telNum = getIntent().getStringExtra("telnum");
		type = getIntent().getIntExtra("type", 0);
		ref = getIntent().getStringExtra("ref");
		StringBuffer sb = new StringBuffer();
		
		// The chosen address is stored in the url field so the reload button can load the same
		// page again.
		switch (type) {
		
		case 0:
			url = getIntent().getStringExtra("url");
			break;
		case 2:
			sb.append("?shopid=").append(shopId);
			sb.append("&apikey=").append(ApiConstants.apiKey);
			sb.append("&app=").append(ApiConstants.appName);
			sb.append("&t=").append(telNum);
			sb.append("&uid=").append(ApiConstants.uid);
			url = "http://m.lookup.example/correction-others" + sb.toString();
			break;
		case 3:
			sb.append("?shopid=").append(shopId);
			sb.append("&apikey=").append(ApiConstants.apiKey);
			sb.append("&app=").append(ApiConstants.appName);
			sb.append("&t=").append(telNum);
			sb.append("&uid=").append(ApiConstants.uid);
			url = "http://m.lookup.example/correction-private" + sb.toString();
			break;
		case 4:
			sb.append("?shopid=").append(shopId);
			sb.append("&apikey=").append(ApiConstants.apiKey);
			sb.append("&app=").append(ApiConstants.appName);
			sb.append("&uid=").append(ApiConstants.uid);
			url = "http://m.lookup.example/correction-others" + sb.toString();
			break;
		case 1:
			sb.append("?shopid=").append(shopId);
			sb.append("&apikey=").append(ApiConstants.apiKey);
			sb.append("&app=").append(ApiConstants.appName);
			sb.append("&uid=").append(ApiConstants.uid);
			url = "http://m.lookup.example/correction-name" + sb.toString();
			break;
        case 6:
            sb.append("?shopid=").append(shopId);
            sb.append("&apikey=").append(ApiConstants.apiKey);
            sb.append("&app=").append(ApiConstants.appName);
            sb.append("&uid=").append(ApiConstants.uid);
            url = "http://m.lookup.example/correction-feedback" + sb.toString();
            break;
		case 5:
			sb.append("?shopid=").append(shopId);
			sb.append("&apikey=").append(ApiConstants.apiKey);
			sb.append("&app=").append(ApiConstants.appName);
			sb.append("&uid=").append(ApiConstants.uid);
			url =  "http://m.lookup.example/correction-tels" + sb.toString();
			break;
		case 9:
			// For type 9 the title bar is cleared up front; onPageFinished later fills it with the
			// loaded page's title.
			titleView.setText("");
			// Type 9 sends no shop id. It sends the ref and telnum extras instead, so the query is
			// keyed by the caller's reference and phone number.
			sb.append("?apikey=").append(ApiConstants.apiKey);
			sb.append("&app=").append(ApiConstants.appName);
			sb.append("&ref=").append(ref);
			sb.append("&uid=").append(ApiConstants.uid);
			sb.append("&t=").append(telNum);
			url = "http://m.lookup.example/correction-add" + sb.toString();
			LogUtil.i(logTag, "H5_ADD_SHOP_API:"+url);
			break;
		case 10:
			sb.append("?apikey=").append(ApiConstants.apiKey);
			url = "http://m.lookup.example/contact" + sb.toString();
    	    webView.loadUrl(url);

			break;
		default:
			break;
		}
		LogUtil.i(logTag, "onCreate load:" + url);
		webView.loadUrl(url);
	}
	
	/**
	 * The back key first steps back through the WebView history. Only when there is nothing to go
	 * back to does it stop loading, finish and hide the keyboard. The key is consumed either way,
	 * and other keys go to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean goback = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()){
                    webView.goBack();
                }  else {
                    if (webView != null) {
                        webView.stopLoading();
                    }
                    finish();
                    hideKeyboard();
                }
                goback = true;
                break;
            default:
                goback = super.onKeyDown(keyCode, event);
                break;
        }
        return goback;
    }

	/**
	 * The cast assumes every view registered with this listener has an Integer tag; only the back
	 * (2) and reload (1) views are registered.
	 */
	@Override
	public void onClick(View v) {
		int tag = (Integer)v.getTag();
		switch (tag) {
		// Shows the spinner first. With a network connection it reloads the stored url, and the
		// WebViewClient callbacks take over from there. Without one it goes straight back to the
		// reload view, so the user can try again.
		case 1://reload
			reloadView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			if(NetUtil.hasNetwork(getApplicationContext())){
				if (url != null) {
					webView.loadUrl(url);
				}
			} else {
				loadingView.setVisibility(View.GONE);
				reloadView.setVisibility(View.VISIBLE);
			}
			break;
		// Hides the keyboard using the reload view's window token after requesting finish, so it
		// does not stay open over the previous screen.
		case 2:
		    finish();
		    hideKeyboard();
			break;
		}
	}
}
