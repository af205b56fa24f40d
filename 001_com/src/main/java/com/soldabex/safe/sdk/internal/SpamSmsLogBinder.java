package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;

import java.util.List;

/**
 * 拦截短信记录数据绑定
 */
public class SpamSmsLogBinder implements DataBinder {

    /**
     * @return every stored sifted message, newest first
     */
    public final List<SiftedSmsEntity> loadSpamSms() {
        return SpamSmsDao.SingletonHolder.getInstance().getByValidity(ITcProtectConfig.LogValidity.PERPETUAL);
    }

    /**
     * Writing to the system SMS store needs the default SMS role from KitKat on.
     */
    public static boolean shouldRequestDefaultSms(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        return !context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    /**
     * Asks to give the default SMS role back to the package that held it before.
     */
    public static void restoreDefaultSms(Context context, String defaultSmsName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || defaultSmsName == null) {
            return;
        }
        if (!defaultSmsName.equals(Telephony.Sms.getDefaultSmsPackage(context))) {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultSmsName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
