/*
 * Runs the SMS-code login screen in two steps: a tap on the send button requests a code for the
 * entered phone number, and a tap on login submits the number and code. requestSmsCode and login
 * each make their network call on a new thread and post view changes back with runOnUiThread.
 * After a code is sent, the CodeCountDownTimer built in bindViews keeps the send button disabled
 * for 40 seconds with a seconds countdown. A successful login stores the number, token and month,
 * starts a device report through sendRegistrationInfo and reportDevice, sets the login flag,
 * broadcasts the login action and finishes the activity.
 */
package cn.com.wo.fragment;

import cn.com.wo.base.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.activity.UserRegActivity;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.http.DeviceRegisterHttp;
import cn.com.wo.http.HomeAdSimpleHttp;
import cn.com.wo.http.SsoLoginHttp;
import cn.com.wo.http.domain.TextPair;
import cn.com.wo.http.params.ChangePwdParams;
import cn.com.wo.http.params.DeviceRegisterParams;
import cn.com.wo.http.params.PhoneParams;
import cn.com.wo.http.response.BasicResponse;
import cn.com.wo.http.response.NoOpResponse;
import cn.com.wo.http.response.TokenResponse;
import cn.com.wo.util.AppUtils;
import cn.com.wo.util.DateUtils;
import cn.com.wo.util.ErrorMessages;
import cn.com.wo.util.GuardHelper;
import cn.com.wo.util.NetworkUtils;
import cn.com.wo.view.ClearEditText;
import cn.jpush.android.api.JPushInterface;

import java.util.List;

