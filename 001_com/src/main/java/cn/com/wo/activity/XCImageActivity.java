/*
 * Shows a fixed layout with an image and a back area. Tapping the back area closes the activity.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.wo.R;

public class XCImageActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout backLayout;
	private ImageView imageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xc_image_layout);
		initViews();
	}
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.xc_back_layout);
		imageView = (ImageView) findViewById(R.id.xc_image);
		backLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener, so it is the only case handled.
		switch (v.getId()) {
		case R.id.xc_back_layout:
			finish();
			break;

		}
	}
}
