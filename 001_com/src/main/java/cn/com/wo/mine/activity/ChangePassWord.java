/*
 * Screen for changing a password. It reads the old password, the new one and the repeated new one,
 * and checks that the two new entries match. It then shows a spinner and hands the request to a
 * ChangePwdRunnable on a background thread. That runnable reports back by posting one of three UI
 * runnables. Each of them reads errorMsg and progressBar1 from this activity, hides the spinner
 * and shows a toast, and the success one also closes the screen.
 */
package cn.com.wo.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;

public class ChangePassWord extends Activity implements View.OnClickListener {
	private ImageView bt_title_back;
	private TextView title_text;
	private EditText user_old, user_new, user_new_check;
	private Button bt_changepwd;
	/**
	 * Set on the worker thread by ChangePwdRunnable from the first server message and read by
	 * ChangePwdFailRunnable. It is package-visible so those classes can reach it.
	 */
	String errorMsg;
	ProgressBar progressBar1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		initView();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("密码修改");
		user_old = (EditText) findViewById(R.id.user_old);
		user_new = (EditText) findViewById(R.id.user_new);
		bt_title_back = (ImageView) findViewById(R.id.bt_title_backtolast);
		user_new_check = (EditText) findViewById(R.id.user_new_check);
		bt_changepwd = (Button) findViewById(R.id.bt_changepwd);
		progressBar1 = (ProgressBar) findViewById(R.id.pb_changepwd);
		bt_changepwd.setOnClickListener(this);
		bt_title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_title_backtolast:
			this.finish();
			break;
		case R.id.bt_changepwd:
			String userold = user_old.getText().toString().trim();
			String usernew = user_new.getText().toString().trim();
			String usernewcheck = user_new_check.getText().toString().trim();
			// Only the two new entries are compared, after trimming. The old password is sent as
			// typed, even when it is empty.
			if ((usernewcheck.equals(usernew))) {
				progressBar1.setVisibility(View.VISIBLE);
				ChangePWDHttp(userold, usernew);
			} else {
				Toast.makeText(getApplicationContext(), "需要修改的密码不一致，请重新输入",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Each click starts a new thread. The button stays clickable, so every further click sends
	 * another request.
	 */
	private void ChangePWDHttp(final String oldPwd, final String newPwd) {
		(new Thread(new ChangePwdRunnable(this, oldPwd, newPwd))).start();
	}


}
