/*
 * Process-wide broker for feed ads. requestFeeds sends a request whose listener is given this
 * provider and the caller's optional requestTag. notifyListeners delivers results either to every
 * registered listener or to the one whose key matches a tag. Listeners are keyed by class name
 * plus toString and kept in insertion order.
 */
package com.belroto.utils.plugin.feeds;

import android.text.TextUtils;

import com.belroto.utils.comm.IADWalkListener;
import com.belroto.utils.comm.ZXFAD;
import com.belroto.utils.comm.feeds.IADProvider;
import com.belroto.utils.comm.utils.AdvExecutor;
import com.belroto.utils.plugin.net.AdRequest;
import com.belroto.utils.plugin.utils.AdParams;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZXFADProvider implements IADProvider {
	private static ZXFADProvider instance;
	private LinkedHashMap<String, IADWalkListener> listeners = new LinkedHashMap<String, IADWalkListener>();

	private ZXFADProvider() {

	}

	/**
	 * Double-checked locking creates the single instance lazily on the first call.
	 */
	public static ZXFADProvider getInstance() {
		if (instance == null) {
			synchronized (ZXFADProvider.class) {
				if (instance == null) {
					instance = new ZXFADProvider();
				}
			}
		}
		return instance;
	}

	@Override
	public synchronized void requestFeeds(Map<String, Object> params) {
		ProviderAdListener adRequestListener = null;
		Object requestTag = params.get("requestTag");
		if (requestTag != null) {
			adRequestListener = new ProviderAdListener(this, requestTag);
		} else {
			adRequestListener = new ProviderAdListener(this, null);
		}
		AdRequest request = new AdRequest(
				"https://api.adplatform.example/v2/yd3/mview",
				AdParams.build(params), 4);
		request.setListener(adRequestListener);
		AdvExecutor.getInstance().execute(request);
	}

	@Override
	public void registAdListener(IADWalkListener listener) {
		// The key joins the class name and toString, so two listeners with equal keys count as one
		// and the second registration is ignored.
		String name = listener.getClass().getName() + listener.toString();
		if (!listeners.containsKey(name)) {
			listeners.put(name, listener);
		}
	}

	@Override
	public void removeAdListener(IADWalkListener listener) {
		String name = listener.getClass().getName() + listener.toString();
		if (listeners.containsKey(name)) {
			listeners.remove(name);
		}
	}

	public synchronized void notifyListeners(String tag, String msg,
			List<ZXFAD> data) {
		if (listeners != null) {
			// A null or empty tag broadcasts to all listeners in registration order. Otherwise
			// only a listener whose key equals the tag is called, and none is called if no key
			// matches.
			if (TextUtils.isEmpty(tag)) {
				for (String key : listeners.keySet()) {
					listeners.get(key).onReceiveAdvertise(msg, data);
				}
			} else {
				IADWalkListener iadWalkListener = listeners.get(tag);
				if (iadWalkListener != null) {
					iadWalkListener.onReceiveAdvertise(msg, data);
				}
			}
		}
	}

}
