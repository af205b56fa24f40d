package com.velroto.reverselookup.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.velroto.reverselookup.WebViewFactoryApi;

final class ExtraServiceActivity$1 extends
		WebViewFactoryApi.DefaultExtraWebViewListener {

    
    ExtraServiceActivity$1(final ExtraServiceActivity activity) {
	    this.activity = activity;
    }


	    @Override
    public final void onBackPress() {
        Log.e(ExtraServiceActivity.TAG, "onBackPress js invoke");
        this.activity.finish();
    }


	@Override
    public final boolean onJsAlert(final WebView webview, final String uri, final String message,
            final JsResult result) {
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
	    this.activity.loadingView.setVisibility(View.GONE);   
          this.activity.reloadView.setVisibility(View.VISIBLE); 
	    
	}


	final ExtraServiceActivity activity;
}
