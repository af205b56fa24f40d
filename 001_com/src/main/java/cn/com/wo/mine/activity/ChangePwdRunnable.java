package cn.com.wo.mine.activity;

import android.content.Context;

import cn.com.wo.http.UserChangePWD;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.http.request.UserChangePWDRequest;
import cn.com.wo.http.respone.UserChangePWDRespone;

import java.util.List;

class ChangePwdRunnable
  implements Runnable
{
  final ChangePassWord activity;
  private final String oldPwd;
  private final String newPwd;

  ChangePwdRunnable(ChangePassWord activity, String oldPwd, String newPwd)
  {
    this.activity = activity;
    this.oldPwd = oldPwd;
    this.newPwd = newPwd;
  }

  public void run()
  {
    UserChangePWD changePwd = new UserChangePWD();
    ChangePassWord contextActivity = this.activity;
    Context appContext = contextActivity.getApplicationContext();
    ChangePassWord requestActivity = this.activity;
    Context requestContext = requestActivity.getApplicationContext();
    UserChangePWDRequest request = new UserChangePWDRequest(requestContext, oldPwd, newPwd);
    UserChangePWDRespone respone = changePwd.getResponeObject(appContext, request);
    if (respone != null)
    {
      boolean result = respone.getResult();
      List<MessageItem> promptMsg = respone.getErrMsg();
      if (promptMsg.size() > 0)
      {
        MessageItem item = promptMsg.get(0);
        ChangePassWord msgActivity = this.activity;
        String msgText = item.getM_msgTxt();
        msgActivity.errorMsg = msgText;
      }
      if (result)
      {
        ChangePassWord successActivity = this.activity;
        ChangePwdSuccessRunnable successRunnable = new ChangePwdSuccessRunnable(this);
        successActivity.runOnUiThread(successRunnable);
      }
      else
      {
        ChangePassWord failActivity = this.activity;
        ChangePwdFailRunnable failRunnable = new ChangePwdFailRunnable(this);
        failActivity.runOnUiThread(failRunnable);
      }
    }
    else
    {
      ChangePassWord errorActivity = this.activity;
      ChangePwdNetErrorRunnable netErrorRunnable = new ChangePwdNetErrorRunnable(this);
      errorActivity.runOnUiThread(netErrorRunnable);
    }
  }
}
