/*
 * Second network step of login, started by UserLoginActivity.getUserFlow after the login call
 * succeeds. It sends a UseFlowRequest built from the context alone and posts FlowSuccessRunnable,
 * FlowFailRunnable or FlowNetErrorRunnable to the UI thread. It carries no credentials itself;
 * UserLoginRunnable has already stored the number and password in DataPreferences.
 */
package cn.com.wo.mine.activity;

import android.content.Context;

import cn.com.wo.http.UseFlow;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.http.request.UseFlowRequest;
import cn.com.wo.http.respone.UseFlowRespone;

import java.util.List;

class UseFlowRunnable
  implements Runnable
{

	UseFlowRunnable(UserLoginActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		UseFlow useFlow = new UseFlow();
		Context appContext = activity.getApplicationContext();
		Context requestContext = activity.getApplicationContext();
		UseFlowRequest useFlowRequest = new UseFlowRequest(requestContext);
		UseFlowRespone useFlowRespone = useFlow.getResponeObject(appContext, useFlowRequest);
		if(useFlowRespone != null)
		{
			List<MessageItem> errMsgs = useFlowRespone.getErrMsg();
			// Only the first message is copied into m_msgTxt, for FlowFailRunnable to show.
			if(errMsgs.size() > 0)
			{
				MessageItem item = errMsgs.get(0);
				activity.m_msgTxt = item.getM_msgTxt();
			}
			if(useFlowRespone.getResult())
			{
				activity.runOnUiThread(new FlowSuccessRunnable(this));
				return;
			} else
			{
				activity.runOnUiThread(new FlowFailRunnable(this));
				return;
			}
		} else
		{
			activity.runOnUiThread(new FlowNetErrorRunnable(this));
			return;
		}
	}

	final UserLoginActivity activity;
}
