/*
 * Shows a page built from the contact-us layout with a title bar reading 关于. Pressing the title
 * bar's back button finishes the activity.
 */
package cn.com.wo.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.wo.base.BaseActivity;
import cn.com.wo.R;

public class About extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_contact_us);
		ImageButton btn = (ImageButton) findViewById(R.id.titlebar_backbtn);
		TextView title = (TextView) findViewById(R.id.titlebar_title);
		title.setText("关于");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
