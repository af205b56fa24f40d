/*
 * Singleton listener that starts filtering each reported call: it rebuilds the shared
 * CallFilterChain list, then runs the head filter while holding the entity's lock. With an empty
 * list no filter runs and the callback is not invoked.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;

/*
* 通话入口
*/
public final class CallFilterEntry implements FilteredCallListener {

	private CallFilterEntry() {
	}

	public static CallFilterEntry getInstance() {
		return SingletonHolder.getInstance();
	}

	@Override
	public final void onCallFiltered(FilteredCallEntity entity, ActionCallback callback) {
		synchronized (entity) {
			new CallFilterChain();
			if (!CallFilterChain.filters.isEmpty()) {
				CallFilterChain.filters.get(0).filterCall(entity, callback);
			}
		}
	}

	// 单例
	public static final class SingletonHolder {
		private static CallFilterEntry instance = new CallFilterEntry();

		private SingletonHolder() {
		}

		public static CallFilterEntry getInstance() {
			return instance;
		}
	}
}
