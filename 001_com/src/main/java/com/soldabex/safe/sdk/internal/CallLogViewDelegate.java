/*
 * Drives a call-log list screen. It inflates a layout chosen by the current skin, sets up a
 * RecyclerView with a themed divider and a CallLogAdapter2, and switches between the list and an
 * empty view when a cursor arrives. setupViews must run first, because setAdapterListener and
 * showCursor depend on the fields it fills. setupViews registers one pending load in the shared
 * counter and showCursor releases it, so the refresh spinner runs while the first cursor is
 * awaited.
 */
package com.soldabex.safe.sdk.internal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldabex.safe.ui.RecyclerViewDivider;

public class CallLogViewDelegate extends BaseView {
    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    public CallLogAdapter2 adapter;
    private RecyclerView.ItemDecoration divider;
    private final Object lock = new Object();
    private int loadCount;
    @Override
    public final int getLayoutId() {
        return ThemeManager.getSkin().getLayoutId("rq_call_log_layout");
    }

    public final void setupViews(int type) {

        emptyView = findView("empty_view");
        refreshLayout = (SwipeRefreshLayout) findView("srl");
        this.listView = (RecyclerView) findView("rv_call_log");
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setHasFixedSize(true);
        divider = new SuggestionDividerDecoration();
        Drawable drawable = ThemeManager.getSkin().getDrawable("common_recycler_view_divider");
        divider = new RecyclerViewDivider(drawable, false, true);
        listView.addItemDecoration(divider);
        adapter = new CallLogAdapter2(getContext(), type);
        listView.setAdapter(adapter);
        // Registers one pending load, so the spinner stays on until showCursor calls
        // setLoading(false).
        setLoading(true);
    }

    public final void setAdapterListener(CallLogAdapter2.OnCallLogClickListener listener) {
        // Before setupViews there is no adapter yet, so the listener is silently dropped.
        if (this.adapter != null) {
            this.adapter.listener = listener;
        }
    }

    private void removeDivider() {
        this.listView.removeItemDecoration(this.divider);
    }

    public final void showCursor(Cursor c) {
        setLoading(false);
        adapter.changeCursor(c);
        // A null cursor and a cursor with zero rows are handled alike: the list is hidden and the
        // empty view is shown.
        if (c == null || c.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    // Loading requests are counted; the refresh indicator stays on while any is pending.
    public final void setLoading(boolean isLoading) {
        synchronized (lock) {
            loadCount += isLoading ? 1 : -1;
            if (refreshLayout != null) {
                boolean refreshing = true;
                // Example: setupViews raises the count to 1 and the spinner turns on. showCursor
                // brings it to 0 and the spinner turns off. A further false would give -1, which
                // is reset to 0 so that the next true turns the spinner back on.
                if (loadCount <= 0) {
                    loadCount = 0;
                    refreshing = false;
                }
                // Disabling the layout while idle also blocks the pull-to-refresh gesture, so the
                // user cannot start a refresh between loads.
                refreshLayout.setEnabled(refreshing);
                refreshLayout.setRefreshing(refreshing);
            }
        }
    }

    private void showWaitDialog(final DialogInterface.OnCancelListener listener) {
        final Context context = getContext();
        // One dialog is created lazily and reused, and each call replaces its message and cancel
        // listener before showing it.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(context);
        }
        waitDialog.setMessage(ThemeManager.getSkin().getStringByName("wait_moment"));
        waitDialog.setOnCancelListener(listener);
        waitDialog.show();
    }

    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    private ProgressDialog waitDialog;

}
