/*
 * Holds the URL scan screen's input, warning, verdict, explanation and scroll widgets. initViews
 * looks each one up by skin id and clears the verdict and hides the explanation whenever the input
 * becomes empty.
 */
package com.soldabex.safe.sdk.internal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

public class UrlScanViewDelegate extends BaseFragment2 {
    public EditText urlInput;
    public TextView warnMessage;
    public TextView scanResult;
    public TextView introduceText;
    public ScrollView resultScroll;

    @Override
    public int getLayoutId() {
        return getSkin().getLayout("sn_url_scan_layout");
    }

    public void initViews() {

        urlInput = (EditText) findView(getSkin().getId("et_input_url"));
        warnMessage = (TextView) findView(getSkin().getId("tv_url_warn_msg"));
        scanResult = (TextView) findView(getSkin().getId("tv_scan_result"));
        introduceText = (TextView) findView(getSkin().getId("tv_scan_introduce"));
        resultScroll = (ScrollView) findView(getSkin().getId("sl_url_scan_result"));
        // Only onTextChanged acts, and only at length 0. Deleting the last character blanks
        // scanResult and hides introduceText, while edits that leave text keep both as they are.
        urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    introduceText.setVisibility(View.GONE);
                    scanResult.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
