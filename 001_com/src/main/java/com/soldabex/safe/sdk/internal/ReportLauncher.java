package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.soldabex.safe.module.antivirus.presenter.VirusNotifyActivity;

/**
 * Opens the dialog that acts on one found app (uninstall, ignore, report): VirusNotifyActivity.
 */
final class ReportLauncher {

    private ReportLauncher() {
    }

    static void launch(Activity activity, VirusAppEntity entity) {
        if (activity == null || entity == null) {
            return;
        }
        Intent intent = new Intent(activity, VirusNotifyActivity.class);
        String content = TextUtils.isEmpty(entity.detail) ? entity.appName : entity.appName + "<br/>" + entity.detail;
        intent.putExtra(VirusNotifyActivity.EXTRA_CONTENT, content);
        intent.putExtra(VirusNotifyActivity.EXTRA_PKG_NAME, entity.pkgName);
        intent.putExtra(VirusNotifyActivity.EXTRA_APP_NAME, entity.appName);
        intent.putExtra(VirusNotifyActivity.EXTRA_REPORT, true);
        activity.startActivity(intent);
    }
}
