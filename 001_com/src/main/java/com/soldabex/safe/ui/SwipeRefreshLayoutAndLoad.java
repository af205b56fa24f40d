package com.soldabex.safe.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh at the top, and load-more at the bottom: when the user drags the list up while
 * it is already at its end, the load listener is called once; {@link #setLoading(boolean)} with
 * false ends that load and allows the next one.
 */
public class SwipeRefreshLayoutAndLoad extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public SwipeRefreshLayoutAndLoad(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutAndLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY - event.getRawY() > touchSlop && canLoad()) {
                    setLoading(true);
                    onLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        if (onLoadListener == null || loading || isRefreshing()) {
            return false;
        }
        View target = getChildCount() > 0 ? findScrollable() : null;
        return target != null && !target.canScrollVertically(1);
    }

    private View findScrollable() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.getClass() != View.class
                    && !child.getClass().getName().contains("CircleImageView")) {
                return child;
            }
        }
        return null;
    }
}
