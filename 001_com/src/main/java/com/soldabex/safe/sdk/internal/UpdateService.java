/*
 * Module service exposing checkUpdate, plus an UpdateCallback with start and end hooks.
 */
package com.soldabex.safe.sdk.internal;

public interface UpdateService extends ModuleService {

	/**
	 * 立即检查更新
	 */
	void checkUpdate();

	/**
	 * 更新过程回调
	 */
	interface UpdateCallback<T> {

		/**
		 * 开始更新
		 */
		void onUpdateStart();

		/**
		 * 更新结束回调
		 */
		void onUpdateEnd();
	}

}
