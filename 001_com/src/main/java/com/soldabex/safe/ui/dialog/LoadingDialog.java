/*
 * Shows a MaterialDialog as a loading indicator, either with its built-in progress view or with a
 * skin layout whose text is set to the given title. Both variants close on an outside touch, and
 * dismiss closes either one.
 */
package com.soldabex.safe.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.sdk.internal.ThemeManager;

public class LoadingDialog {

    public static MaterialDialog show(Activity context) {
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showProgress();
        return dialog;
    }

    public static MaterialDialog show(Activity context, String title) {
        MaterialDialog dialog = new MaterialDialog(context);
        View view = ThemeManager.getSkin().findView("common_layout_loading_dialog");
        TextView textView = (TextView) view.findViewById(ThemeManager.getSkin().getResId("loading_text"));
        textView.setText(title);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public static void dismiss(MaterialDialog dialog) {
        // A null dialog is ignored, so callers can pass a reference that was never set.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
