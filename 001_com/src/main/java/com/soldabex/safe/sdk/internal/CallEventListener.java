package com.soldabex.safe.sdk.internal;

/**
 * 通话状态通知回调.
 *
 */
interface CallEventListener {

	/**
	 * 通话已开始.
	 *
	 * @param phoneNumber 电话号码
	 * @param callType 通话状态
	 */
	void onCallStarted(String phoneNumber, int callType);

	/**
	 * 通话已结束.
	 *
	 * @param phoneNumber 电话号码
	 * @param callType 通话状态
	 */
	void onCallEnded(String phoneNumber, int callType);
}
