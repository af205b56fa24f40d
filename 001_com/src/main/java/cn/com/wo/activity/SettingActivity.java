/*
 * Drives the settings screen: it binds the rows and the push toggle, shows the cache size, checks
 * for a newer version, downloads and opens a new APK, and handles login and logout. Network work
 * runs on a CheckVersionThread, a plain thread or an OkHttp callback. Each of these reports back
 * only by sending a Message with a numeric code to the shared handler, which runs the UI step on
 * the main thread. The static login flag in AppConfig decides whether rows open their targets or
 * the login screen, and onStart refreshes the login button from it. A newer version leads through
 * a dialog to downloadApk, whose finished file reaches the handler as message 97, and that message
 * launches the installer.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.util.AppUtils;
import cn.com.wo.util.ApkUtils;
import cn.com.wo.util.GuardHelper;
import cn.com.wo.http.response.UrlResponse;
import cn.com.wo.http.response.VersionResponse;
import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.params.TokenTypeParams;
import cn.com.wo.http.CheckVersionHttp;
import cn.com.wo.http.ClubHttp;
import cn.jpush.android.api.JPushInterface;

import com.soldabex.safe.sdk.internal.FileUtils;
import com.soldabex.safe.sdk.internal.SizeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the single click listener for every row and the login button, and onClick dispatches on
 * the view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout userMessageLayout;// 个人信息
    private RelativeLayout userAddLayout;// 我常去的营业厅
    private RelativeLayout goBackLayout;// 返回
    private RelativeLayout userPwdLayout;// 修改密码
    private RelativeLayout userCleanLayout;// 清除缓存

    private RelativeLayout userVersionLayout;// 版本

    private TextView cacheText;// 缓存大小
    private TextView versionText;// 版本显示
    private Button loginButton;
    private CheckBox pushSwitch;// 推送开关

    /**
     * Assigned inside the download callback before its first notify. Message 97 is sent only after
     * that point and cancels the download notification through this field.
     */
    private NotificationManager notificationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run after setContentView, because every findViewById there looks up
        // views in the inflated setting_layout.
        setContentView(R.layout.setting_layout);
        initViews();

    }

    /**
     * Shows the total size of the app's internal cache directory as a formatted size. It runs at
     * startup and again after the cache is cleared, so the label reflects the deletion.
     */
    private void initData() {
        cacheText.setText(SizeFormatter.formatSize(FileUtils.getSize(getCacheDir())));
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Sent by CheckVersionThread when the server code is greater than the installed
                // one; the bundle carries the download URL and the full version name for the
                // dialog.
                case 9999:
                    if (AppConfig.traceLogEnabled) {
                        Log.i("SettingActivity", ":版本检测成功 ");
                    }
                    Bundle data = msg.getData();
                    String url = data.getString("url");
                    String version = data.getString("version");
                    showUpdateDialog(SettingActivity.this, "版本检测", "有新版本了是否下载", url, version);
                    break;

                // Sent when the check returned no response, or returned an empty version name or
                // download URL.
                case 9994:
                    if (AppConfig.traceLogEnabled) {
                        Log.i("SettingActivity", ":版本检测失败 ");
                    }
                    Toast.makeText(getApplicationContext(), "版本检测失败", Toast.LENGTH_SHORT).show();
                    break;

                // Sent by fetchInfo with the returned URL in obj.
                case 99:
                    String html = (String) msg.obj;
                    AppUtils.startUrlActivity(getApplicationContext(), html);
                    break;

                // Sent both when the server code equals the installed code and when it is lower.
                case 9993:
                    Toast.makeText(getApplicationContext(), "没有最新版本", Toast.LENGTH_SHORT).show();
                    break;
                // Sent for every chunk read during the download, with the percent in obj. Here it
                // is only traced, because progress is shown in the notification.
                case 95:

                    if (AppConfig.traceLogEnabled) {
                        Log.i("SettingActivity", ":版本检测成功 ");
                    }

                    break;
                // Sent when the request fails, or on an IOException while writing or closing the
                // file.
                case 96:
                    Toast.makeText(getApplicationContext(), "更新失败", Toast.LENGTH_SHORT).show();
                    break;
                // Sent after the download loop ends and the stream is flushed. It removes the
                // progress notification, id 3 (the same id used while downloading), and hands the
                // file to the package installer through ACTION_VIEW with the APK MIME type.
                case 97:
                    File apkFile = (File) msg.obj;
                    notificationManager.cancel(3);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    startActivity(intent);
                    break;

            }
        }

    };

    /**
     * Runs the version request off the main thread and compares the server's code with the
     * installed one, reporting the outcome to the handler as 9994, 9999 or 9993.
     */
    public class CheckVersionThread extends Thread {
        @Override
        public void run() {
            CheckVersionHttp checkVersionhttp = new CheckVersionHttp();
            VersionResponse versionResponse = checkVersionhttp.checkVersion(getApplicationContext(),
                    new BaseParams(getApplicationContext()));
            if (versionResponse == null) {
                Message msg = new Message();
                msg.what = 9994;
                handler.sendMessage(msg);
                return;
            }
            String versionName = versionResponse.versionName;
            String downUrl = versionResponse.downloadUrl;
            // The installed version code, compared below against the number taken from the end of
            // the server's version name.
            int code = ApkUtils.getVersionCode(getApplicationContext());
            Log.i("SettingActivity", "手机的codeversionCode:" + code);
            // A missing name or URL is treated like a failed request, and this check runs before
            // any substring is taken.
            if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(downUrl)) {
                Message msg = new Message();
                msg.what = 9994;
                handler.sendMessage(msg);
                return;
            }
            // the last four characters of the version name hold the version code
            String codeText = versionName.substring(versionName.length() - 4, versionName.length());
            // For example, a name ending in "0105" gives 105. With an installed code of 104 this
            // sends 9999; with 105 or more it sends 9993. The name must end in four digits for
            // parseInt to succeed.
            int serverCode = Integer.parseInt(codeText);
            Log.i("SettingActivity", "截取后的字符串parseInt:" + serverCode);
            if (serverCode > code) {
                Message msg = new Message();
                msg.what = 9999;
                Bundle data = msg.getData();
                // The handler reads these back under the same keys, "url" and "version".
                data.putString("url", versionResponse.downloadUrl);
                data.putString("version", versionResponse.versionName);
                msg.setData(data);
                handler.sendMessage(msg);
            } else if (serverCode == code) {

                Message msg = new Message();
                msg.what = 9993;
                handler.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.what = 9993;
                handler.sendMessage(msg);
            }
        }
    }

    // 版本升级
    private void showUpdateDialog(Context context, String title, String message,
            final String url, String version) {
        // The dialog cannot be cancelled, so the user must pick one of the two buttons. Confirming
        // starts downloadApk with the URL that came from the version check.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadApk(url);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the login flag each time the screen becomes visible, so returning from the
        // login screen updates the button text.
        updateLoginButton();
    }

    private void initViews() {
        // Every view is looked up once here; onClick tells them apart by these same ids.
        userMessageLayout = (RelativeLayout) findViewById(R.id.setting_user_message_layout);
        userAddLayout = (RelativeLayout) findViewById(R.id.setting_user_add_layout);
        userPwdLayout = (RelativeLayout) findViewById(R.id.setting_user_pwd_layout);
        goBackLayout = (RelativeLayout) findViewById(R.id.go_back);
        userCleanLayout = (RelativeLayout) findViewById(R.id.setting_user_clean_layout);
        userVersionLayout = (RelativeLayout) findViewById(R.id.setting_user_version_layout);

        cacheText = (TextView) findViewById(R.id.set_cache);
        versionText = (TextView) findViewById(R.id.setting_user_version_text);
        loginButton = (Button) findViewById(R.id.set_login_bt);

        // Displays the installed version name taken from the package.
        versionText.setText(ApkUtils.getVersionName(getApplicationContext()));
        pushSwitch = (CheckBox) findViewById(R.id.setting_user_push_switch);

        userMessageLayout.setOnClickListener(this);
        userAddLayout.setOnClickListener(this);
        userPwdLayout.setOnClickListener(this);
        goBackLayout.setOnClickListener(this);
        userCleanLayout.setOnClickListener(this);
        userVersionLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The checkbox state is set before the listener is attached, so this initial setChecked
        // does not trigger resumePush or stopPush.
        refreshPushState();
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle maps directly to JPush: checked resumes push delivery, and unchecked
                // stops it.
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });

        updateLoginButton();
        initData();
    }

    private void refreshPushState() {
        // The checkbox shows the inverse of JPush's stopped flag: stopped means unchecked.
        boolean state = JPushInterface.isPushStopped(getApplicationContext());
        if (AppConfig.traceLogEnabled) {
            Log.i("AppTrace", "pushState : " + state);
        }
        if (state) {
            pushSwitch.setChecked(false);
        } else {
            pushSwitch.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.getInstance(getApplicationContext()).getPhoneNumber();
        PreferenceStore.getInstance(getApplicationContext()).getToken();

        Intent intent;
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.setting_user_clean_layout:// 清除缓存
                // Deletes each top-level entry of the cache directory recursively while keeping
                // the directory itself, then recomputes the size label.
                for (File file : getCacheDir().listFiles()) {
                    FileUtils.deleteRecursively(file);
                }
                initData();
                break;
            case R.id.setting_user_version_layout:// 版本
                // Starts a new thread on each tap; the result arrives later through the handler.
                new CheckVersionThread().start();
                break;
            case R.id.setting_user_message_layout:// 去完善个人信息
                // Rows that need an account check the static login flag and send the user to the
                // login screen when it is false.
                if (AppConfig.isLoggedIn) {
                    intent = new Intent(SettingActivity.this, UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(SettingActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.setting_user_add_layout:// 去常去营业厅
                if (AppConfig.isLoggedIn) {
                    fetchInfo();
                } else {
                    intent = new Intent(SettingActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.setting_user_pwd_layout:// 去修改密码
                if (AppConfig.isLoggedIn) {
                    startChangePwd();
                } else {
                    intent = new Intent(SettingActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.set_login_bt:// 去登录
                // The same button logs out when the user is logged in and opens the login screen
                // otherwise. Its text is kept in step by updateLoginButton and by the logout
                // dialog.
                if (AppConfig.isLoggedIn) {

                    showLogoutDialog();

                } else {
                    intent = new Intent(SettingActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void startChangePwd() {
        Intent intent = new Intent(this, UserchangePWDActivity.class);
        startActivity(intent);
    }

    /* 退出后清楚当前缓存 */
    private void showLogoutDialog() {
        // On confirm, clears the stored phone number and flow totals, logs out through
        // GuardHelper, resets the button text and the static flag, and broadcasts the quiceAction
        // action.
        AlertDialog.Builder logoutDialog = new AlertDialog.Builder(this);
        logoutDialog.setMessage("确认退出吗？");
        logoutDialog.setTitle("提示");
        logoutDialog.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PreferenceStore.getInstance(getApplicationContext()).setPhoneNumber("");
                        PreferenceStore.getInstance(getApplicationContext()).setFlowTotal("");
                        PreferenceStore.getInstance(getApplicationContext()).setFlowUsed("");
                        GuardHelper.logout(getApplicationContext());
                        loginButton.setText("账号登录");
                        // Reset here so that later row taps and the next onStart treat the user as
                        // logged out.
                        AppConfig.isLoggedIn = false;
                        Intent intent = new Intent();
                        intent.setAction(AppConfig.quiceAction);
                        getApplicationContext().sendBroadcast(intent);
                    }
                });
        logoutDialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        logoutDialog.create().show();
    }

    private void updateLoginButton() {
        // Called from initViews and from every onStart, so the label follows the static flag
        // whenever the screen is shown.
        if (AppConfig.isLoggedIn) {
            loginButton.setText("退出账号");
        } else {
            loginButton.setText("账号登录");
        }
    }

    private void fetchInfo() {
        // The token is read on the main thread before the worker starts, and the query sends it
        // together with type "4". A valid response forwards its URL as message 99, which opens it;
        // an invalid or null response sends 98 instead.
        final String token = PreferenceStore.getInstance(getApplicationContext()).getToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ClubHttp http = new ClubHttp();
                UrlResponse response = http.queryClub(getApplicationContext(),
                        new TokenTypeParams(getApplicationContext(), token, "4"));
                if (response != null) {
                    if (response.isValid()) {
                        String url = response.getUrl();
                        Message message = new Message();
                        message.obj = url;
                        message.what = 99;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 98;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 98;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    /**
     * Enqueues an asynchronous OkHttp GET, so both callbacks run on an OkHttp worker thread and
     * report to the handler. The response body is streamed into wll.apk, overwriting any earlier
     * copy.
     */
    public void downloadApk(final String url) {
        // The app's own folder on external storage, not the shared one that other apps can write.
        final File apkFile = new File(getExternalFilesDir(null), "wll.apk");

        Request request = new Request.Builder().url(url).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("SettingActivity", e.toString());
                Message message = new Message();
                message.what = 96;
                handler.sendMessage(message);
            }

            @SuppressWarnings("resource")
            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                long total = 0;
                // Notification id 3 is posted before reading begins and is reused for each
                // progress update, so one entry is updated in place.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        getApplicationContext());
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentText("正在下载");
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(3, builder.build());
                builder.setProgress(100, 0, false);
                try {
                    long currentCount = 0;

                    // contentLength gives the byte count declared by the response, and it is the
                    // divisor for the percentage below.
                    total = response.body().contentLength();
                    Log.e("SettingActivity", "total------>" + total);
                    is = response.body().byteStream();
                    fos = new FileOutputStream(apkFile);
                    while ((len = is.read(buf)) != -1) {
                        currentCount += len;
                        fos.write(buf, 0, len);

                        // For example, 51200 bytes read of 102400 gives 50. The multiplication
                        // happens in long before the division, so partial progress is not
                        // truncated to zero.
                        int progress = (int) (currentCount * 100 / total);
                        Log.e("SettingActivity", "process------>" + progress);
                        builder.setProgress(100, progress, false);
                        builder.setContentText("下载" + progress + "%");
                        notificationManager.notify(3, builder.build());
                        Message message = new Message();
                        message.obj = progress;
                        message.what = 95;
                        handler.sendMessage(message);
                    }
                    // Flushed before message 97 is sent, so the buffered bytes are written before
                    // the installer is asked to open the file.
                    fos.flush();
                    Message message = new Message();
                    message.obj = apkFile;
                    message.what = 97;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    Log.e("SettingActivity", e.toString());
                    Message message = new Message();
                    message.what = 96;
                    handler.sendMessage(message);
                } finally {

                    // Both streams are closed whether the copy succeeded or failed, and an error
                    // while closing also reports 96.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        Log.e("SettingActivity", e.toString());
                        Message message = new Message();
                        message.what = 96;
                        handler.sendMessage(message);
                    }
                }

            }
        });
    }
}
