/*
 * Runs the launch screen. It starts a banner fetch and a server version check, plus a silent
 * re-login when both a phone number and a token are stored. Each worker thread reports back to the
 * main thread through one Handler, keyed by the codes 886 to 889. The version result decides what
 * comes next: either the main screen is scheduled two seconds later on the shared timer, or a
 * download dialog is offered. The dialog ends by installing a verified package or by scheduling
 * the main screen. Tapping a banner or the skip area cancels the timer and closes this screen
 * early; after that, scheduleMainActivity no longer schedules anything because the activity is
 * finishing.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cn.com.wo.MainActivity;
import cn.com.wo.R;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.http.CheckVersionHttp;
import cn.com.wo.http.OnlineServiceHttp;
import cn.com.wo.http.UserLoginHttp;
import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.params.ChangePwdParams;
import cn.com.wo.http.domain.BlinkBanner;
import cn.com.wo.http.response.BlinkScreenResponse;
import cn.com.wo.http.response.TokenResponse;
import cn.com.wo.http.response.VersionResponse;
import cn.com.wo.util.ApkUtils;
import cn.com.wo.util.AppUtils;
import cn.com.wo.util.GuardHelper;
import cn.com.wo.util.LogUtils2;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    /**
     * Link of the banner picked by message 888. It stays null until a non-empty list arrives, and
     * while it is null or empty, taps on the image are ignored.
     */
    private String bannerLink;
    /**
     * Shows the download percentage while an update package is being written to disk.
     */
    private TextView progressView;
    /**
     * The one timer that every delayed jump to the main screen is scheduled on. The banner and
     * skip taps cancel it, so a pending jump cannot start the main screen after this screen has
     * already left.
     */
    private Timer timer;
    private ImageView image;
    private RelativeLayout jumpLayout;
    /**
     * Delivers worker results on the main thread. Code 886 goes on to the main screen. Code 887
     * carries "url" and "version" in its data bundle. Code 888 carries the banner list in obj, and
     * 889 marks a banner fetch that got no response.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 886:
                    scheduleMainActivity();

                    break;
                case 887:
                    //gengxin
                    Bundle data = msg.getData();
                    String url = data.getString("url");
                    String version = data.getString("version");

                    // The update dialog is shown only while this screen is still in front. If it
                    // is not, the main screen is scheduled as when there is no update.
                    if (AppUtils.isTopActivity(getApplicationContext(), "SplashActivity")) {
                        LogUtils2.logInfo("Messer", "splashActivity true");
                        showUpdateDialog(SplashActivity.this, "版本检测", "有新版本了是否下载", url, version);

                    } else {
                        LogUtils2.logInfo("Messer", "splashActivity false");
                        scheduleMainActivity();
                    }
                    break;

                case 888:
                    // The list may be null or empty, since loadSplashPic forwards whatever the
                    // response returned.
                    List<BlinkBanner> banners = (List<BlinkBanner>) msg.obj;

                    // With no banners, bannerLink stays empty, so tapping the image does nothing.
                    if (banners != null && !banners.isEmpty()) {
                        // One banner is chosen uniformly at random. For example, with three
                        // banners nextInt(3) returns 0, 1 or 2.
                        BlinkBanner blinkBanner = banners.get(new Random().nextInt(banners.size()));
                        bannerLink = blinkBanner.getLinkUrl();
                        String imageUrl = blinkBanner.getImageUrl();

                        // The image loads asynchronously, so the picture may appear some time
                        // after this message is handled.
                        ImageLoader.getInstance().displayImage(imageUrl, image);
                        LogUtils2.logInfo("SplashActivity", "sppic is success ");
                    }

                    break;
                case 889:
                    LogUtils2.logInfo("SplashActivity", "sppic is fail ");
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        image = (ImageView) findViewById(R.id.splash_iv);
        progressView = (TextView) findViewById(R.id.tv_sa);
        jumpLayout = (RelativeLayout) findViewById(R.id.jump);
        // Created before startChecks runs, because the version check may schedule the main screen
        // on it as soon as it answers.
        timer = new Timer();
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(bannerLink)) {
                    // Stops a pending two-second jump, so the main screen does not open on top of
                    // the banner page.
                    timer.cancel();
                    timer.purge();
                    // The banner page receives the link under the extra key "url".
                    Intent intent = new Intent(SplashActivity.this, SpashWebView.class);
                    intent.putExtra("url", bannerLink);
                    startActivity(intent);
                    finish();
                }

            }
        });
        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling here keeps an already scheduled jump from starting a second main
                // screen.
                timer.cancel();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        startChecks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the banner fetch first and records the current time in milliseconds as the share
     * time. It tries a re-login only when both a phone number and a token are stored. The version
     * check always starts, and only its result leads on to the main screen.
     */
    private void startChecks() {
        loadSplashPic();

        String phoneNumber = PreferenceStore.getInstance(getApplicationContext()).getPhoneNumber();
        String token = PreferenceStore.getInstance(getApplicationContext()).getToken();
        long now = System.currentTimeMillis();
        PreferenceStore.getInstance(getApplicationContext()).setShareTime(now);
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(token)) {
            loginAsync(phoneNumber, token);
            LogUtils2.logInfo("SplashActivity", "has num");

        } else {
            LogUtils2.logInfo("SplashActivity", "no num");
        }
        // 版本检测
        new VersionCheckThread().start();
    }

    /**
     * Sends 887 when the server's build number is higher than the installed versionCode. It sends
     * 886 when the response is null, when the name or url is empty, or when the build is not
     * newer.
     */
    public class VersionCheckThread extends Thread {
        @Override
        public void run() {
            VersionResponse versionResponse = new CheckVersionHttp().checkVersion(getApplicationContext(), new BaseParams(getApplicationContext()));
            if (versionResponse != null) {
                LogUtils2.logInfo("version", "newversion" + versionResponse.versionName);
                LogUtils2.logInfo("version", "version getVersion:" + ApkUtils.getVersionName(getApplicationContext()));
                String newVersion = versionResponse.versionName;
                String downloadUrl = versionResponse.downloadUrl;
                String version = ApkUtils.getVersionName(getApplicationContext());
                int versionCode = ApkUtils.getVersionCode(getApplicationContext());
                LogUtils2.logInfo("version", "系统版本号version：" + version);
                if (!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(downloadUrl)) {
                    // 版本名的最后四位是版本号
                    String newCodeText = newVersion.substring(newVersion.length() - 4, newVersion.length());
                    int newVersionCode = Integer.parseInt(newCodeText);
                    // Strictly greater: when the server build equals the installed versionCode, no
                    // update is offered.
                    if (newVersionCode > versionCode) {
                        // 更新
                        Message message = new Message();
                        message.what = 887;
                        // getData creates the bundle on first call, so the url and version can be
                        // written straight into it.
                        Bundle data = message.getData();
                        data.putString("url", versionResponse.downloadUrl);
                        data.putString("version", versionResponse.versionName);
                        message.setData(data);
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 886;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 886;
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 886;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Passes an empty SMS code. login starts its own worker thread as well, so the network call
     * runs on a thread started by this one.
     */
    private void loginAsync(final String phone, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                login(phone, "", token);
            }
        }).start();
    }

    /**
     * The main screen opens two seconds after this is called, unless this screen is already
     * closing. All screens scheduled this way share the single timer created in onCreate.
     */
    private void scheduleMainActivity() {
        // The task runs on the timer's background thread, not on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };

        // Once the banner or the skip button has closed this screen, its timer is cancelled and
        // the main screen is not scheduled again.
        if (isFinishing()) {
            return;
        }
        // The delay is in milliseconds, so the main screen follows two seconds later.
        timer.schedule(task, 2000);
    }

    /**
     * Refreshes the session with the stored phone and token on a background thread. On success, it
     * stores the returned token, informs GuardHelper and broadcasts the login change. A null
     * response clears the flag and shows a toast.
     */
    private void login(final String phone, final String smsCode, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The parameters carry the phone and the current token, with null in the other two
                // positions.
                TokenResponse tokenResponse = new UserLoginHttp().login(getApplicationContext(), new ChangePwdParams(getApplicationContext(), phone, null, token, null));
                if (tokenResponse != null) {
                    boolean isValid = tokenResponse.isValid();

                    String result = tokenResponse.status;
                    String newToken = tokenResponse.token;

                    LogUtils2.logInfo("sso", "tak: " + newToken + " status: " + result);
                    // The stored phone and token are replaced only when the response is valid and
                    // the status is "1". isLoggedIn follows the outcome on every path.
                    if (isValid && result.equals("1")) {
                        // 1 成功
                        // 存入本地
                        PreferenceStore.getInstance(getApplicationContext()).setPhoneNumber(phone);
                        PreferenceStore.getInstance(getApplicationContext()).setToken(newToken);
                        AppConfig.isLoggedIn = true;
                        LogUtils2.logInfo("sso", "result 1");
                        // GuardHelper receives the new token, not the one that was sent.
                        GuardHelper.login(getApplicationContext(), phone, newToken);
                        // 发送一个广播，表示登录状态已变更
                        Intent intent = new Intent();
                        // Listeners registered for AppConfig.loginAction learn that the login
                        // state has changed.
                        intent.setAction(AppConfig.loginAction);
                        getApplicationContext().sendBroadcast(intent);
                    } else {
                        AppConfig.isLoggedIn = false;
                    }
                } else {
                    // The toast needs the main thread, so this branch posts to it rather than
                    // running on the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppConfig.isLoggedIn = false;
                            Toast.makeText(getApplicationContext(),"服务器暂不可用，请稍后登录",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Fetches the banner set in the background. It posts 888 with the response's list, or 889 when
     * no response arrives.
     */
    private void loadSplashPic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BlinkScreenResponse response = new OnlineServiceHttp().getBlinkScreen(getApplicationContext(), new BaseParams(getApplicationContext()));
                if (response != null) {
                    response.isValid();
                    List<BlinkBanner> banners = response.getBanners();
                    response.getMessages();
                    if (AppConfig.traceLogEnabled) {
                        LogUtils2.logInfo("SplashActivity", "sppic is success ");

                    }
                    Message message = new Message();
                    message.what = 888;
                    message.obj = banners;

                    handler.sendMessage(message);

                } else {
                    LogUtils2.logInfo("SplashActivity", "sppic is fail ");
                    Message message = new Message();
                    message.what = 889;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Shows a dialog that cannot be cancelled. 确定 starts a background download from url, and 取消
     * schedules the main screen.
     */
    private void showUpdateDialog(Context context, String title, String msg, final String url, String ver) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The package is always written to the same file in the app's own folder on
                // external storage, overwriting any earlier download.
                final File file = new File(getExternalFilesDir(null), "wll.apk");
                Request request = new Request.Builder().url(url)
                        .build();

                // A new client is made on each tap. enqueue runs both callbacks on a background
                // thread, not on the main thread.
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e1) {
                        Log.e("SplashActivity", e1.toString());
                        // A failed download goes on to the main screen, as 取消 does.
                        scheduleMainActivity();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buffer = new byte[2048];
                        int readCount = 0;
                        long sum = 0;
                        FileOutputStream fos = null;
                        try {
                            // total is the length the server declares for the body, and it serves
                            // as the denominator of the progress figure.
                            long total = response.body().contentLength();
                            Log.e("SplashActivity", "total------>" + total);

                            is = response.body().byteStream();
                            fos = new FileOutputStream(file);
                            while ((readCount = is.read(buffer)) != -1) {
                                sum += readCount;
                                fos.write(buffer, 0, readCount);
                                // Percentage of the declared length written so far. For example,
                                // 51200 of 204800 bytes gives (51200 * 100) / 204800 = 25.
                                final int progress = (int) ((sum * 100) / total);
                                Log.e("SplashActivity", "process------>" + progress);
                                // The text view may only be touched on the main thread, so each
                                // progress value is posted there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressView.setText("下载进度:" + progress + "%");
                                    }
                                });
                            }
                            fos.flush();
                            // The downloaded archive is installed only if it carries this app's
                            // package name and exactly the installed signature set. Otherwise it
                            // is deleted, and the main screen follows as after a failed download.
                            if (!isSignedLikeThisApp(file)) {
                                Log.e("SplashActivity", "downloaded package does not match installed app");
                                file.delete();
                                scheduleMainActivity();
                                return;
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Needed because the install screen is started from a callback thread
                            // through the activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            startActivity(intent);

                        } finally {
                            // Both streams are closed on every exit from the try, including the
                            // early return. Errors while closing are only logged.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                Log.e("SplashActivity", e.toString());
                            }
                        }
                    }
                });
                // The dialog closes at once while the download goes on in the background.
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                scheduleMainActivity();
            }
        });

        // Back presses and outside touches do not close the dialog, so one of the two buttons
        // always decides what follows.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * Returns false when the archive cannot be parsed, names another package, has no signatures or
     * an empty set, or when this app's own package info cannot be read. Arrays.equals compares the
     * two signature arrays element by element and in order.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A back press returns false without reaching the default handling, so the back key does not
     * close this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
