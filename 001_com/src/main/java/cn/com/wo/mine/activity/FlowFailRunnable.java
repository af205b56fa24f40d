/*
 * UI-thread handler for a failed flow query after login. It re-enables the login button and toasts
 * the server message kept in m_msgTxt.
 */
package cn.com.wo.mine.activity;

import android.widget.Toast;

class FlowFailRunnable
  implements Runnable
{

	FlowFailRunnable(UseFlowRunnable task)
	{
		this.task = task;
	}

	public void run()
	{
		task.activity.bt_login.setClickable(true);
		Toast.makeText(task.activity.getApplicationContext(), task.activity.m_msgTxt, Toast.LENGTH_SHORT).show();
	}

	final UseFlowRunnable task;
}
