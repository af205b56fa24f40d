/*
 * Runs the password-style login screen: onCreateView inflates the layout, and bindViews wires the
 * login button and two links to onClick. A login tap checks the network and both trimmed fields,
 * then login sends the account and code on a worker thread while the button is locked and the
 * progress bar shown. On success the phone number, token and token month are stored, and
 * sendRegistrationInfo starts a device report on another thread through reportDevice. The login
 * flag is then set, a login broadcast goes out and the host activity finishes. On failure the UI
 * is unlocked on the main thread and a toast explains why.
 */
package cn.com.wo.fragment;

import cn.com.wo.base.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import cn.com.wo.activity.UserForActivity;
import cn.com.wo.activity.UserRegActivity;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.http.DeviceRegisterHttp;
import cn.com.wo.http.SsoLoginHttp;
import cn.com.wo.http.domain.TextPair;
import cn.com.wo.http.params.ChangePwdParams;
import cn.com.wo.http.params.DeviceRegisterParams;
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

public class PasswordLoginFragment extends BaseFragment implements
        View.OnClickListener {
    private ClearEditText accountInput;
    private ClearEditText codeInput;

    private Button loginButton;

    private TextView registerLink;

    private TextView forgotPasswordLink;

    /**
     * Set on the login worker thread from the first server message key and read later on the UI
     * thread for the failure toast; a response with no messages leaves the earlier value in place.
     */
    private String errorMessage;

    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View v = inflater.inflate(R.layout.user_login_code, null);
        bindViews(v);
        return v;
    }

    private void bindViews(View view) {
        accountInput = (ClearEditText) view
                .findViewById(R.id.userlogin_code_num);
        codeInput = (ClearEditText) view
                .findViewById(R.id.user_login_code_code);
        loginButton = (Button) view.findViewById(R.id.bt_userlogin);
        registerLink = (TextView) view.findViewById(R.id.userlogin_goreg);
        forgotPasswordLink = (TextView) view
                .findViewById(R.id.userlogin_goforpwd);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_login);
        // All three clickable views share this fragment as listener, and onClick tells them apart
        // by view id.
        loginButton.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
        registerLink.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_userlogin:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {

                    String account = accountInput.getText().toString().trim();
                    String code = codeInput.getText().toString().trim();

                    if (!TextUtils.isEmpty(account)
                            && !TextUtils.isEmpty(code)) {
                        // login returns at once because it only starts a thread; the progress bar
                        // and disabled button set next stay until a failure callback restores them
                        // or the activity finishes.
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

            case R.id.userlogin_goreg:
                startActivity(new Intent(getActivity(), UserRegActivity.class));
                break;
            case R.id.userlogin_goforpwd:
                startActivity(new Intent(getActivity(), UserForActivity.class));
                break;

        }
    }

    private void login(final String account, final String yzm) {
        // Captured on the UI thread before the worker starts, so every later step of the thread
        // uses this one activity reference.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SsoLoginHttp loginHttp = new SsoLoginHttp();
                TokenResponse response = loginHttp.login(activity,
                        new ChangePwdParams(activity, account, null, null, yzm));
                if (response != null) {
                    boolean result = response.isValid();
                    final String status = response.status;
                    final String token = response.token;
                    Log.i("sso", "status: " + status);


                    List<TextPair> messages = response.getMessages();
                    // Only the first message is mapped to text through ErrorMessages; any further
                    // messages are ignored.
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
                        PreferenceStore.getInstance(activity)
                                .setPhoneNumber(account);
                        PreferenceStore.getInstance(activity)
                                .setToken(token);
                        PreferenceStore.getInstance(activity)
                                .setTokenMonth(DateUtils.getYearPlusMonth());


                        sendRegistrationInfo();
                        AppConfig.isLoggedIn = true;

                        GuardHelper.login(activity, account, token);

                        Intent intent = new Intent();
                        intent.setAction(AppConfig.loginAction);
                        // Components listening for AppConfig.loginAction learn of the login
                        // through this broadcast, sent after the login flag and the guard login
                        // are set.
                        activity.sendBroadcast(intent);

                        activity.finish();
                    } else {
                        // View changes must run on the main thread, so they are posted there;
                        // re-enabling the button allows another attempt.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginButton.setClickable(true);
                                AppConfig.isLoggedIn = false;

                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, errorMessage,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } else {
                    // A null response means no usable reply came back, so a fixed
                    // server-unavailable toast is shown instead of a mapped message.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            loginButton.setClickable(true);

                            AppConfig.isLoggedIn = false;

                            Toast.makeText(activity, "服务器暂不可用，请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        }).start();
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
