/*
 * Keeps one app-wide map from string keys to Android Handlers and posts messages through it,
 * either to every registered Handler or to the one under a given key. The Class overloads use the
 * class's full name as the key.
 */
package cn.com.wo.message;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class MessageHandlerList {

	private static MessageHandlerList mHandlerList = null;

	private Map<String, Handler> mMap = new HashMap<String, Handler>();

	public static void addHandler(String key, Handler handler) {

		// The first Handler registered under a key wins; a later add with the same key is ignored
		// until removeHandler clears it.
		if (getInstance().mMap.get(key) == null) {
			getInstance().mMap.put(key, handler);
		}
	}

	public static MessageHandlerList getInstance() {
		if (mHandlerList == null) {
			mHandlerList = new MessageHandlerList();
		}
		return mHandlerList;
	}

	public static synchronized void removeHandler(String key) {
		getInstance().mMap.remove(key);
	}

	public static void sendMessage(int what) {
		sendMessage(what, null);
	}

	public static synchronized void sendMessage(int what, Object data) {
		synchronized (getInstance().mMap) {
			// Every registered Handler gets its own Message carrying the same what and data.
			for (Map.Entry<String, Handler> entry : getInstance().mMap.entrySet()) {
				Handler val = entry.getValue();
				sendMessage(val, what, data);
			}
		}
	}

	public static void sendMessage(Handler handler, int what, Object data) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	public static void sendMessage(Class clz, int what) {
		sendMessage(clz.getName(), what, null);
	}

	public static void sendMessage(Class clz, int what, Object data) {
		sendMessage(clz.getName(), what, data);
	}

	public static void sendMessage(String key, int what, Object data) {
		Handler handler = getInstance().mMap.get(key);
		// An unknown key sends nothing and reports nothing.
		if (handler != null) {
			sendMessage(handler, what, data);
		}
	}
}
