/*
 * Runs on the UI thread after the server accepted the new password. It hides the spinner, shows a
 * success toast and closes the ChangePassWord screen.
 */
package cn.com.wo.mine.activity;

import android.view.View;
import android.widget.Toast;

class ChangePwdSuccessRunnable
  implements Runnable
{
  final ChangePwdRunnable task;

  ChangePwdSuccessRunnable(ChangePwdRunnable task)
  {
    this.task = task;
  }

  public void run()
  {
    this.task.activity.progressBar1.setVisibility(View.GONE);
    Toast.makeText(this.task.activity.getApplicationContext(), "重置密码成功", Toast.LENGTH_SHORT).show();
    this.task.activity.finish();
  }
}
