package com.soldabex.safe.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The guard SDK's plain dialog: a title, a body (message, a custom view or a progress spinner)
 * and up to two buttons. Parts are set before or after show(); a part that was never set stays
 * hidden. A button runs its listener on click (the listener dismisses the dialog itself); a button
 * without a listener just dismisses the dialog.
 */
public class MaterialDialog extends Dialog {

    private final TextView titleView;
    private final FrameLayout bodyView;
    private final TextView messageView;
    private final ProgressBar progressBar;
    private final LinearLayout buttonBar;
    private final Button positiveButton;
    private final Button negativeButton;

    public MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(context, 280));

        titleView = new TextView(context);
        titleView.setTextColor(0xFF212121);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bodyView = new FrameLayout(context);
        bodyView.setPadding(pad, pad / 2, pad, pad / 2);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF616161);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setVisibility(View.GONE);
        bodyView.addView(messageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        bodyView.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(bodyView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        buttonBar.setPadding(pad / 2, 0, pad / 2, pad / 2);
        negativeButton = makeButton(context, 0xFF757575);
        positiveButton = makeButton(context, 0xFF1E88E5);
        buttonBar.addView(negativeButton);
        buttonBar.addView(positiveButton);
        buttonBar.setVisibility(View.GONE);
        root.addView(buttonBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        super.setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static Button makeButton(Context context, int textColor) {
        Button button = new Button(context);
        button.setTextColor(textColor);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setAllCaps(false);
        button.setVisibility(View.GONE);
        return button;
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(text(titleId));
    }

    public MaterialDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(int messageId) {
        return setMessage(text(messageId));
    }

    /** Puts the view in the body, in place of the message, keeping the title and buttons. */
    @Override
    public void setContentView(View view) {
        setView(view);
    }

    public MaterialDialog setView(View view) {
        bodyView.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            bodyView.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
        return this;
    }

    public MaterialDialog setPositiveButton(int textId, View.OnClickListener listener) {
        return setPositiveButton(text(textId), listener);
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
        return this;
    }

    public MaterialDialog setNegativeButton(int textId, View.OnClickListener listener) {
        return setNegativeButton(text(textId), listener);
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    /** Shows the dialog with a spinner in the body (and the message beside it, if one is set). */
    public void showProgress() {
        if (progressBar.getParent() == null) {
            bodyView.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
        if (messageView.getParent() == bodyView && messageView.getVisibility() == View.VISIBLE) {
            messageView.setPadding(dp(getContext(), 56), 0, 0, 0);
            messageView.setGravity(Gravity.CENTER_VERTICAL);
            ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        show();
    }

    /** Shows the dialog as a system window, for a dialog built on a context with no activity. */
    @SuppressWarnings("deprecation")
    public void showOnSystemUI() {
        Window window = getWindow();
        if (window != null) {
            window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        show();
    }

    private void bindButton(Button button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        buttonBar.setVisibility(positiveButton.getVisibility() == View.VISIBLE
                || negativeButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private CharSequence text(int resId) {
        if (resId <= 0) {
            return null;
        }
        return getContext().getText(resId);
    }
}
