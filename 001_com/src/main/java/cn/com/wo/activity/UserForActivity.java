/*
 * Runs the password-reset screen, where the user enters a phone number, asks for an SMS code and
 * then submits the number with the code. Tapping the code button starts a 60-second countdown on
 * that button and requests the SMS on a worker thread. Submitting checks the code on a worker
 * thread first, and only an accepted code leads to the reset request. Each network call runs on
 * its own thread and hands its result back through runOnUiThread. The message fields are written
 * on the worker thread before the UI runnable that shows them is posted.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.http.HomeAdHttp;
import cn.com.wo.http.HomeAdSimpleHttp;
import cn.com.wo.http.UserResetHttp;
import cn.com.wo.http.domain.TextPair;
import cn.com.wo.http.params.PhoneNumUpdateParams;
import cn.com.wo.http.params.PhoneParams;
import cn.com.wo.http.params.RndCodeParams;
import cn.com.wo.http.response.BasicResponse;
import cn.com.wo.http.response.EmptyResponse;
import cn.com.wo.http.response.SimpleResponse;
import cn.com.wo.util.ServiceLocator;

import java.util.List;

public class UserForActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout backLayout;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button submitButton;
	private Button codeButton;
	private ProgressBar progressBar;
	/**
	 * Holds the first resource value of the latest code-check response; if a response has an empty
	 * list, the value from an earlier response stays.
	 */
	private String verifyMessage;
	private String codeMessage;
	private ResendTimer resendTimer;
	private String resetMessage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.user_for);
		phoneEdit=(EditText) findViewById(R.id.userfor_id);
		submitButton=(Button) findViewById(R.id.bt_userfor);
		codeButton=(Button) findViewById(R.id.reg_yanzhengma_bt_for);
		codeEdit=(EditText) findViewById(R.id.userreg_id_yanzhengma_for);
		backLayout=(RelativeLayout) findViewById(R.id.userfor_back);
		progressBar=(ProgressBar) findViewById(R.id.progressBar4);
		// Counts down 60 000 ms in 1 000 ms steps; onTick shows whole seconds by integer division,
		// e.g. 42 300 ms left gives "42秒".
		resendTimer=new ResendTimer(60 * 1000, 1000);
		submitButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		codeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_userfor:
			// Network availability is checked before any input, so an offline tap only shows a
			// toast.
			if (ServiceLocator.isNetworkAvailable(getApplicationContext())) {
				String phone = phoneEdit.getText().toString().trim();
				String verifyCode = codeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
					Toast.makeText(getApplicationContext(),
							"请输入手机号码或验证码", Toast.LENGTH_SHORT).show();
				} else {
					progressBar.setVisibility(View.VISIBLE);
					// Submit stays unclickable while the check and reset run; each failure branch
					// below makes it clickable again, and success finishes the activity.
					submitButton.setClickable(false);
					verifyCodeAndReset(phone, verifyCode);
				}
			} else {
				Toast.makeText(getApplicationContext(), "请连接网络",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.reg_yanzhengma_bt_for:
			if (ServiceLocator.isNetworkAvailable(getApplicationContext())) {
				String phone = phoneEdit.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getApplicationContext(), "请输入手机号码",
							Toast.LENGTH_SHORT).show();
				} else {
					progressBar.setVisibility(View.VISIBLE);
					// The countdown starts before the request's result is known, so the code
					// button stays locked for the full minute whatever the outcome.
					resendTimer.start();
					requestVerifyCode(phone);

				}
			} else {
				Toast.makeText(getApplicationContext(), "请连接网络",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.userfor_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Called only from the code-check worker thread after the code is accepted, and it starts a
	 * second thread of its own; the progress bar stays visible across both.
	 */
	private void resetPassword(final String phone) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				UserResetHttp http = new UserResetHttp();
				EmptyResponse response = http.resetPassword(
						getApplicationContext(), new PhoneNumUpdateParams(
								getApplicationContext(), phone));
				if (response != null) {
					boolean responseOkay = response.isValid();
					// The first resource entry carries the server's message, which the failure
					// toast shows.
					List<TextPair> resourceList = response.getResourceList();
					if (resourceList.size() > 0) {
						TextPair resource = resourceList.get(0);
						resetMessage = resource.getValue();
					}
					if (responseOkay) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								Toast.makeText(getApplicationContext(),
										"重置成功请等待短信", Toast.LENGTH_SHORT).show();
								// Success closes the screen, so the submit button is not unlocked
								// on this path.
								finish();
							}
						});
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								submitButton.setClickable(true);
								Toast.makeText(getApplicationContext(),
										resetMessage, Toast.LENGTH_SHORT)
										.show();
							}
						});
					}

				} else {
					// A null response means no usable reply, so a fixed message replaces the
					// server text.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
							submitButton.setClickable(true);
							Toast.makeText(getApplicationContext(), "服务器暂不可用，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	// Checks the SMS code first and only requests the reset when it is accepted.
	private void verifyCodeAndReset(final String phone, final String verifyCode) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HomeAdHttp http = new HomeAdHttp();
				SimpleResponse checkResult = http.checkSmsCode(
						getApplicationContext(), new RndCodeParams(
								getApplicationContext(), phone, verifyCode));
				if (checkResult != null) {
					boolean valid = checkResult.isValid();
					List<TextPair> resourceList = checkResult.getResourceList();
					if (resourceList.size() > 0) {
						TextPair resource = resourceList.get(0);
						verifyMessage = resource.getValue();
					}
					if (valid) {
						// The reset is requested only when the server accepts the code; the UI
						// remains locked until resetPassword posts its own result.
						resetPassword(phone);
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								submitButton.setClickable(true);
								progressBar.setVisibility(View.GONE);
								Toast.makeText(getApplicationContext(),
										verifyMessage, Toast.LENGTH_SHORT)
										.show();
							}
						});
					}

				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							submitButton.setClickable(true);
							progressBar.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "数据返回失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Runs on its own thread and only reports the outcome; the countdown started by the caller
	 * keeps running whether or not the request succeeds.
	 */
	private void requestVerifyCode(final String phone) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HomeAdSimpleHttp http = new HomeAdSimpleHttp();
				BasicResponse checkResult = http.requestSmsCode(
						getApplicationContext(), new PhoneParams(
								getApplicationContext(), phone));
				if (checkResult != null) {
					boolean valid = checkResult.isValid();
					List<TextPair> resourceList = checkResult.getResourceList();
					if (resourceList.size() > 0) {
						TextPair resource = resourceList.get(0);
						codeMessage = resource.getValue();
					}
					if (valid) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										"验证码获取成功", Toast.LENGTH_SHORT).show();
								progressBar.setVisibility(View.GONE);
							}
						});
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A refused request shows the server's message from the first
								// resource entry, re-enables the submit button and hides the
								// progress bar.
								submitButton.setClickable(true);
								Toast.makeText(getApplicationContext(),
										codeMessage, Toast.LENGTH_SHORT).show();
								progressBar.setVisibility(View.GONE);
							}
						});
					}

				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "数据返回失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Inner class, so its callbacks change codeButton on the activity that created it.
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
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
			// Every tick locks and greys the button; only onFinish restores its colour, text and
			// clickability.
			codeButton.setClickable(false);
			codeButton.setTextColor(getResources().getColor(
							R.color.huise));
			codeButton.setText(millisUntilFinished / 1000 + "秒");
		}

	}



}
