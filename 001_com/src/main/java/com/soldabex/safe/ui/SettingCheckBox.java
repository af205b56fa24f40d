package com.soldabex.safe.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title (android:text) with a description line under it, an optional value text
 * and a check box on the right (hidden with android:checkable="false"). A tap goes to the row's
 * own click listener, which sets the new state with {@link #setChecked(boolean)}; the box does
 * not toggle by itself. The description is what {@link #setContentDescription(CharSequence)} sets.
 */
public class SettingCheckBox extends LinearLayout {
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.checkable,
            android.R.attr.contentDescription};

    private TextView titleView;
    private TextView descriptionView;
    private TextView itemTextView;
    private CheckBox checkBox;

    public SettingCheckBox(Context context) {
        this(context, null);
    }

    public SettingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int pad = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(pad, pad / 2, pad, pad / 2);
        setMinimumHeight(pad * 3);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF212121);
        texts.addView(titleView);
        descriptionView = new TextView(context);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descriptionView.setTextColor(0xFF757575);
        descriptionView.setVisibility(GONE);
        texts.addView(descriptionView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        itemTextView = new TextView(context);
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        itemTextView.setTextColor(0xFF757575);
        itemTextView.setVisibility(GONE);
        addView(itemTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            titleView.setText(a.getText(0));
            checkBox.setVisibility(a.getBoolean(1, true) ? VISIBLE : GONE);
            CharSequence description = a.getText(2);
            a.recycle();
            if (description != null) {
                setContentDescription(description);
            }
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public boolean getChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /** Shows the text as the row's description line. */
    @Override
    public void setContentDescription(CharSequence description) {
        super.setContentDescription(description);
        if (descriptionView != null) {
            descriptionView.setText(description);
            descriptionView.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
        }
    }

    public void hideContentDescription() {
        descriptionView.setVisibility(GONE);
    }

    public CharSequence getDescriptionText() {
        return descriptionView.getText();
    }

    /** Shows a value (e.g. the chosen mode) on the right side of the row. */
    public void setItemText(CharSequence text) {
        itemTextView.setText(text);
        itemTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public CharSequence getItemText() {
        return itemTextView.getText();
    }

    public void setCheckBoxVisibility(boolean visible) {
        checkBox.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }
}
