package com.belroto.utils.comm.feeds;

import com.belroto.utils.comm.IADWalkListener;

import java.util.Map;

/**
 * Fetches feed ads and hands them to the registered listeners.
 */
public interface IADProvider {
	void requestFeeds(Map<String, Object> params);
	void registAdListener(IADWalkListener listener);
	void removeAdListener(IADWalkListener listener);
}
