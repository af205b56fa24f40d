/*
 * Shows the outcome of a barcode or QR scan: the decoded text and image from the launching intent,
 * plus, for web URIs, a safety verdict from a network scan request. The request callback wraps its
 * result in a Message for the WeakHandler, and the handler updates the result views and stores the
 * verdict in scanStatus. The open-link button reads the shared state: for a URI it starts a new
 * scan with openRequested set, so the handler opens the browser or shows a warning once the reply
 * arrives. Otherwise it acts on the last stored verdict straight away. The warning dialog lives in
 * a package field so the two listener classes can dismiss it.
 */
package com.soldabex.safe.module.tcprotect.urlscan.presenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.LogUtils2;
import com.soldabex.safe.sdk.internal.QrScanFragment;
import com.soldabex.safe.sdk.internal.ResultCallback3;
import com.soldabex.safe.sdk.internal.ResultToolbarClickListener;
import com.soldabex.safe.sdk.internal.ScanResultViewDelegate;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.UpdateRecord;
import com.soldabex.safe.sdk.internal.UpdateRecordParser;
import com.soldabex.safe.sdk.internal.UrlScanRequest;
import com.soldabex.safe.sdk.internal.WeakHandler;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.google.zxing.client.result.ParsedResultType;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class ScanResultActivity extends BaseActivity<ScanResultViewDelegate, DataBinder> {

    private Button button;
    private static final int PROGRESS_DIALOG_ID = 1;
    /**
     * Taken from QrScanFragment.lastResultType rather than from the intent extras, and it picks
     * both the layout in showResultByType and how openInBrowser builds its target.
     */
    ParsedResultType resultType;
    String resultText;
    /**
     * Set only by the open-link button, after it starts a scan, and never cleared here; while
     * true, each scan reply also opens the browser or the warning dialog.
     */
    private boolean openRequested;
    /**
     * Set when a scan request fails and cleared when a new request is sent; while true, the
     * open-link button skips rescanning and acts on the stored scanStatus.
     */
    private boolean networkError;
    /**
     * Holds the versionCode of the last parsed scan record; 1 is the risky case, and any other
     * value, including the initial 0, counts as safe.
     */
    private int scanStatus;
    MaterialDialog dialog;
    SkinProxy skin;

    //匹配http/https/ftp或www开头的网址
    private static String urlPattern = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

    /**
     * Scan callbacks send their results here as messages instead of changing views themselves:
     * what 1 carries the reply JSON and what 2 marks a failed request.
     */
    private WeakHandler handler = new WeakHandler(this) {
        @Override
        public final void onMessage(Object target, Message msg) {
            handleResult(msg);
        }

        private void handleResult(Message msg) {
                switch (msg.what) {
                    case 1: {
                        JSONObject obj = (JSONObject) msg.obj;
                        // A missing reply or one whose text is "null" is shown as not a URL, and
                        // nothing else changes.
                        if (obj == null || "".equals(obj) || "null".equalsIgnoreCase(obj.toString())) {
                            mViewDelegate.resultScan.setText(skin.getStringByName("sn_result_is_not_aurl"));
                            break;
                        }
                        UpdateRecord scanRecord = UpdateRecordParser.parse(obj);
                        // The record's versionCode field is used as the risk flag, so only the
                        // value 1 takes the danger branch below.
                        scanStatus = scanRecord.versionCode;
                        if (scanStatus == 1) {
                            //是风险URL
                            String url = scanRecord.url;
                            // An empty url in the record is replaced with a fixed Chinese label so
                            // the line never starts with a bare colon.
                            if ("".equals(url) || null == scanRecord) {
                                url = "恶意类型";
                            }
                            // Shows "label:log"; for example, url "x" and updateLog "y" give
                            // "x:y".
                            mViewDelegate.resultScan.setText(url + ":" + scanRecord.updateLog);
                            // The intro text stays visible only when the description is non-null
                            // and non-empty.
                            if (!"".equals(scanRecord.description) && null != scanRecord.description) {
                                mViewDelegate.introText.setVisibility(View.VISIBLE);
                            } else {
                                mViewDelegate.introText.setVisibility(View.GONE);
                            }

                            mViewDelegate.introText.setText(scanRecord.description);
                            mViewDelegate.resultScan.setTextColor(skin.getColorValue("sweep_has_threat_color"));//URL风险颜色
                            mViewDelegate.scrollView.setBackgroundDrawable(skin.getDrawable("sn_shape_stoke_scan_danger_bg"));

                            // Only set after the user pressed open-link, so a risky reply shows
                            // the warning instead of opening the page.
                            if (openRequested) {
                                showUnsafeUrlDialog();
                            }
                        } else {
                            //没有访问到风险URL
                            mViewDelegate.resultScan.setTextColor(skin.getColorValue("sn_sweep_no_threat_color"));
                            mViewDelegate.introText.setVisibility(View.GONE);
                            mViewDelegate.resultScan.setText(skin.getStringByName("sn_result_url_safe"));
                            mViewDelegate.scrollView.setBackgroundDrawable(skin.getDrawable("sn_shape_stoke_scan_ok_bg"));

                            // Safe reply after a button press goes straight to the browser.
                            if (openRequested) {
                                openInBrowser();
                            }
                        }
                        break;
                    }

                    // A failed request shows a fixed Chinese "try again later" message; the flag
                    // makes the next button press act on the previous verdict instead of scanning
                    // again.
                    case 2: {
                        if (mViewDelegate != null) {
                            mViewDelegate.resultScan.setText("网络连接异常，请稍后再试");
                            networkError = true;
                        }
                        break;
                    }

                    default:
                        break;
                }
        }
    };

    @Override
    protected Class<ScanResultViewDelegate> getViewDelegateClass() {
        return ScanResultViewDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        skin = ThemeManager.getSkin();
        //获取布局
        mViewDelegate.resultIcon = (TextView) mViewDelegate.findView(mViewDelegate.getViewId("tv_scan_result_icon"));
        mViewDelegate.toolbar = (ToolBar) mViewDelegate.findView(mViewDelegate.getViewId("safe_toolbar"));
        mViewDelegate.resultUrl = (TextView) mViewDelegate.findView(mViewDelegate.getViewId("result_url"));
        mViewDelegate.introText = (TextView) mViewDelegate.findView(mViewDelegate.getViewId("tv_code_scan_introduce"));
        mViewDelegate.resultScan = (TextView) mViewDelegate.findView(mViewDelegate.getViewId("result_scan"));
        mViewDelegate.openLinkButton = (Button) mViewDelegate.findView(mViewDelegate.getViewId("open_link"));
        mViewDelegate.resultLayout = (LinearLayout) mViewDelegate.findView(mViewDelegate.getViewId("scan_result_llyt"));
        mViewDelegate.scrollView = (ScrollView) mViewDelegate.findView(mViewDelegate.getViewId("sl_scan_result"));
        mViewDelegate.resultImage = (ImageView) mViewDelegate.findView(mViewDelegate.getViewId("result_image"));
        mViewDelegate.toolbar.setOnToolbarClickListener(new ResultToolbarClickListener(mViewDelegate));

        Bundle bundle = getIntent().getExtras();
        // Without extras no result, image or scan is shown, and resultType keeps its default null.
        if (bundle != null) {
            // Fixes the barcode preview at 400 by 400 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, 400);
            mViewDelegate.resultImage.setLayoutParams(params);

            resultType = QrScanFragment.lastResultType;
            resultText = bundle.getString("result");
            mViewDelegate.resultUrl.setText(resultText);

            // For a web URI this already starts the first scan, before the bitmap is decoded.
            showResultByType();

            byte[] bytes = bundle.getByteArray("barcode_bitmap");
            Bitmap barcodeBitmap = null;

            if (bytes != null) {
                // The decoded image is copied into a mutable RGB_565 bitmap; when no bytes were
                // passed, the null bitmap leaves the image view empty.
                barcodeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null)
                        .copy(Bitmap.Config.RGB_565, true);
            }

            mViewDelegate.resultImage.setImageBitmap(barcodeBitmap);
        }
        LogUtils2.log("dev", "--oncreate over");
    }

    private void showResultByType() {
        switch (resultType) {
            case TEXT:
                mViewDelegate.openLinkButton.setText(skin.getStringByName("sn_search"));
                mViewDelegate.resultIcon.setVisibility(View.INVISIBLE);
                mViewDelegate.resultLayout.setVisibility(View.GONE);
                break;

            case URI:
                boolean show = true;

                if (resultText.contains(":")) {
                    String prefix = resultText.substring(0, resultText.indexOf(":"));
                    if (!isWebPrefix(prefix)) {
                        show = false;
                    }
                }

                if (show) {
                    requestScan(resultText);
                } else {
                    mViewDelegate.resultLayout.setVisibility(View.GONE);
                    mViewDelegate.openLinkButton.setVisibility(View.GONE);
                }
                break;

            case ISBN:
                mViewDelegate.openLinkButton.setText(skin.getStringByName("sn_search"));
                mViewDelegate.resultIcon.setVisibility(View.INVISIBLE);
                mViewDelegate.resultLayout.setVisibility(View.GONE);
                break;

            default:
                mViewDelegate.resultLayout.setVisibility(View.GONE);
                mViewDelegate.openLinkButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Exact, case-sensitive comparison, so "HTTP" does not count.
     */
    private static boolean isWebPrefix(String prefix) {
        return prefix.equals("www") || prefix.equals("http") || prefix.equals("https");
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        // One listener, registered only for the open_link view id.
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == ThemeManager.getSkin().getResId("open_link")) {
                    // Offline, the press only shows a toast and nothing is opened or scanned.
                    if (Network.isConnected(SdkEnvironment.getContext())) {
                        // For a URI with no failed request, the decision is left to the handler
                        // after a fresh scan; otherwise it uses the last stored verdict, where 1
                        // means warn.
                        if (!networkError && resultType == ParsedResultType.URI) {
                            requestScan(resultText);
                            openRequested = true;
                        } else {
                            if (scanStatus == 1) {
                                showUnsafeUrlDialog();
                            } else {
                                openInBrowser();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                ScanResultActivity.this.skin.getStringByName("network_is_not_available"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new int[]{
            ThemeManager.getSkin().getResId("open_link"),
        });

    }

    /**
     * Package-private so OpenBrowserAndDismissListener can call it from the warning dialog.
     */
    void openInBrowser() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri u;
            if (resultType == ParsedResultType.URI) {
                if (resultText.startsWith("http") || resultText.startsWith("https")) {
                    u = Uri.parse(resultText);
                } else {
                    u = Uri.parse("http://" + resultText);
                }
            } else {
                // Non-URI text is sent to a fixed web-search URL: newlines become spaces, then the
                // text is encoded, so "a\nb" becomes the query "a%20b". The field itself keeps the
                // changed text.
                resultText = resultText.replaceAll("\\n", " ");
                u = Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(resultText));
            }

            intent.setData(u);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), ScanResultActivity.this.skin.getStringByName("sn_no_browser"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compiles the pattern on each call and uses matches, so the whole string must be a URL, not
     * just contain one.
     */
    private static boolean isUrl(String url) {
        Pattern p = Pattern.compile(urlPattern);
        return p.matcher(url).matches();
    }

    /**
     * Builds a new dialog on every call and replaces the shared field, which the confirm and
     * cancel listeners dismiss; confirm also opens the page.
     */
    private void showUnsafeUrlDialog() {
        dialog = new MaterialDialog(ScanResultActivity.this);
        dialog.setTitle(ThemeManager.getSkin()
                .getStringByName("app_name"));
        dialog.setMessage(ThemeManager.getSkin().getStringByName("sn_not_safe_url1"));
        dialog.setPositiveButton(ThemeManager.getSkin().getStringByName("done"),
                new OpenBrowserAndDismissListener(this));
        dialog.setNegativeButton(ThemeManager.getSkin().getStringByName("cancel"),
                new DismissClickListener(this));
        dialog.show();
    }

    /**
     * Id 1 gives a loading dialog that the user cannot cancel; any other id goes to the
     * superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case PROGRESS_DIALOG_ID: {
                ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
                progressDialog.setCancelable(false);
                progressDialog.setMessage(skin.getStringByName("sn_check_loading"));
                dialog = progressDialog;
                break;
            }

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Offline, it shows a "scan again" message and sends no request, so networkError and the views
     * keep their previous state.
     */
    public final void requestScan(String url) {
        if (Network.isConnected(getApplicationContext())) {
            // Cleared before the reply arrives; only the message 2 path sets it.
            networkError = false;
            // Success is passed on as message 1 and any error as message 2, so views are only
            // touched through the handler.
            HttpClient2.request(UrlScanRequest.create(url), new ResultCallback3() {
                @Override
                public void onSuccess(Object obj) {
                    JSONObject json = (JSONObject) obj;
                    sendResult(json);
                }

                @Override
                public void onError(Throwable error) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }, null);
        } else {
            mViewDelegate.resultScan.setText(skin.getStringByName("network_error_sacn_again"));
        }
    }

    /**
     * Wraps the reply JSON, which may be null, as a what 1 message for the handler's result
     * branch.
     */
    private void sendResult(JSONObject json) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = json;
        handler.sendMessage(msg);
    }

}
