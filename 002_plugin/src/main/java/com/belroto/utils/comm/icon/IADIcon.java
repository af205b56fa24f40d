package com.belroto.utils.comm.icon;

import java.util.Map;

/**
 * Icon ads.
 */
public interface IADIcon {
	void requestIcon(Map<String, Object> params, IADIconLoadingListener loadingListener);
	void onPause();
	void onResume();
	void onDestroy();
}
