/*
 * Common base for the app's activities. On creation it removes the title bar, locks portrait
 * orientation and creates a Handler that forwards each message to handleMsg. That Handler is
 * registered with MessageHandlerList under the activity's class name. Pause and resume report page
 * and session events to MobclickAgent, using a page name that TongJiUtil derives from the class
 * string.
 */
package cn.com.wo.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import cn.com.wo.message.MessageHandlerList;
import cn.com.wo.util.TongJiUtil;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements View.OnClickListener {
	public Handler mHandler;

	/**
	 * 处理消息队列
	 */

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleMsg(msg);
			}
		};
		MessageHandlerList.addHandler(getClass().getName(), mHandler);
	}

	/**
	 * Hook for subclasses to override. The base version reads the message code but acts on none.
	 */
	public void handleMsg(Message msg) {
		int what = msg.what;
	    
	}

	/**
	 * requestWindowFeature must run before any content view is set. That holds because onCreate
	 * calls this right after super.onCreate, before a subclass's setContentView.
	 */
	public void initSameAttribute() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onClick(View v) {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSameAttribute();
		initHandler();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page end is reported before the session pause, mirroring onResume, which starts the
		// session before the same page name.
		MobclickAgent.onPageEnd(TongJiUtil.getTongJiName(getClass().toString()));   //统计页面
		MobclickAgent.onPause(this);	
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TongJiUtil.getTongJiName(getClass().toString())); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("class", getClass().getSimpleName());
	}
}
