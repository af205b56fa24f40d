package com.soldabex.safe.sdk.internal;

/**
 * 服务规则项抽象接口，每条规则都有key，以此标记规则
 */
public interface KeyedItem {

	/**
	 * 获取该项的Key
	 *
	 * @return Key
	 */
	String getKey();


	/**
	 * 激活该规则项
	 */
	void activate();

	/**
	 * 停用该规则项
	 */
	void deactivate();
}
