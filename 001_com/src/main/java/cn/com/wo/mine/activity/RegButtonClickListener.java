/*
 * Handles the register button. It stops with a toast when ConnectUtil reports no network or when
 * the trimmed number is empty. Otherwise it disables the button and starts RegHttp.
 */
package cn.com.wo.mine.activity;

import android.view.View;
import android.widget.Toast;

import cn.com.wo.util.ConnectUtil;

class RegButtonClickListener
  implements View.OnClickListener
{

	RegButtonClickListener(RegActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if(!ConnectUtil.IsNetWorkAvailble(activity.getApplicationContext()))
		{
			Toast.makeText(activity.getApplicationContext(), "\u8BF7\u8FDE\u63A5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
			return;
		}
		String userNumber = activity.user.getText().toString().trim();
		if(userNumber != null && userNumber.length() > 0)
		{
			// The button stays disabled until a fail or network-error runnable re-enables it. On
			// success the activity finishes instead, so a second tap cannot send the request
			// twice.
			activity.btButton.setClickable(false);
			activity.RegHttp(userNumber);
			return;
		} else
		{
			Toast.makeText(activity.getApplicationContext(), "\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u7801\u8FDB\u884C\u6CE8\u518C\u54E6", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	final RegActivity activity;
}
