/*
 * Shows a web page whose address arrives in the intent extra "Url", with a capital U. onCreate
 * stores the address before the web view is set up. loadContent, an override of WebViewActivity,
 * loads the page, or shows an error toast when the address is missing or empty. The back area only
 * closes the screen.
 */
package cn.com.wo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.util.LogUtils2;

public class UrlActivity extends WebViewActivity {

    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url_layout);
        readUrlExtra();
        initView();
    }

    private void initView() {
        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.url_back);
        initWebView();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void readUrlExtra() {
        Intent intent = getIntent();
        // The key is case-sensitive, so an address sent under "url" is not found here and
        // loadContent shows the toast.
        String newsUrl = intent.getStringExtra("Url");
        LogUtils2.logInfo("Messer","newsUrl:  "+newsUrl);
        this.url = newsUrl;

    }
    /**
     * webView is inherited from WebViewActivity. A null url is treated like an empty one.
     */
    @Override
    public void loadContent() {
        if (!TextUtils.isEmpty(url)) {
            LogUtils2.logInfo("Messer","newsUrl:  "+url);
            webView.loadUrl(url);
        } else {
            Toast.makeText(getApplicationContext(),"哎呀链接出错了,请重新打开页面再试", Toast.LENGTH_SHORT).show();
        }
    }
}
