/*
 * Login screen that links to registration and password reset. On login it reads the trimmed number
 * and password, disables the button and runs UserLoginRunnable on a new thread. After a successful
 * login, that runnable calls getUserFlow, which runs UseFlowRunnable on another thread; only the
 * flow result closes the screen. Every failure handler re-enables bt_login. m_msgTxt carries the
 * first server message from whichever worker ran last to the fail toasts.
 */
package cn.com.wo.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.base.BaseActivity;
import cn.com.wo.R;
import cn.com.wo.util.ConnectUtil;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UserLoginActivity";
	String userString;
	String pwdString;
	/**
	 * Written on worker threads by UserLoginRunnable and UseFlowRunnable, and read on the UI
	 * thread by the fail runnables.
	 */
	String m_msgTxt;
	private ImageButton bt_title_back;
	private EditText user, pwd_ed;
	private TextView reg, pwd;
	Button bt_login;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		initView();
	}

	private void initView() {
		reg = (TextView) findViewById(R.id.reg);
		pwd = (TextView) findViewById(R.id.pwdseting);
		user = (EditText) findViewById(R.id.user);
		pwd_ed = (EditText) findViewById(R.id.pwd);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_title_back = (ImageButton) findViewById(R.id.bt_title_backtolast);
		((TextView) findViewById(R.id.title_text)).setText("登录");
		/*
		 * 返回按钮
		 */
		bt_title_back.setOnClickListener(this);
		reg.setOnClickListener(this);
		pwd.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reg:
			// Clears the typed password before opening registration, and below before opening
			// password reset; the number stays.
			pwd_ed.setText("");
			startActivity(new Intent(this, RegActivity.class));
			break;
		case R.id.pwdseting:
			pwd_ed.setText("");
			startActivity(new Intent(this, UserReSetActivity.class));
			break;
		case R.id.bt_title_backtolast:
			this.finish();
			break;
		case R.id.bt_login:
			if (!ConnectUtil.IsNetWorkAvailble(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "请连接网络",
						Toast.LENGTH_SHORT).show();
			} else {
				userString = user.getText().toString().trim();
				pwdString = pwd_ed.getText().toString().trim();
				// Disabled before the thread starts so a second tap cannot send another login.
				// Empty fields are sent as they are.
				bt_login.setClickable(false);

				LoginHttp(userString, pwdString);
			}
			break;
		default:
			break;
		}
	}

	private void LoginHttp(final String userNum, final String userPwd) {
		(new Thread(new UserLoginRunnable(this, userNum, userPwd))).start();
	}

	final void getUserFlow() {
		(new Thread(new UseFlowRunnable(this))).start();
	}

}
