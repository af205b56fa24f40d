/*
 * Android screen that only inflates the add_new_address layout after the base activity's onCreate.
 */
package cn.com.wo.activity;

import android.os.Bundle;

import cn.com.wo.R;
import cn.com.wo.base.BaseActivity;

public class AddNewAddressActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_address);
	}
}
