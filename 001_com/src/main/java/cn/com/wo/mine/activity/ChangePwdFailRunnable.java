package cn.com.wo.mine.activity;

import android.widget.Toast;

class ChangePwdFailRunnable
  implements Runnable
{
  final ChangePwdRunnable task;

  ChangePwdFailRunnable(ChangePwdRunnable task)
  {
    this.task = task;
  }

  public void run()
  {
    Toast.makeText(this.task.activity.getApplicationContext(), this.task.activity.errorMsg, 0).show();
    this.task.activity.progressBar1.setVisibility(8);
  }
}
