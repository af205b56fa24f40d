/*
 * Second sign-up step. It receives the phone number in the "num" extra and asks for a password
 * twice. When the two entries match, it sends the number and password through UserRegHttp.register
 * on a worker thread. The outcome comes back through runOnUiThread as a success toast followed by
 * finish, the mapped first server message, or a server-unavailable toast.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.http.UserRegHttp;
import cn.com.wo.http.params.LoginParams;
import cn.com.wo.http.domain.TextPair;
import cn.com.wo.http.response.GenericResponse;
import cn.com.wo.util.ErrorMessages;
import cn.com.wo.util.NetworkUtils;
import cn.com.wo.view.ClearEditText;

import java.util.List;

public class UserRegSetPWDActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout backLayout;
	private ClearEditText passwordEdit,confirmEdit;
	private Button submitButton;
	/**
	 * phoneNum is set once in onCreate. message is written on the worker thread and read on the UI
	 * thread; it keeps an earlier value (null at first) when a response has no messages.
	 */
	private String phoneNum,message;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_set_pwd);
		// getExtras() returns null for an intent without extras, so this screen must be started
		// with the "num" extra, as UserRegActivity does.
		phoneNum = (String) getIntent().getExtras().get("num");
		passwordEdit = (ClearEditText) findViewById(R.id.userreg_id_setpwd);
		confirmEdit = (ClearEditText) findViewById(R.id.userreg_id_yanzhengma_setpwd);
		submitButton = (Button) findViewById(R.id.bt_userreg_setpwd);
		backLayout = (RelativeLayout) findViewById(R.id.rel_userreg_setpwd);
		submitButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_userreg_setpwd:
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				String password = passwordEdit.getText().toString().trim();
				String confirm = confirmEdit.getText().toString().trim();
				// Both fields must be non-empty and equal after trimming. For example, "abc " and
				// "abc" count as equal, while an empty field or a mismatch shows the re-enter
				// prompt.
				if (!(TextUtils.isEmpty(password)) && !(TextUtils.isEmpty(confirm))
						&&password.equals(confirm)) {
					submitPassword(phoneNum,password);
				}else {
					Toast.makeText(getApplicationContext(), "重新输入密码", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rel_userreg_setpwd:
			finish();
			break;
		}
	}

	private void submitPassword(final String phoneNum,final String password) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserRegHttp userRegHttp = new UserRegHttp();
				GenericResponse response = userRegHttp.register(getApplicationContext(),
						new LoginParams(getApplicationContext(), phoneNum,
								password));
				if (response != null) {
					boolean valid = response.isValid();
					List<TextPair> messages = response.getMessages();
					if (messages.size()>0) {
						TextPair textPair = messages.get(0);
						String key = textPair.getKey();
						// The message key is turned into display text through ErrorMessages, as on
						// the first sign-up screen.
						message = ErrorMessages.getErrorMessage(key);
					}
					// Only the valid case closes the screen. Both failure paths leave it open so
					// the user can try again.
					if (valid) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "注册成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								submitButton.setClickable(true);
								Toast.makeText(getApplicationContext(), message,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							submitButton.setClickable(true);
							Toast.makeText(getApplicationContext(), "服务器暂不可用，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
}
