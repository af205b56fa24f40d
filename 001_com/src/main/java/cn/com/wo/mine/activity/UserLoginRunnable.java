/*
 * Worker-thread login call that sends the number and password through UserLogin and routes the
 * result. A null response posts LoginNetErrorRunnable and a rejection posts LoginFailRunnable, and
 * both re-enable the button. On success nothing is posted here. Instead the credentials are saved,
 * the login flag is set and the flow query is started from this same worker thread.
 */
package cn.com.wo.mine.activity;

import android.content.Context;
import android.util.Log;

import cn.com.wo.constants.Constants;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.http.UserLogin;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.http.request.UserLoginRequest;
import cn.com.wo.http.respone.UserLoginResponse;

import java.util.List;

class UserLoginRunnable
  implements Runnable
{

	UserLoginRunnable(UserLoginActivity activity, String userNum, String userPwd)
	{
		this.activity = activity;
		this.userNum = userNum;
		this.userPwd = userPwd;
	}

	public void run()
	{
		UserLogin userLogin = new UserLogin();
		Context appContext = activity.getApplicationContext();
		Context requestContext = activity.getApplicationContext();
		UserLoginRequest loginRequest = new UserLoginRequest(requestContext, userNum, userPwd, null);
		UserLoginResponse response = userLogin.getResponeObject(appContext, loginRequest);
		if(response != null)
		{
			boolean result = response.getResult();
			List<MessageItem> errMsgs = response.getErrMsg();
			if(errMsgs.size() > 0)
			{
				MessageItem item = errMsgs.get(0);
				activity.m_msgTxt = item.getM_msgTxt();
			}
			// On success the number and password are saved in DataPreferences and
			// Constants.ISLOGIN is set before getUserFlow, so they are in place when the flow
			// query starts. The button stays disabled until a Flow runnable re-enables it or
			// closes the screen.
			if(result)
			{
				DataPreferences numberPreferences = DataPreferences.getInstance(activity.getApplicationContext());
				numberPreferences.setUSER_NUMBER(userNum);
				DataPreferences pwdPreferences = DataPreferences.getInstance(activity.getApplicationContext());
				pwdPreferences.setUSER_PWD(userPwd);
				// The number is read back only to log it.
				String savedNumber = DataPreferences.getInstance(activity.getApplicationContext()).getUSER_NUMBER();
				Log.i("UserLoginActivity", (new StringBuilder("userNum")).append(savedNumber).toString());
				Constants.ISLOGIN = true;
				Log.i("gaiside", (new StringBuilder("userlogin122")).append(Constants.ISLOGIN).toString());
				activity.getUserFlow();
				return;
			} else
			{
				activity.runOnUiThread(new LoginFailRunnable(this));
				return;
			}
		} else
		{
			activity.runOnUiThread(new LoginNetErrorRunnable(this));
			return;
		}
	}

	final UserLoginActivity activity;
	private final String userNum;
	private final String userPwd;
}
