package cn.com.wo.mine.activity;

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
    this.task.activity.progressBar1.setVisibility(8);
    Toast.makeText(this.task.activity.getApplicationContext(), "重置密码成功", 0).show();
    this.task.activity.finish();
  }
}