public class SmsLoginFragment extends BaseFragment implements
        View.OnClickListener {
    private ClearEditText codeInput;
    private ClearEditText accountInput;

    private Button sendCodeButton;
    private Button loginButton;
    private TextView registerLink;
    private ProgressBar progressBar;

    /**
     * Filled on a login worker thread from the first server message key and shown in the login
     * failure toast; an empty message list leaves the previous value.
     */
    private String errorMessage;
    private String smsMessage;

    /**
     * Created in bindViews and started from the UI thread after each successful code request.
     */
    private SmsLoginFragment.CodeCountDownTimer resendTimer;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View v = inflater.inflate(R.layout.user_login_sms, null);
        bindViews(v);
        return v;
    }

    private void bindViews(View view) {
        codeInput = (ClearEditText) view
                .findViewById(R.id.user_login_sms_code);
        accountInput = (ClearEditText) view
                .findViewById(R.id.user_login_code_num);
        sendCodeButton = (Button) view.findViewById(R.id.user_login_smscode_bt);
        progressBar = (ProgressBar) view
                .findViewById(R.id.progressBar_login_sms);
        loginButton = (Button) view.findViewById(R.id.User_login_bt);
        registerLink = (TextView) view.findViewById(R.id.userlogin_re);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        // 40000 ms in total with 1000 ms ticks; onTick shows whole seconds by integer division, so
        // roughly 39990 ms left shows 39, and onFinish fires after 40 seconds.
        resendTimer = new SmsLoginFragment.CodeCountDownTimer(
                40000, 1000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_smscode_bt:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    String account = accountInput.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        Toast.makeText(getActivity(), "请输入手机号码",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The send button is disabled before the request starts, so repeated taps
                        // cannot start parallel requests. It is re-enabled only by a failure
                        // callback or, after success, by the timer's onFinish.
                        progressBar.setVisibility(View.VISIBLE);
                        sendCodeButton.setClickable(false);
                        requestSmsCode(account);
                    }
                } else {
                    Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.User_login_bt:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    String account = accountInput.getText().toString().trim();
                    String code = codeInput.getText().toString().trim();

                    if (!TextUtils.isEmpty(account)
                            && !TextUtils.isEmpty(code)) {
                        // login returns at once because it only starts a thread; the progress bar
                        // and disabled button stay until a failure callback restores them or the
                        // activity finishes.
                        login(account, code);

                        progressBar.setVisibility(View.VISIBLE);
                        loginButton.setClickable(false);
                    } else {
                        Toast.makeText(getActivity(), "账号、密码或验证码不能为空",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.userlogin_re:
                startActivity(new Intent(getActivity(), UserRegActivity.class));
                break;
        }
    }

    private void requestSmsCode(final String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HomeAdSimpleHttp smsCodeHttp = new HomeAdSimpleHttp();
                // getActivity() is read on the worker thread at the moment the request is built.
                BasicResponse response = smsCodeHttp.requestSmsCode(getActivity(),
                        new PhoneParams(getActivity(), account));
                // Read after the request returns; if the fragment has detached by then,
                // getActivity() is null and the thread exits without touching any view.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (response != null) {
                    final boolean result = response.isValid();
                    List<TextPair> messages = response.getMessages();
                    // Only the first message is mapped to text through ErrorMessages; any further
                    // messages are ignored.
                    if (messages.size() > 0) {
                        TextPair m = messages.get(0);
                        String code = m.getKey();
                        smsMessage = ErrorMessages.getErrorMessage(code);
                    }
                    // On success the send button stays disabled, because resendTimer takes over:
                    // each tick keeps it unclickable and onFinish re-enables it.
                    if (result) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "验证码获取成功",
                                        Toast.LENGTH_SHORT).show();
                                resendTimer.start();
                            }
                        });
                    } else {
                        // A rejected request and a null response both re-enable the send button
                        // and show the same failure toast, so the user can ask again at once.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                sendCodeButton.setClickable(true);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "验证码获取失败",
                                        Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendCodeButton.setClickable(true);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(activity, "验证码获取失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    });

                }

            }
        }).start();
    }

    /**
     * Each step calls getActivity() again on the worker thread, so every call sees whatever
     * activity the fragment is attached to at that moment.
     */
    private void login(final String account, final String yzm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SsoLoginHttp loginHttp = new SsoLoginHttp();
                TokenResponse response = loginHttp.login(getActivity(),
                        new ChangePwdParams(getActivity(), account, yzm, null, null));
                if (response != null) {
                    boolean result = response.isValid();
                    final String status = response.status;
                    final String token = response.token;
                    Log.i("sso", "status: " + status);

                    List<TextPair> messages = response.getMessages();
                    if (messages.size() > 0) {
                        TextPair m = messages.get(0);
                        String code = m.getKey();
                        errorMessage = ErrorMessages.getErrorMessage(code);
                    }

                    // Success needs both isValid() and a status of exactly "1"; a valid response
                    // with any other status takes the failure branch and shows errorMessage.
                    if (result && status.equals("1")) {
                        // The account, token and current year-month are stored before
                        // sendRegistrationInfo runs, because it reads the phone number back from
                        // the preference store as the mobile value.
                        PreferenceStore.getInstance(getActivity())
                                .setPhoneNumber(account);
                        PreferenceStore.getInstance(getActivity())
                                .setToken(token);
                        PreferenceStore.getInstance(getActivity())
                                .setTokenMonth(DateUtils.getYearPlusMonth());


                        sendRegistrationInfo();
                        AppConfig.isLoggedIn = true;

                        GuardHelper.login(getActivity(), account, token);

                        Intent intent = new Intent();
                        intent.setAction(AppConfig.loginAction);
                        // Components listening for AppConfig.loginAction learn of the login
                        // through this broadcast, sent after the login flag and the guard login
                        // are set.
                        getActivity().sendBroadcast(intent);

                        getActivity().finish();
                    } else {
                        // View changes must run on the main thread, so they are posted there;
                        // re-enabling the login button allows another attempt.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginButton.setClickable(true);
                                AppConfig.isLoggedIn = false;

                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), errorMessage,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } else {
                    // A null response means no usable reply came back, so a fixed
                    // server-unavailable toast is shown instead of a mapped message.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            loginButton.setClickable(true);

                            AppConfig.isLoggedIn = false;

                            Toast.makeText(getActivity(), "服务器暂不可用，请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        }).start();

    }
    /**
     * Inner rather than static, so its callbacks can reach sendCodeButton and the fragment's
     * isAdded() and getResources(). Because it is built in bindViews on the main thread, its
     * callbacks also arrive there.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // isAdded() guards getResources() and the button, since a detached fragment has no
            // resources to read; the timer itself keeps counting either way.
            if (isAdded()) {
                sendCodeButton.setTextColor(getResources().getColor(
                        R.color.juhong));
                sendCodeButton.setText("重新验证");
                sendCodeButton.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isAdded()) {
                // Disabled again on every tick so the button stays locked for the whole countdown,
                // whatever state it had before.
                sendCodeButton.setClickable(false);
                sendCodeButton.setTextColor(getResources().getColor(
                        R.color.huise));
                // Integer division drops the remainder, so 12800 ms left shows 12 followed by the
                // seconds unit.
                sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
            }

        }
    }

    // Reports the device and push registration details to the server
    private void reportDevice(final String registrationId,
                              final String imei1, final String imei2, final String imei3,
                              final String longitude, final String latitude,
                              final String softVersion, final String clientId,
                              final String imsi, final String mobile,
                              final String brand, final String model) {

        // Runs on its own thread and only logs the result; nothing in the UI or login state waits
        // for or depends on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceRegisterHttp registerHttp = new DeviceRegisterHttp();
                NoOpResponse response = registerHttp.register(getActivity(),
                        new DeviceRegisterParams(getActivity(), registrationId,
                                imei1, imei2, imei3, longitude, latitude,
                                softVersion, clientId, imsi, mobile, brand,
                                model));
                if (response != null) {
                    if (response.isValid()) {
                        Log.i("Messer", "023 success");
                    } else {
                        Log.i("Messer", "023 fffffff");
                    }
                } else {
                    Log.i("Messer", "023 ==null");
                }
            }
        }).start();

    }

    /**
     * Gathers the stored location, device details from AppUtils and the push registration ID, then
     * passes them to reportDevice with a client id of "1". It is called from the login worker
     * thread, so these lookups happen off the main thread.
     */
    private void sendRegistrationInfo() {
        String longitude = PreferenceStore.getInstance(getActivity())
                .getLongitude();
        String latitude = PreferenceStore.getInstance(getActivity())
                .getLatitude();
        String softVersion = AppUtils.getAppVersionName(getActivity());
        String brand = AppUtils.getBrand(getActivity());
        String imei = AppUtils.getImei(getActivity());
        String imsi = AppUtils.getImsi(getActivity());
        String model = AppUtils.getModel(getActivity());
        AppUtils.getDeviceId(getActivity());
        String sdkversion = AppUtils.getOsVersion(getActivity());

        String registrationId = JPushInterface
                .getRegistrationID(getActivity());

        reportDevice(registrationId, imei, imsi, imei, longitude, latitude,
                softVersion, "1", sdkversion,
                PreferenceStore.getInstance(getActivity()).getPhoneNumber(),
                brand, model);
    }
}
