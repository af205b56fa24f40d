/*
 * Callback through which getConnectMembers reports either the HeartEntity list or the Throwable
 * that ended the request.
 */
package com.soldabex.safe.api;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

import java.util.List;

public interface GetConnectListCallback {
	
	
	void onSuccess(List<HeartEntity> list);
	
	
	void onFailure(Throwable t);

}
