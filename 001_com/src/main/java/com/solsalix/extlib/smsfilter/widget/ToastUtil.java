package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the filter library.
 */
public class ToastUtil {
    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
