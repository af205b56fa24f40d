/*
 * UI-thread handler for a login call that returned no response. It makes the login button
 * clickable again so the user can retry, and shows a fixed toast.
 */
package cn.com.wo.mine.activity;

import android.widget.Toast;

class LoginNetErrorRunnable
  implements Runnable
{

	LoginNetErrorRunnable(UserLoginRunnable task)
	{
		this.task = task;
	}

	public void run()
	{
		task.activity.bt_login.setClickable(true);
		Toast.makeText(task.activity.getApplicationContext(), "\u670D\u52A1\u5668\u6682\u4E0D\u53EF\u7528\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5", Toast.LENGTH_SHORT).show();
	}

	final UserLoginRunnable task;
}
