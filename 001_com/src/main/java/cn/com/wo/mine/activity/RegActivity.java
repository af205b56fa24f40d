/*
 * Registration screen that takes a user number and sends it to the server, with its click
 * listeners kept in separate classes. RegButtonClickListener checks the input and calls RegHttp.
 * RegHttp runs RegHttpRunnable on a new thread, which posts a success, failure or network-error
 * runnable back onto the UI thread.
 */
package cn.com.wo.mine.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.wo.base.BaseActivity;
import cn.com.wo.R;

public class RegActivity extends BaseActivity {
	EditText user;
	Button btButton;
	/**
	 * Filled by RegHttpRunnable from the first server message and shown by RegFailRunnable.
	 */
	String m_msgTxt;
	private ImageButton bt_title_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initView();
	}

	private void initView() {
		user = (EditText) findViewById(R.id.user_reg);
		btButton = (Button) findViewById(R.id.bt_login);
		bt_title_back = (ImageButton) findViewById(R.id.bt_title_backtolast);
		((TextView) findViewById(R.id.title_text)).setText("注册");
		/*
		 * 返回按钮
		 */
		bt_title_back.setOnClickListener(new RegBackClickListener(this));
		btButton.setOnClickListener(new RegButtonClickListener(this));
	}

	final void RegHttp(final String userNum) {
		(new Thread(new RegHttpRunnable(this, userNum))).start();
	}

}
