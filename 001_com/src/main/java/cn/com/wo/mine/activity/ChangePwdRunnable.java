/*
 * Worker-thread half of the password change. It builds a UserChangePWDRequest from the two
 * passwords, sends it through UserChangePWD and picks one of three UI runnables by the outcome. A
 * null response goes to ChangePwdNetErrorRunnable. Otherwise the first server message is copied
 * into the activity's errorMsg before ChangePwdSuccessRunnable or ChangePwdFailRunnable is posted,
 * so the fail toast can read it.
 */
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
  /**
   * Package-visible so the posted runnables can reach the activity's views and fields through this
   * task.
   */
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
    Context appContext = activity.getApplicationContext();
    Context requestContext = activity.getApplicationContext();
    UserChangePWDRequest request = new UserChangePWDRequest(requestContext, oldPwd, newPwd);
    UserChangePWDRespone respone = changePwd.getResponeObject(appContext, request);
    if (respone != null)
    {
      boolean result = respone.getResult();
      List<MessageItem> errMsgs = respone.getErrMsg();
      if (errMsgs.size() > 0)
      {
        MessageItem item = errMsgs.get(0);
        activity.errorMsg = item.getM_msgTxt();
      }
      if (result)
      {
        activity.runOnUiThread(new ChangePwdSuccessRunnable(this));
      }
      else
      {
        activity.runOnUiThread(new ChangePwdFailRunnable(this));
      }
    }
    else
    {
      activity.runOnUiThread(new ChangePwdNetErrorRunnable(this));
    }
  }
}
