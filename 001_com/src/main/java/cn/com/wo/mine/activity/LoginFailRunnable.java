/*
 * UI-thread handler for a login the server rejected. It re-enables the login button and toasts the
 * server message that UserLoginRunnable left in m_msgTxt.
 */
package cn.com.wo.mine.activity;

import android.widget.Toast;

class LoginFailRunnable
  implements Runnable
{

	LoginFailRunnable(UserLoginRunnable task)
	{
		this.task = task;
	}

	public void run()
	{
		task.activity.bt_login.setClickable(true);
		Toast.makeText(task.activity.getApplicationContext(), task.activity.m_msgTxt, Toast.LENGTH_SHORT).show();
	}

	final UserLoginRunnable task;
}
