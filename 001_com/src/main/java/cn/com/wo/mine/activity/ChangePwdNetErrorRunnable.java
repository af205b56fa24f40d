package cn.com.wo.mine.activity;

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
    Toast.makeText(this.task.activity.getApplicationContext(), "服务器连接失败，请稍后再试", 0).show();
    this.task.activity.progressBar1.setVisibility(8);
  }
}
