/*
 * Click listener for the title-bar back button; it finishes the RegActivity it was given.
 */
package cn.com.wo.mine.activity;

import android.view.View;

class RegBackClickListener
  implements View.OnClickListener
{

	RegBackClickListener(RegActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}

	final RegActivity activity;
}
