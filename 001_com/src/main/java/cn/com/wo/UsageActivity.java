/*
 * Launch router with no layout of its own. It opens the first-launch guide while DataPreferences
 * reports a first run, otherwise the splash screen, and finishes itself in both cases.
 */
package cn.com.wo;

import android.content.Intent;
import android.os.Bundle;

import cn.com.wo.data.DataPreferences;

/**
 * 引导页面 判断是否第一次运行
 */
public class UsageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DataPreferences.getInstance(this).isFirstRun()) {
			startActivity(new Intent(this, FirstLaunchActivity.class));
			finish();
		}else {
			startActivity(new Intent(this, ShanPinActivity.class));
			finish();
		}
	}
}
