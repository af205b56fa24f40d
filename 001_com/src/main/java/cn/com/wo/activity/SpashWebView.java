/*
 * Shows a page in the inherited web view and sends the user to MainActivity on a back press or the
 * back row, finishing itself. loadContent reads the "url" extra, keeps it as the share link, and
 * loads it. Logged-in users opening a page on the portal host get their phone number, app id and
 * token appended as query parameters. The share control passes the unmodified URL to OnekeyShare.
 */
package cn.com.wo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.MainActivity;
import cn.com.wo.R;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.util.LogUtils2;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

public class SpashWebView extends WebViewActivity {
    private RelativeLayout backLayout;
    private String shareUrl;
    private String pageUrl;
    private TextView shareText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_detail);
        initWebView();
        shareText = (TextView) findViewById(R.id.spl_share);
        backLayout = (RelativeLayout) findViewById(R.id.spl_detail_back);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpashWebView.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty share link makes the tap do nothing.
                if (TextUtils.isEmpty(shareUrl)) {
                    return;
                }
                shareArticle(shareUrl);
            }
        });
    }

    @Override
    public void loadContent() {
        // The "url" extra must be present. shareUrl keeps the address as received, so shared links
        // never carry the appended phone or token.
        pageUrl = (String) getIntent().getExtras().get("url");
        shareUrl = pageUrl;
        loadPage(pageUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The repeat-count check stops a held key's auto-repeats from starting MainActivity more
        // than once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadPage(String url) {
        String phone = PreferenceStore.getInstance(this).getPhoneNumber();
        String token = PreferenceStore.getInstance(getApplicationContext()).getToken();
        String spredMd5 = AppConfig.appId;
        if (AppConfig.isLoggedIn) {
            // A logged-in user with an empty url loads nothing.
            if (!TextUtils.isEmpty(url)) {
                // logged-in users get phone, channel and token appended on the portal's pages
                if (isPortalUrl(url)) {
                    if (url.contains("?")) {
                        String lastUrl = url + "&tel=" + phone + "&sprdMd5=" + spredMd5 + "&tkn="
                                + token;
                        LogUtils2.logInfo("AppTrace", "SpashWebView url: " + url);
                        webView.loadUrl(lastUrl);
                    } else {
                        String lastUrl = url + "?tel=" + phone + "&sprdMd5=" + spredMd5 + "&tkn="
                                + token;
                        LogUtils2.logInfo("AppTrace", "SpashWebView url: " + url);
                        webView.loadUrl(lastUrl);
                    }
                } else {
                    LogUtils2.logInfo("AppTrace", "SpashWebView url: " + url);
                    webView.loadUrl(pageUrl);
                }
            }
        } else {
            LogUtils2.logInfo("AppTrace", "SpashWebView url: " + url);
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Accepts only http or https URLs whose lowercased host is exactly portal.example or ends in
     * ".portal.example". The leading dot means a host such as "xportal.example" fails.
     */
    private boolean isPortalUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.US);
        return host.equals("portal.example") || host.endsWith(".portal.example");
    }

    private void shareArticle(String url) {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setText("沃门户");
        share.setImagePath(AppConfig.cacheDir + "womenhu.jpg");
        share.setUrl(url);
        share.setSite(getString(R.string.app_name));
        share.setSiteUrl(url);
        // All three callbacks are empty, so the share outcome has no effect here.
        share.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        share.show(getApplicationContext());
    }
}
