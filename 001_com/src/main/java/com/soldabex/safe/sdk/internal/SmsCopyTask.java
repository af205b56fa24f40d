package com.soldabex.safe.sdk.internal;

import android.widget.Toast;

/**
 * Result of restoring a sifted message through the SMS module: a row id above 0 means the
 * message is back in the inbox.
 */
final class SmsCopyTask implements SmsFeature.Callback {

    SmsCopyTask(SpamSmsLogBinder binder) {
    }

    @Override
    public void onResult(int result, String errorMsg, Object param) {
        if ((Long) param > 0L) {
            Toast.makeText(SdkEnvironment.getContext(), "短信恢复成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
    }
}
