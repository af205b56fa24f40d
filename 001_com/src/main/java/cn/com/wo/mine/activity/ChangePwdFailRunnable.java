/*
 * Runs on the UI thread after the server rejected a password change. It shows the message stored
 * in the activity's errorMsg and hides the spinner.
 */
package cn.com.wo.mine.activity;

import android.view.View;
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
    Toast.makeText(this.task.activity.getApplicationContext(), this.task.activity.errorMsg, Toast.LENGTH_SHORT).show();
    this.task.activity.progressBar1.setVisibility(View.GONE);
  }
}
