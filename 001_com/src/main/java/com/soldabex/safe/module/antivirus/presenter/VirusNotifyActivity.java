/*
 * Shows a dialog-style activity warning about one flagged app and offers delete, ignore and,
 * optionally, report actions. The launching intent supplies an HTML message, the package name, the
 * app name and a report flag. bindIntent copies these into fields and wires the skin-resolved
 * buttons; onNewIntent calls it again, so a reused instance shows the newest alert. onClick then
 * acts on the stored names: it uninstalls, adds an ignore record, or checks the network and
 * uploads the installed APK as a sample.
 */
package com.soldabex.safe.module.antivirus.presenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.base.BaseDialogActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.sdk.internal.ApkTaskEntry;
import com.soldabex.safe.sdk.internal.AvIgnoreTable;
import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.PackageUtils;
import com.soldabex.safe.sdk.internal.ResultCallbackV2;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.VirusSampleQueue;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.dialog.MaterialDialog;

/**
 * 病毒查杀Dialog
 *
 */
public class VirusNotifyActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Intent extra keys; EXTRA_CONTENT is rendered as HTML, and EXTRA_REPORT is a boolean that
     * defaults to false.
     */
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_PKG_NAME = "extra_pkg_name";
    public static final String EXTRA_APP_NAME = "extra_app_name";
    public static final String EXTRA_REPORT = "extra_report";

    /**
     * Both names are overwritten on every bindIntent and read later by the click handlers,
     * cancelNotification and reportVirus.
     */
    private String packageName;
    String appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout is resolved by name through the current skin, so every view below is also
        // found by a skin-resolved id.
        setContentView(getSkinProxy().getLayoutResId("common_md_main_layout"));

        bindIntent(getIntent());
    }

    /**
     * Every resource lookup in this activity goes through the skin returned here, fetched anew on
     * each call.
     */
    public static SkinProxy getSkinProxy() {
         return ThemeManager.getSkin();
    }

    @Override
    final public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    final public int getDialogWidth() {
        // Nine tenths of the screen width in integer arithmetic; for example, 1080 px gives 1080 *
        // 9 / 10 = 972.
        return DensityUtil.getScreenWidth()
                * 9 / 10;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindIntent(intent);
    }

    private void bindIntent(Intent intent) {
        // A null intent leaves the views and the stored names as they were.
        if (intent != null) {
            String content = intent.getStringExtra(EXTRA_CONTENT);
            packageName = intent.getStringExtra(EXTRA_PKG_NAME);
            appName = intent.getStringExtra(EXTRA_APP_NAME);
            boolean showReportButton = intent.getBooleanExtra(EXTRA_REPORT, false) ;

            TextView tvTitle = (TextView) findViewById(getSkinProxy().getResId("title"));
            tvTitle.setText(getSkinProxy().getStringByName("av_setting_timing_scan_virus_title"));

            TextView message = (TextView) findViewById(getSkinProxy().getResId("message"));
            // The content is parsed as HTML, so its tags are rendered rather than shown literally.
            message.setText(Html.fromHtml(content));

            Button deleteButton = (Button) findViewById(getSkinProxy().getResId("btn_p"));
            deleteButton.setText(getSkinProxy().getStringByName("av_setting_timing_scan_virus_delete"));
            deleteButton.setOnClickListener(this);

            Button ignoreButton = (Button) findViewById(getSkinProxy().getResId("btn_n"));
            ignoreButton.setText(getSkinProxy().getStringByName("av_setting_timing_scan_virus_ignore"));
            ignoreButton.setOnClickListener(this);

            Button reportButton = (Button) findViewById(getSkinProxy().getResId("btn_m"));
            // When hidden, the button gets no listener here, so the btn_m branch of onClick is
            // reached only while it is visible.
            if (showReportButton) {
                reportButton.setText(getSkinProxy().getStringByName("av_report_ok"));
                reportButton.setVisibility(View.VISIBLE);
                reportButton.setOnClickListener(this);
            } else {
                reportButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with skin-resolved values, so these names must match the ones used in
        // bindIntent.
        int id = v.getId();
        if (id == getSkinProxy().getResId("btn_p")) {
            PackageUtils.uninstallPackage(this, packageName);
            // After the uninstall request, the alert notification is cancelled and the dialog
            // closes.
            cancelNotification();
            finish();

        } else if (id == getSkinProxy().getResId("btn_n")) {
            cancelNotification();
            //添加到 忽略列表
            ApkTaskEntry ignoreEntry = new ApkTaskEntry();
            ignoreEntry.md5 = appName;
            ignoreEntry.apkPath = packageName;
            ignoreEntry.size = System.currentTimeMillis();
            AvIgnoreTable.getInstance().replace(ignoreEntry);
            finish();

        } else if (id == getSkinProxy().getResId("btn_m")) {
            // With no network at all, the report is dropped with a toast and the dialog closes.
            if (!Network.isNetworkAvailable(this)) {
                showToast(getSkinProxy().getStringByName("network_is_not_available"));
                finish();
                return;
            }
            // On mobile data the user must confirm first; declining only dismisses the prompt and
            // leaves this activity open.
            if (Network.isMobileNetwork(this)) {
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setTitle(getSkinProxy().getStringByName("av_report_no_wifi_tips_title"));
                dialog.setMessage(getSkinProxy().getStringByName("av_report_no_wifi_tips_content"));
                dialog.setPositiveButton(getSkinProxy().getStringByName("av_report_no_wifi_tips_continue"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                reportVirus();
                                finish();
                            }
                        });
                dialog.setNegativeButton(getSkinProxy().getStringByName("av_report_no_wifi_tips_not"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // On a non-mobile connection the upload starts at once and the activity finishes
                // without waiting for the result.
                reportVirus();
                finish();
            }
        }
    }

    private void cancelNotification() {
        // Broadcasts a notification_cancel action asking for notification 1001 with this package
        // name as its tag to be cancelled.
        Intent i = new Intent("notification_cancel");
        i.putExtra("id", 1001);
        i.putExtra("tag", packageName);
        sendBroadcast(i);
    }

    final void reportVirus() {
        // Looks up the installed package to get its APK path; if it is not found, for example
        // after an uninstall, a failure toast is shown instead.
        PackageInfo packageInfo = PackageUtils.getPackageInfo(
                this, packageName, 0);
        if (packageInfo != null) {
            final String apkPath = packageInfo.applicationInfo.sourceDir;
            // The upload reports back through this callback, which shows a success or failure
            // toast naming the app.
            VirusSampleQueue.getInstance().uploadSample(apkPath, appName,
                    new ResultCallbackV2() {

                        @Override
                        public final void onResult(Object data) {
                            showToast(getSkinProxy().formatString("av_report_success",
                                    appName));
                        }

                        private void notifySuccess() {
                            showToast(getSkinProxy().formatString("av_report_success",
                                    appName));
                        }

                        @Override
                        public final void onError(Throwable e) {
                            showToast(getSkinProxy().formatString("av_report_fail",
                                    appName));
                        }
                    });

        } else {
            showToast(getSkinProxy().formatString("av_report_fail", appName));
        }
    }

    private void showToast(String message) {
        // Uses the application context because this activity may already be finished when the
        // upload callback shows its toast.
        Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Same connectivity check and confirmation flow as the report branch of onClick.
     */
    private void checkNetworkAndReport() {
        if (!Network.isNetworkAvailable(this)) {
            showToast( getSkinProxy().getStringByName("network_is_not_available"));
            finish();
            return;
        }
        if (Network.isMobileNetwork(this)) {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle( getSkinProxy().getStringByName("av_report_no_wifi_tips_title"));
            dialog.setMessage( getSkinProxy().getStringByName("av_report_no_wifi_tips_content"));
            dialog.setPositiveButton( getSkinProxy().getStringByName("av_report_no_wifi_tips_continue"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            reportVirus();
                            finish();
                        }
                    });
            dialog.setNegativeButton( getSkinProxy().getStringByName("av_report_no_wifi_tips_not"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            reportVirus();
            finish();
        }
    }
}
