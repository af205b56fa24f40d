/*
 * Holds the views of the scan result screen. The skin supplies the layout, initViews resolves each
 * widget by its skin id name, and it sets the toolbar's left button to close the result activity.
 */
package com.soldabex.safe.sdk.internal;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldabex.safe.module.tcprotect.urlscan.presenter.ScanResultActivity;
import com.soldabex.safe.ui.ToolBar;

public class ScanResultViewDelegate extends BaseFragment2 {
    public TextView resultIcon;
    public ToolBar toolbar;
    public TextView resultUrl;
    public TextView introText;
    public TextView resultScan;
    public Button openLinkButton;
    public LinearLayout resultLayout;
    public ScrollView scrollView;
    public ImageView resultImage;

    @Override
    public int getLayoutId() {
        return ThemeManager.getSkin().getLayout("sn_result_layout");
    }

    /**
     * Every field comes from findView, so this must run once the layout is in place. Before that,
     * the fields stay null.
     */
    public void initViews() {

        resultIcon = (TextView) findView(findId("tv_scan_result_icon"));
        toolbar = (ToolBar) findView(findId("safe_toolbar"));
        resultUrl = (TextView) findView(findId("result_url"));
        introText = (TextView) findView(findId("tv_code_scan_introduce"));
        resultScan = (TextView) findView(findId("result_scan"));
        openLinkButton = (Button) findView(findId("open_link"));
        resultLayout = (LinearLayout) findView(findId("scan_result_llyt"));
        scrollView = (ScrollView) findView(findId("sl_scan_result"));
        resultImage = (ImageView) findView(findId("result_image"));

        // The left click keeps the default handling through super, then asks ActivityStack to
        // finish ScanResultActivity.
        toolbar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
            @Override
            public void onLeftClicked() {
                super.onLeftClicked();
                ActivityStack.getInstance().
                        finishActivityOfClass(ScanResultActivity.class);
            }
        });

    }

    /**
     * Turns a skin id name into the int id that findView expects.
     */
    public int findId(String idString) {
        return ThemeManager.getSkin().getId(idString);
    }
}
