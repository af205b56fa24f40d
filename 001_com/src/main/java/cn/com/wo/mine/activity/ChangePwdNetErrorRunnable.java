/*
 * Runs on the UI thread when the password-change call returned no response. It shows a fixed
 * connection-failure toast and hides the spinner.
 */
package cn.com.wo.mine.activity;

import android.view.View;
import android.widget.Toast;

class ChangePwdNetErrorRunnable
  implements Runnable
{
  final ChangePwdRunnable task;

  ChangePwdNetErrorRunnable(ChangePwdRunnable task)
  {
    this.task = task;
  }

  public void run()
  {
    Toast.makeText(this.task.activity.getApplicationContext(), "服务器连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
    this.task.activity.progressBar1.setVisibility(View.GONE);
  }
}
