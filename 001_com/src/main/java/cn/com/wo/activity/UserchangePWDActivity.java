/*
 * Lets a logged-in user change their password by entering the old password, a new one and a
 * confirmation. The click handler checks, in order, the AppConfig login flag, that no field is
 * empty, and that the two new entries match. Each check that fails shows its own toast. When all
 * pass, it shows the progress bar and calls PasswordChangeHttp.changePassword on a worker thread.
 * The result comes back through runOnUiThread, and each path hides the progress bar.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.http.PasswordChangeHttp;
import cn.com.wo.http.params.PasswordChangeParams;
import cn.com.wo.http.domain.TextPair;
import cn.com.wo.http.response.PlainResponse2;
import cn.com.wo.view.ClearEditText;

import java.util.List;

public class UserchangePWDActivity extends BaseActivity implements
		View.OnClickListener {
	private ClearEditText useroldpwd, usernewpwd, userchekpwd;
	private ProgressBar progressBar;
	private Button changepwd;
	private RelativeLayout backLayout;
	/**
	 * Holds the raw value text of the first server message, not a text mapped through
	 * ErrorMessages as on the sign-up screens. It keeps an earlier value (null at first) when no
	 * message arrives.
	 */
	private String message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		initViews();
	}

	private void initViews() {
		// 获取密码输入框
		useroldpwd = (ClearEditText) findViewById(R.id.useroldlogin_id);
		usernewpwd = (ClearEditText) findViewById(R.id.usernewlogin_pwd);
		userchekpwd = (ClearEditText) findViewById(R.id.userchecklogin_pwd);
		changepwd = (Button) findViewById(R.id.bt_userchange);
		progressBar = (ProgressBar) findViewById(R.id.changepwd_pro);
		backLayout = (RelativeLayout) findViewById(R.id.userchange_back);

		changepwd.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.userchange_back:
			finish();
			break;

		case R.id.bt_userchange:
			String phoneNumber = PreferenceStore.getInstance(
					getApplicationContext()).getPhoneNumber();
			String token = PreferenceStore.getInstance(
					getApplicationContext()).getToken();
			String oldpwd = useroldpwd.getText().toString().trim();
			String newpwd = usernewpwd.getText().toString().trim();
			String chekpwd = userchekpwd.getText().toString().trim();
			// The login flag is checked first, so a user who is not logged in sees the login
			// prompt even if every field is filled.
			if (AppConfig.isLoggedIn) {
				if (!TextUtils.isEmpty(oldpwd) && !TextUtils.isEmpty(newpwd)
						&& !TextUtils.isEmpty(chekpwd)) {
					// Since the confirmation must equal the new password, the confirmation can be
					// passed on below as the new password.
					if (newpwd.equals(chekpwd)) {
						progressBar.setVisibility(View.VISIBLE);
						// 请求数据
						changePassword(oldpwd,chekpwd);
					} else {
						Toast.makeText(getApplicationContext(), "新密码不一致，请重新输入",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请输入必须信息",
							Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(getApplicationContext(), "请先登录吧", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * PasswordChangeParams is built from the context, the old password and the new one. It runs
	 * off the UI thread, and every branch posts its UI work back with runOnUiThread.
	 */
	private void changePassword(final String oldpwd, final String chekpwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PasswordChangeHttp passwordChangeHttp = new PasswordChangeHttp();
				PlainResponse2 response = passwordChangeHttp.changePassword(getApplicationContext(), 
						new PasswordChangeParams(getApplicationContext(),oldpwd,chekpwd));
				if (response != null) {
					boolean valid = response.isValid();
					List<TextPair> messages = response.getMessages();
					if (messages.size()>0) {
						TextPair textPair = messages.get(0);
						// The value is shown as it stands, so the toast text is whatever the
						// server sent.
						message = textPair.getValue();
					}
					if (valid) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								Toast.makeText(getApplicationContext(), "重置密码成功", Toast.LENGTH_SHORT).show();
								// finish runs after the toast is queued, so the success message
								// still appears after the screen closes.
								finish();
							}
						});
					}else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
								progressBar.setVisibility(View.GONE);
							}
						});
					}
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "服务器连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
							progressBar.setVisibility(View.GONE);
						}
					});
				}
			}
		}).start();
	}
}
