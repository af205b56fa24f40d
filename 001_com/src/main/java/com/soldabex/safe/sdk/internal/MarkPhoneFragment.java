/*
 * Configures the call log picker for marking numbers: a CallLogAdapter with checkable rows, a
 * relabeled commit button and a hidden add-call button. A disabled swipe-refresh layout is laid
 * over the whole content area so setRefreshing can show a spinner. reset clears the checked
 * entries on the UI thread and may show a one-time hint dialog.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;
import com.soldabex.safe.ui.UISwipeRefreshLayout;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.ArrayList;

public class MarkPhoneFragment extends CallLogPickerView implements ReportView {
    private UISwipeRefreshLayout refreshLayout;
    public CallLogAdapter adapter;

    public final void setupView() {
        // setupView must run first, since the other methods use adapter and refreshLayout, which
        // are assigned here and in setupRefreshLayout.
        adapter = new CallLogAdapter(getContext(), null, true);
        super.bindAdapter(adapter);
        commitButton.setText(getSkin().getString("rq_mark_phone_title"));
        View addCallLogButton = findView("tb_add_call");
        addCallLogButton.setVisibility(View.GONE);
        setupRefreshLayout();
    }

    public final CallLogAdapter getAdapter() {
        return adapter;
    }

    private void setupRefreshLayout() {
        RelativeLayout contentLayout = (RelativeLayout) findView("content_layout");
        refreshLayout = new UISwipeRefreshLayout(getContext());
        View placeholder = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);
        // The refresh layout gets a 1x1 empty child before being added over the content with full
        // width and height.
        refreshLayout.addView(placeholder, params);
        // Disabled so the user cannot pull to refresh; setRefreshing still drives its spinner.
        refreshLayout.setEnabled(false);
        RelativeLayout.LayoutParams refreshLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(refreshLayout, refreshLayoutParams);
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public final void reset() {
        Activity activity = (Activity) getContext();
        // With no activity, or one that is finishing, there is nothing to update, so the reset is
        // dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Posting to the UI thread allows reset to be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                setRefreshing(false);
                clearList();
                showHistoryHint();
            }
        });
    }

    private void clearList() {
        // Clears the adapter's checkedItems list itself, because getEntries returns that very
        // list.
        getEntries().clear();
        adapter.notifyDataSetChanged();
    }

    private void showHistoryHint() {
        // When the flag is set, it is reset before the dialog shows, so the hint appears once and
        // later resets skip it.
        final boolean reportFirstTimeDone = AppSettings.isReportFirstTimeDone();
        if (reportFirstTimeDone) {
            AppSettings.resetReportFirstTime();
            final MaterialDialog dialog = new MaterialDialog(getContext());
            String title = getSkin().getString("rq_mark_phone_title");
            String message = getSkin().getFormattedString("rq_show_history_hint", title);
            dialog.setMessage(message);
            dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes here change the adapter's
     * checked state.
     */
    public final ArrayList<CallLogEntity> getEntries() {
        return adapter.checkedItems;
    }
}
