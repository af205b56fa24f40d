package com.belroto.utils.plugin.net;

/**
 * Result of an ad request.
 */
public interface AdListener {
	/** Whether the callbacks must run on the main thread. */
	boolean runOnMainThread();

	void onRequestADSuccess(AdBean adBean);

	void onRequestADFail(String msg, Exception e);
}
