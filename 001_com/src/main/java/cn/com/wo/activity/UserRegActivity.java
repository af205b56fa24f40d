/*
 * Runs the first step of sign-up. The user enters a phone number, asks for an SMS code, then
 * submits the number together with the code. Each button checks the network and the input on the
 * UI thread, shows the progress bar and starts a worker thread that calls an HTTP helper. Results
 * come back as toasts through runOnUiThread. A successful code request starts a countdown that
 * locks the code button. A valid code opens UserRegSetPWDActivity with the number and closes this
 * screen.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.http.HomeAdHttp;
import cn.com.wo.http.HomeAdSimpleHttp;
import cn.com.wo.http.params.PhoneParams;
import cn.com.wo.http.params.RndCodeParams;
import cn.com.wo.http.response.BasicResponse;
import cn.com.wo.http.response.SimpleResponse;
import cn.com.wo.http.domain.TextPair;
import cn.com.wo.util.ErrorMessages;
import cn.com.wo.util.NetworkUtils;

import java.util.List;

public class UserRegActivity extends BaseActivity implements View.OnClickListener {

	private Button registerButton;
	private EditText userIdField;
	private TextView codeText;
	private RelativeLayout backLayout;
	/**
	 * Created once in onCreate and started again after each successful code request.
	 */
	private CodeCountDownTimer countDownTimer;
	private Button codeButton;
	private ProgressBar progressBar;
	/**
	 * Both message fields hold the text mapped from the server's first message key. They keep
	 * their last value (null at first) when a response carries no messages.
	 */
	private String registerMessage;
	private String codeMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reg);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		userIdField = (EditText) findViewById(R.id.userreg_id);
		registerButton = (Button) findViewById(R.id.bt_userreg);
		backLayout = (RelativeLayout) findViewById(R.id.userreg_back);
		codeButton = (Button) findViewById(R.id.reg_yanzhengma_bt);
		codeText = (TextView) findViewById(R.id.userreg_id_yanzhengma);

		// The timer runs 60000 ms and ticks every 1000 ms, so the code button counts down in whole
		// seconds for one minute.
		countDownTimer = new CodeCountDownTimer(60 * 1000, 1 * 1000);

		registerButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		codeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_userreg:
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				String userId = userIdField.getText().toString().trim();
				String yanzhengma = codeText.getText().toString().trim();
				// Both the phone number and the code must be non-empty after trimming. If either
				// is empty, the same prompt is shown and no request is sent.
				if (userId == null || userId.length() <= 0
						|| TextUtils.isEmpty(yanzhengma)) {
					Toast.makeText(getApplicationContext(), "请输入验证码",
							Toast.LENGTH_SHORT).show();
				} else {
					// The failure paths in register hide this bar again. On success the activity
					// finishes instead.
					progressBar.setVisibility(View.VISIBLE);
					register(userId, yanzhengma);
				}
			} else {
				Toast.makeText(getApplicationContext(), "请连接网络",
						Toast.LENGTH_SHORT).show();
			}
			break;

		// The code request needs only the phone number. The code field is not read here.
		case R.id.reg_yanzhengma_bt:
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				String phoneNum = userIdField.getText().toString().trim();
				if (phoneNum == null || phoneNum.length() <= 0) {
					Toast.makeText(getApplicationContext(), "请输入手机号码",
							Toast.LENGTH_SHORT).show();
				} else {
					progressBar.setVisibility(View.VISIBLE);
					requestCode(phoneNum);
				}
			} else {
				Toast.makeText(getApplicationContext(), "请连接网络",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.userreg_back:
			finish();
			break;
		}
	}

	/**
	 * Runs the request on a worker thread. When the response is null the progress bar is hidden
	 * and a failure message is shown.
	 */
	private void register(final String userId, final String yanzhengma) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HomeAdHttp homeAdHttp = new HomeAdHttp();
				// RndCodeParams carries the context, the typed number and the typed code.
				SimpleResponse response = homeAdHttp.checkSmsCode(
						getApplicationContext(), new RndCodeParams(
								getApplicationContext(), userId, yanzhengma));
				if (response != null) {
					boolean valid = response.isValid();
					List<TextPair> messages = response.getMessages();
					// registerMessage holds the display text for the first message key. It is written
					// here on the worker thread and read on the UI thread.
					if (messages.size() > 0) {
						String key = messages.get(0).getKey();
						registerMessage = ErrorMessages.getErrorMessage(key);
					}
					// On success the number goes to the next screen as extra "num", which
					// UserRegSetPWDActivity reads in onCreate. This screen then finishes, so Back
					// does not return to it.
					if (valid) {
						Intent intent = new Intent(UserRegActivity.this,
								UserRegSetPWDActivity.class);
						intent.putExtra("num", userId);
						startActivity(intent);
						finish();
					} else {
						// The toast and the view change must run on the UI thread, so they are
						// posted there from the worker.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								Toast.makeText(getApplicationContext(), registerMessage,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				} else {
					showRequestFailed();
				}
			}
		}).start();
	}

	/** Hides the progress bar and tells the user that the request got no response. */
	private void showRequestFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "请求失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Same pattern as register; the mapped message is kept in codeMessage and shown on failure.
	 */
	private void requestCode(final String phoneNum) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HomeAdSimpleHttp homeAdSimpleHttp = new HomeAdSimpleHttp();
				// PhoneParams carries only the context and the phone number.
				BasicResponse response = homeAdSimpleHttp.requestSmsCode(
						getApplicationContext(), new PhoneParams(
								getApplicationContext(), phoneNum));
				if (response != null) {
					boolean valid = response.isValid();
					List<TextPair> messages = response.getMessages();
					if (messages.size() > 0) {
						String key = messages.get(0).getKey();
						codeMessage = ErrorMessages.getErrorMessage(key);
					}
					if (valid) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								Toast.makeText(getApplicationContext(),
										"验证码获取成功", Toast.LENGTH_SHORT).show();
								// The countdown starts only after a valid response, so the button
								// stays usable while the request is in flight or after it fails.
								countDownTimer.start();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								registerButton.setClickable(true);
								Toast.makeText(getApplicationContext(),
										codeMessage, Toast.LENGTH_SHORT).show();
							}
						});
					}
				} else {
					showRequestFailed();
				}
			}
		}).start();
	}

	/**
	 * onTick locks and greys the code button and shows the seconds left. onFinish makes it
	 * clickable again with a retry label in the juhong colour.
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			codeButton
					.setTextColor(getResources().getColor(R.color.juhong));
			codeButton.setText("重新验证");
			codeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			codeButton.setClickable(false);
			codeButton.setTextColor(getResources().getColor(R.color.huise));
			// Integer division drops the remainder, so 45300 ms left is shown as "45秒".
			codeButton.setText(millisUntilFinished / 1000
					+ "秒");
		}
	}
}
