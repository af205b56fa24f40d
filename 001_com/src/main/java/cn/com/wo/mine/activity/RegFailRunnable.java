/*
 * UI-thread handler for a rejected registration. It re-enables the register button and toasts the
 * server message held in m_msgTxt.
 */
package cn.com.wo.mine.activity;

import android.widget.Toast;

class RegFailRunnable
  implements Runnable
{

	RegFailRunnable(RegHttpRunnable task)
	{
		this.task = task;
	}

	public void run()
	{
		task.activity.btButton.setClickable(true);
		Toast.makeText(task.activity.getApplicationContext(), task.activity.m_msgTxt, Toast.LENGTH_SHORT).show();
	}

	final RegHttpRunnable task;
}
