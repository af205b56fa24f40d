/*
 * UI-thread handler for a successful registration. It shows a fixed toast and finishes RegActivity
 * without re-enabling the button.
 */
package cn.com.wo.mine.activity;

import android.widget.Toast;

class RegSuccessRunnable
  implements Runnable
{

	RegSuccessRunnable(RegHttpRunnable task)
	{
		this.task = task;
	}

	public void run()
	{
		Toast.makeText(task.activity.getApplicationContext(), "\u6CE8\u518C\u6210\u529F", Toast.LENGTH_SHORT).show();
		task.activity.finish();
	}

	final RegHttpRunnable task;
}
