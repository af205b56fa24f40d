/*
 * Lets the user type or paste a URL and sends it for a remote risk check. onViewCreated binds the
 * delegate's widgets and prefills the input with a valid URL from the clipboard. A submit click
 * checks the network, then empty input, then the URL pattern, and then scanUrl sends a request
 * tagged with requestTag. A successful JSON reply passes through a WeakHandler to showResult,
 * which shows a threat or safe verdict. onDetach cancels requests carrying the tag.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldabex.safe.common.utils.Network;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class UrlScanFragment extends BaseDelegateFragment<UrlScanViewDelegate, DataBinder> {
    private static final String URL_REGEX = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
    private String inputUrl;
    /**
     * Identity token passed with each HttpClient2 request, so that onDetach can cancel them by
     * tag.
     */
    Object requestTag = new Object();
    /**
     * Replies are posted to this handler instead of updating views inside the HTTP callback.
     * onMessage receives this fragment back as its owner.
     */
    WeakHandler resultHandler = new UrlScanResultHandler(this);

    @Override
    protected Class<UrlScanViewDelegate> getViewDelegateClass() {
        return UrlScanViewDelegate.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final UrlScanViewDelegate viewDelegate = mViewDelegate;
        // Fills the delegate's fields here rather than through its initViews, using the same ids
        // and the same empty-input watcher.
        viewDelegate.urlInput = (EditText) viewDelegate.findView(viewDelegate.getSkin().getId("et_input_url"));
        viewDelegate.warnMessage = (TextView) viewDelegate.findView(viewDelegate.getSkin().getId("tv_url_warn_msg"));
        viewDelegate.scanResult = (TextView) viewDelegate.findView(viewDelegate.getSkin().getId("tv_scan_result"));
        viewDelegate.introduceText = (TextView) viewDelegate.findView(viewDelegate.getSkin().getId("tv_scan_introduce"));
        viewDelegate.resultScroll = (ScrollView) viewDelegate.findView(viewDelegate.getSkin().getId("sl_url_scan_result"));
        viewDelegate.urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the input hides the explanation and blanks the verdict, so an old
                // result is not left next to an empty field.
                if (s.length() == 0) {
                    viewDelegate.introduceText.setVisibility(View.GONE);
                    viewDelegate.scanResult.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ClipboardManager c = ((ClipboardManager) SdkEnvironment.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE));
        // Clipboard text is trimmed and used only if it matches the URL pattern. The clipboard is
        // then set to an empty string, so the same link is not filled in again next time.
        if (c != null) {
            CharSequence inputText = c.getText();
            if (!TextUtils.isEmpty(inputText)) {
                String representText = inputText.toString().trim();
                if (isValidUrl(representText)) {
                    mViewDelegate.urlInput.setText(representText);
                    c.setText("");
                }
            }
        }
    }

    public void hideKeyboard() {
        if (mViewDelegate != null && mViewDelegate.urlInput != null) {
            KeyboardUtils.hideKeyboard(mViewDelegate.urlInput, SdkEnvironment.getContext());
        }
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == ThemeManager.getSkin().getId("btn_urlscan_submit")) {
                    UserPerceptionProvider.setLevel(303);
                    boolean isAval = Network.isAvailable(SdkEnvironment.getContext());
                    if (isAval) {
                        // Trimmed, so input made only of spaces is treated as empty.
                        inputUrl = mViewDelegate.urlInput.getText().toString().trim();
                        if ("".equals(inputUrl) || inputUrl == null) {
                            mViewDelegate.warnMessage.setVisibility(View.VISIBLE);
                            mViewDelegate.warnMessage
                                    .setText(ThemeManager.getSkin().getString("sn_input_scan_url"));
                        } else {
                            // Every failure reuses warnMessage. Only a URL that passes all checks
                            // hides the warning, closes the keyboard and starts the scan.
                            if (!isValidUrl(inputUrl)) {
                                mViewDelegate.warnMessage.setVisibility(View.VISIBLE);
                                mViewDelegate.warnMessage
                                        .setText(ThemeManager.getSkin().getString("sn_input_url_wrong"));
                            } else {
                                KeyboardUtils.hideKeyboard(
                                        mViewDelegate.urlInput, getContext());
                                mViewDelegate.warnMessage.setVisibility(View.GONE);
                                scanUrl(inputUrl);
                            }
                        }
                    } else {
                        mViewDelegate.warnMessage.setVisibility(View.VISIBLE);
                        mViewDelegate.warnMessage
                                .setText(ThemeManager.getSkin().getString("network_is_not_available"));
                    }
                }

            }
        }, new int[]{ThemeManager.getSkin().getId("btn_urlscan_submit")});
    }

    /**
     * Builds the request body from the URL and sends it with requestTag. Only onSuccess posts a
     * message, so after an error the screen keeps whatever result it showed before.
     */
    public void scanUrl(final String url) {
        String param = UrlScanRequest.create(url);
        ResultCallback<JSONObject> callback = new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                postResult(result);
            }

            @Override
            public void onError(Throwable e) {

            }

            private void postResult(JSONObject result) {
                // Message.obtain takes a message from the pool. The JSON travels in obj and is
                // cast back in showResult.
                Message msg = Message.obtain();
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };
        HttpClient2.request(param, callback, requestTag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels every request sent with requestTag once the fragment leaves its activity.
        HttpClient2.cancel(requestTag);
    }

    static final class UrlScanResultHandler extends WeakHandler<UrlScanFragment> {
        public UrlScanResultHandler(UrlScanFragment owner) {
            super(owner);
        }

        @Override
        public void onMessage(UrlScanFragment owner, Message msg) {
            showResult(owner, msg);
        }

        private static void showResult(UrlScanFragment owner, Message msg) {
            JSONObject resultJson = (JSONObject) msg.obj;
            // The delegate can be gone by the time a reply arrives, and then nothing is drawn.
            if (owner.mViewDelegate != null) {
                // A null reply, or one that prints as empty or "null", shows the not-a-URL text in
                // the no-threat colour and hides the details scroll.
                if (resultJson == null || "".equals(resultJson.toString()) ||
                        "null".equalsIgnoreCase(resultJson.toString())) {
                    owner.mViewDelegate.scanResult.setText(ThemeManager.getSkin()
                            .getString("sn_result_is_not_aurl"));
                    owner.mViewDelegate.resultScroll.setVisibility(View.GONE);
                    owner.mViewDelegate.scanResult.setTextColor(ThemeManager.getSkin()
                            .getColor("sn_sweep_no_threat_color"));
                } else {
                    UpdateRecord record = UpdateRecordParser.parse(resultJson);
                    // When parse returns null, the scroll and the text keep their previous state.
                    if (record != null) {
                        owner.mViewDelegate.resultScroll.setVisibility(View.VISIBLE);
                        // A versionCode of 1 selects the threat display. The label is record.url,
                        // replaced by a fixed malicious-type label when empty, and it is joined to
                        // updateLog with a colon, so an empty url and updateLog x give 恶意类型:x. The
                        // description shows below in the threat colour, and any other value shows
                        // the safe text instead.
                        if (record.versionCode == 1) {
                            owner.mViewDelegate.introduceText.setVisibility(View.VISIBLE);
                            String resultScanStr = record.url;
                            if ("".equals(resultScanStr)) {
                                resultScanStr = "恶意类型";
                            }
                            owner.mViewDelegate.scanResult.setText(resultScanStr + ":"
                                    + record.updateLog);
                            owner.mViewDelegate.introduceText.setText(record.description);
                            owner.mViewDelegate.scanResult.setTextColor(ThemeManager.getSkin()
                                    .getColor("sweep_has_threat_color"));
                        } else {
                            owner.mViewDelegate.introduceText.setVisibility(View.GONE);
                            owner.mViewDelegate.scanResult.setText(ThemeManager.getSkin()
                                    .getString("sn_result_url_safe"));
                            owner.mViewDelegate.scanResult.setTextColor(ThemeManager.getSkin()
                                    .getColor("sn_sweep_no_threat_color"));
                        }
                    }
                }
            }
        }
    }

    /**
     * 验证URL
     *
     * @param url url
     * @return boolean
     */
    public static boolean isValidUrl(String url) {
        // The pattern is compiled on every call, and matches requires the whole string to fit.
        // Trailing text such as a space makes it fail, which is why both callers trim first.
        Pattern pattern = Pattern.compile(URL_REGEX);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

}
