package com.belroto.utils.comm;

import java.util.List;

/**
 * Receives the feed ads a provider fetched.
 */
public interface IADWalkListener {
	void onReceiveAdvertise(String msg, List<ZXFAD> data);
}
