/*
 * Abstract AdListener whose subclasses must supply onAdsReceived, while onRequestADSuccess does
 * nothing by default.
 */
package com.belroto.utils.plugin.net;

import com.belroto.utils.comm.ZXFAD;

import java.util.List;

public abstract class AdRequestAdapter implements AdListener{
	public abstract void onAdsReceived(List<ZXFAD> ads) ;
	@Override
	public void onRequestADSuccess(AdBean mAdBean) {};
}
