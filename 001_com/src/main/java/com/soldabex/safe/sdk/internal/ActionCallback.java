package com.soldabex.safe.sdk.internal;

/**
 * 事项完成，回调如下
 */
public interface ActionCallback {

	/**
	 * 成功
	 */
	void onSuccess();

	/**
	 * 失败
	 */
	void onError();

	/**
	 * 事项处理完毕，一些扫尾的工作.
	 */
	void onComplete();
}
