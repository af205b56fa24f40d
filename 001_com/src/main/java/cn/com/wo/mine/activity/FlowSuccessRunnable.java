/*
 * UI-thread handler for a successful flow query, the last step of login. It shows a fixed toast
 * and closes UserLoginActivity.
 */
package cn.com.wo.mine.activity;

import android.widget.Toast;

class FlowSuccessRunnable
  implements Runnable
{

	FlowSuccessRunnable(UseFlowRunnable task)
	{
		this.task = task;
	}

	public void run()
	{
		Toast.makeText(task.activity.getApplicationContext(), "\u767B\u9646\u6210\u529F", Toast.LENGTH_SHORT).show();
		task.activity.finish();
	}

	final UseFlowRunnable task;
}
