/*
 * Runs on the Timer thread at each banner refresh tick. It sends a fresh request built from the
 * params captured at creation and hands the result to the owning helper's requestCallback, so
 * refreshed ads render the same way as those from loadAd.
 */
package com.belroto.utils.plugin.banner;

import com.belroto.utils.comm.utils.AdvExecutor;
import com.belroto.utils.plugin.net.AdRequest;

import java.util.Map;
import java.util.TimerTask;

class BannerRefreshTask extends TimerTask {

	final BannerHelper helper;
	private Map<String, String> adParams;
	public BannerRefreshTask(BannerHelper helper,Map<String, String> adParams) {
		this.helper = helper;
		this.adParams = adParams;
	}

	@Override
	public void run() {
		AdRequest adRequest = new AdRequest(
				"https://api.adplatform.example/v2/yd3/mview", adParams,
				2);
		adRequest.setListener(helper.requestCallback);
		AdvExecutor.getInstance().execute(adRequest);
	}

}
