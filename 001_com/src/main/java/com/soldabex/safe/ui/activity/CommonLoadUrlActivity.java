/*
 * Shows a page whose URL comes in the intent, in a WebView with JavaScript on, under a toolbar
 * whose title is set only when the page is not a system message. onCreate reads the extras, opens
 * a loading dialog, and shows a no-network panel when offline unless the protocol extra equals
 * PROTOCOL_VALUE. The WebView sends tel links to the dialer and opens every other link in place.
 * The dialog closes when progress reaches 100, and the toolbar's left button finishes the
 * activity.
 */
package com.soldabex.safe.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.sdk.internal.SkinProxyHolder;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.dialog.LoadingDialog;
import com.soldabex.safe.ui.dialog.MaterialDialog;

/**
 * 系统信息，远程加载页面
 */

public class CommonLoadUrlActivity extends BaseActivity {
    public static final String EXTRA_KEY_LOAD_URL = "system_url";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_IS_SYSTEM = "isSystemMessage";
    public static final String PROTOCOL = "protocol";
    public static final String PROTOCOL_VALUE = "protocol_value";
    private WebView wv_system_info;
    private ToolBar sys_toolbar;
    private boolean isSystemInfo;
    private String title;
    private EmptyView emptyview;
    private LinearLayout rl_no_content;
    private MaterialDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinProxy proxy = SkinProxyHolder.getProxy();
        setContentView(proxy.getLayoutId("common_webview_layout"));
        // Defaults to true, so without this extra no title is ever set on the toolbar.
        isSystemInfo = getIntent().getBooleanExtra(EXTRA_KEY_IS_SYSTEM, true);
        String url = getIntent().getStringExtra(EXTRA_KEY_LOAD_URL);
        title = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        String protocol = getIntent().getStringExtra(PROTOCOL);
        loading = LoadingDialog.show(this);
        wv_system_info = (WebView) findViewById(proxy.getViewId("wv_system_info"));
        sys_toolbar = (ToolBar) findViewById(proxy.getViewId("sys_toolbar"));
        // Shows the title extra until the page reports its own title.
        setToolBarTitle(title);
        emptyview = (EmptyView) findViewById(proxy.getViewId("common_empty"));
        rl_no_content = (LinearLayout) findViewById(proxy.getViewId("rl_no_content"));
        // The panel is skipped when the loading dialog is null or when the protocol extra is
        // exactly PROTOCOL_VALUE; a null protocol never matches.
        if (!Network.isAvailable(getApplication()) && loading != null && !PROTOCOL_VALUE.equals(protocol)) {
            //如果没有网络，显示无网络情况
            rl_no_content.setVisibility(View.VISIBLE);
            emptyview.setEmptyText(proxy.getString(SkinProxy.R2.string, "common_no_net_remind"));
            loading.dismiss();
        } else {
            rl_no_content.setVisibility(View.GONE);
        }
        WebSettings settings = wv_system_info.getSettings();
        settings.setJavaScriptEnabled(true);
        // The URL is loaded even when the no-network panel is showing.
        wv_system_info.loadUrl(url);
        wv_system_info.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // contains rather than startsWith, so a URL with tel: anywhere in it opens the
                // dialer.
                if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the app handled the link; non-tel links are
                // loaded into this same view by the branch above.
                return true;
            }
        });
        wv_system_info.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a progress of exactly 100 closes the dialog.
                if (newProgress == 100) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title replaces the one from the intent, again only for non-system
                // pages.
                setToolBarTitle(title);
            }
        });
        sys_toolbar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
            @Override
            public void onLeftClicked() {
                super.onLeftClicked();
                CommonLoadUrlActivity.this.finish();
            }
        });
    }

    private void setToolBarTitle(String title) {
        if (!isSystemInfo) {
            // Looks the toolbar up again if the field has not been set yet.
            if (sys_toolbar == null) {
                sys_toolbar = (ToolBar) findViewById(SkinProxyHolder.getProxy().getViewId("sys_toolbar"));
            }
            sys_toolbar.setTitle(title);
        }
    }

}
