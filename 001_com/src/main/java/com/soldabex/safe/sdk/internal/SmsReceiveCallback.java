package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;

/**
 * 短信接收回调.
 *
 */
public interface SmsReceiveCallback {

	/**
	 * 接收短信.
	 *
	 * @param sms 短信
	 * @param exceedInterval 是否由短信数据库监听触发
	 */
	void onSmsReceived(SmsTabbEntity sms, boolean exceedInterval);

}
