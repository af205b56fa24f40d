/*
 * Per-request callback for feed requests that forwards non-empty ad lists to ZXFADProvider,
 * addressed by a tag derived from the request's tag object.
 */
package com.belroto.utils.plugin.feeds;

import com.belroto.utils.comm.ZXFAD;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.net.AdRequestAdapter;

import java.util.List;

class ProviderAdListener extends AdRequestAdapter {

	private String tag;
	final ZXFADProvider provider;

	public ProviderAdListener(ZXFADProvider provider, Object object) {
		this.provider = provider;
		if (object != null) {
			// Uses the same class-name-plus-toString formula as registAdListener, so passing a
			// registered listener as requestTag routes results to it alone. A null tag means
			// broadcast.
			tag = object.getClass().getName() + object.toString();
		}
	}

	@Override
	public boolean runOnMainThread() {
		return false;
	}

	@Override
	public synchronized void onRequestADSuccess(AdBean adBean) {

	}

	@Override
	public void onAdsReceived(List<ZXFAD> list) {
		// Null or empty lists are not forwarded, so listeners never receive an empty result.
		if (list != null && list.size() > 0) {
			provider.notifyListeners(this.tag, null, list);
		}
	}

	@Override
	public synchronized void onRequestADFail(String msg, Exception e) {

	}

}
