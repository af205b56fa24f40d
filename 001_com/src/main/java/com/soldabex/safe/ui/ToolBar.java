package com.soldabex.safe.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The guard pages' title bar: a back button on the left, a title in the middle and up to two
 * menu buttons on the right. Clicks go to the {@link OnToolbarClickListener}.
 */
public class ToolBar extends FrameLayout {

    /** Receives the bar's clicks; each method does nothing unless overridden. */
    public static abstract class OnToolbarClickListener {
        public void onLeftClicked() {
        }

        public void onRightClicked() {
        }

        public void onSecRightClicked() {
        }
    }

    private final ImageView leftView;
    private final TextView titleView;
    private final ImageView rightView;
    private final ImageView secRightView;
    private OnToolbarClickListener listener;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = dp(48);
        setMinimumHeight(size);
        if (getBackground() == null) {
            setBackgroundColor(color(context, "common_toolbar_color", 0xFF1E88E5));
        }

        leftView = new ImageView(context);
        leftView.setId(id(context, "iv_common_toolbar_left"));
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setImageDrawable(drawable(context, "common_ic_return"));
        leftView.setContentDescription("back");
        addView(leftView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setId(id(context, "tv_common_toolbar_title"));
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = size;
        titleParams.rightMargin = size;
        addView(titleView, titleParams);

        LinearLayout menus = new LinearLayout(context);
        menus.setOrientation(LinearLayout.HORIZONTAL);
        secRightView = new ImageView(context);
        secRightView.setId(id(context, "iv_common_toolbar_right_two"));
        secRightView.setScaleType(ImageView.ScaleType.CENTER);
        secRightView.setVisibility(GONE);
        menus.addView(secRightView, new LinearLayout.LayoutParams(size, size));
        rightView = new ImageView(context);
        rightView.setId(id(context, "iv_common_toolbar_right"));
        rightView.setScaleType(ImageView.ScaleType.CENTER);
        rightView.setVisibility(GONE);
        menus.addView(rightView, new LinearLayout.LayoutParams(size, size));
        addView(menus, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END | Gravity.CENTER_VERTICAL));

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClicked();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClicked();
                }
            }
        });
        secRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecRightClicked();
                }
            }
        });
        // A menu icon named in the layout (android:src) shows the right menu button.
        int menuIcon = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (menuIcon != 0) {
            setMenu(context.getResources().getDrawable(menuIcon));
        }
    }

    public void setOnToolbarClickListener(OnToolbarClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setBackVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Shows the right menu button with this icon, or hides it when the icon is null. */
    public void setMenu(Drawable icon) {
        rightView.setImageDrawable(icon);
        rightView.setVisibility(icon != null ? VISIBLE : GONE);
    }

    /** Shows the second menu button (left of the first) with this icon, or hides it when null. */
    public void setSecMenu(Drawable icon) {
        secRightView.setImageDrawable(icon);
        secRightView.setVisibility(icon != null ? VISIBLE : GONE);
    }

    public ImageView getMenuView() {
        return rightView;
    }

    public ImageView getSecMenuView() {
        return secRightView;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int id(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    private static Drawable drawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? context.getResources().getDrawable(id) : null;
    }

    private static int color(Context context, String name, int fallback) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id != 0 ? context.getResources().getColor(id) : fallback;
    }
}
