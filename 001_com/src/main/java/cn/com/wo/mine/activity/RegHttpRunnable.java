/*
 * Worker-thread registration call. It builds a UserRegRequest from the number, sends it through
 * UserReg and posts RegSuccessRunnable, RegFailRunnable or RegNetErrorRunnable to the UI thread. A
 * null response is treated as a network error.
 */
package cn.com.wo.mine.activity;

import android.content.Context;

import cn.com.wo.http.UserReg;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.http.request.UserRegRequest;
import cn.com.wo.http.respone.UserRegRespone;

import java.util.List;

class RegHttpRunnable
  implements Runnable
{

	RegHttpRunnable(RegActivity activity, String userNum)
	{
		this.activity = activity;
		this.userNum = userNum;
	}

	public void run()
	{
		UserReg userReg = new UserReg();
		Context appContext = activity.getApplicationContext();
		Context requestContext = activity.getApplicationContext();
		UserRegRequest userRegRequest = new UserRegRequest(requestContext, userNum, null);
		UserRegRespone respone = userReg.getResponeObject(appContext, userRegRequest);
		if(respone != null)
		{
			boolean result = respone.getResult();
			List<MessageItem> errMsgs = respone.getErrMsg();
			// When the reply carries messages, only the first is kept in m_msgTxt. With none,
			// m_msgTxt keeps whatever an earlier attempt stored.
			if(errMsgs.size() > 0)
			{
				MessageItem item = errMsgs.get(0);
				activity.m_msgTxt = item.getM_msgTxt();
			}
			if(result)
			{
				activity.runOnUiThread(new RegSuccessRunnable(this));
				return;
			} else
			{
				activity.runOnUiThread(new RegFailRunnable(this));
				return;
			}
		} else
		{
			activity.runOnUiThread(new RegNetErrorRunnable(this));
			return;
		}
	}

	final RegActivity activity;
	private final String userNum;
}
