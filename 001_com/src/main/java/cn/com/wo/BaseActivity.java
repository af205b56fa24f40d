/*
 * Base screen that keeps itself as context and reports every pause and resume to MobclickAgent. It
 * starts a page on resume and ends it on pause, using the name TongJiUtil derives from the runtime
 * class.
 */
package cn.com.wo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.com.wo.util.TongJiUtil;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity{ 

Context context;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	} 
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TongJiUtil.getTongJiName(getClass().toString()));
	    MobclickAgent.onPause(this);
	    
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TongJiUtil.getTongJiName(getClass().toString()));
	    MobclickAgent.onResume(this);
	}
	
}
