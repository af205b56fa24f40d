package com.velroto.reverselookup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.velroto.reverselookup.WebViewFactoryApi;

final class ExtraInfoActivity$1 implements WebViewFactoryApi.ExtraInfoWebViewListener {

    
    ExtraInfoActivity$1(final ExtraInfoActivity activity) {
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
	    this.activity.loadingView.setVisibility(View.GONE);   
          this.activity.reloadView.setVisibility(View.VISIBLE); 
	    
	}

	final ExtraInfoActivity activity;
}
