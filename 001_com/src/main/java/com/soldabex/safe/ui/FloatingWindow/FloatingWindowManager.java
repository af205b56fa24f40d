/*
 * Shows one view as a top-aligned, full-width overlay through the system WindowManager, without
 * taking focus and passing touches outside the view through. initView must run before show,
 * because show adds the stored view with the stored params and close removes that same view. The
 * WindowManager is fetched lazily from ContextHolder on the first show and kept for later calls.
 */
package com.soldabex.safe.ui.FloatingWindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.soldabex.safe.sdk.internal.ContextHolder;

/**
 * 可以悬浮的window,必须要获得用户允许协议
 */

public class FloatingWindowManager implements IFloatingWindow {
    private View view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;

    @Override
    public void initView(View view) {
        this.view = view;
        // The params object is reused, so a later initView swaps the view but overwrites the same
        // fields.
        if (mParams == null){
            mParams = new WindowManager.LayoutParams();
        }
        mParams.gravity = Gravity.TOP;
        //整个布局显示
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //系统弹窗
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        //不能获取焦点,当前view其他区域可传递触摸事件.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    @Override
    public void show() {
        if (windowManager == null) {
            windowManager = (WindowManager) ContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        // Each show of a view needs a close before it can be shown again.
        windowManager.addView(view, mParams);
    }

    @Override
    public void close() {
        // Before the first show the manager is null, so close does nothing.
        if (windowManager != null) {
                windowManager.removeViewImmediate(view);
        }
    }

}
