/*
 * Builds and immediately displays support-library alert dialogs with a title, a message, a
 * fixed-label positive button and an optional fixed-label negative button. Text comes either as
 * strings or as string resource ids. The short overloads forward to the six-argument versions with
 * no negative button and, where they take no listener, a null positive listener. Every path ends
 * in show(builder), which returns the dialog already on screen so callers can keep it and dismiss
 * it later.
 */
package com.soldabex.safe.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class Alert {

    public static AlertDialog show(Context context, String title, String message) {
        return show(context, title, message, null, false, null);
    }

    public static AlertDialog show(Context context, int title, int message) {
        return show(context, title, message, null, false, null);
    }

    public static AlertDialog show(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return show(context, title, message, listener, false, null);
    }

    /**
     * negativeListener is ignored unless needNegative is true, so passing a listener with false
     * adds no button at all.
     */
    public static AlertDialog show(Context context, String title, String message, DialogInterface.OnClickListener listener, boolean needNegative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", listener);
        if (needNegative) {
            builder.setNegativeButton("取消", negativeListener);
        }
        return show(builder);
    }

    public static AlertDialog show(Context context, int title, int message, DialogInterface.OnClickListener listener, boolean needNegative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", listener);
        if (needNegative) {
            builder.setNegativeButton("取消", negativeListener);
        }
        return show(builder);
    }

    /**
     * Returns an unconfigured builder so callers can customize it themselves and then display it
     * through show(builder).
     */
    public static AlertDialog.Builder create(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog show(AlertDialog.Builder builder) {
        return builder.show();
    }
}
