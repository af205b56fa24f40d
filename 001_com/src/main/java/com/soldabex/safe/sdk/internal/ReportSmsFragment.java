/*
 * Uses the AddFromSmsFragment SMS picker for reporting. setupViews builds an SmsAdapter, relabels
 * the commit button, hides the toolbar and adds a swipe-refresh layout that serves only as a
 * progress indicator. reset stops that indicator, clears the checked messages and may show a hint
 * dialog. The selected messages are read from the adapter's checkedSms list.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.ui.UISwipeRefreshLayout;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.ArrayList;

public class ReportSmsFragment extends AddFromSmsFragment implements ReportView {
    private UISwipeRefreshLayout refreshLayout;
    public SmsAdapter adapter;

    /**
     * Must run before setRefreshing, reset or getSmsList, since refreshLayout and adapter stay
     * null until then.
     */
    public void setupViews() {
        adapter = new SmsAdapter(getViewContext(), null, true);
        super.setupViews(adapter);
        commitButton.setText(ResourceUtil.getStringId("rq_report_sms_title"));
        View toolbar = findViewByResId(getSkinProxy().getResId("toolbar"));
        toolbar.setVisibility(View.GONE);

        setupRefreshLayout();
    }

    private void setupRefreshLayout() {
        RelativeLayout contentView = (RelativeLayout) findViewByResId(ResourceUtil.getViewId("content_layout"));

        refreshLayout = new UISwipeRefreshLayout(getViewContext());
        // The layout gets a 1x1 placeholder child. setEnabled(false) blocks user swipes, so the
        // spinner shows only through setRefreshing.
        View childView = new View(getViewContext());
        ViewGroup.LayoutParams childParam = new ViewGroup.LayoutParams(1, 1);
        refreshLayout.addView(childView, childParam);
        refreshLayout.setEnabled(false);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        contentView.addView(refreshLayout, param);
    }

    public SmsAdapter getAdapter() {
        return adapter;
    }

    public ArrayList<SmsTabbEntity> getSmsList() {
        // Returns the adapter's own list, so clearSmsList empties the selection held by the
        // adapter.
        return adapter.checkedSms;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void reset() {
        setRefreshing(false);
        clearSmsList();

        showHistoryDialog();
    }

    private void clearSmsList() {
        getSmsList().clear();
    }

    private void showHistoryDialog() {
        // The flag is reset before the dialog is built, so one set flag gives one dialog.
        if (AppSettings.isReportFirstTimeDone()) {
            AppSettings.resetReportFirstTime();
            final MaterialDialog dialog = new MaterialDialog(getViewContext());
            dialog.setMessage(ResourceUtil.getFormattedString("rq_show_history_hint",
                    ResourceUtil.getFormattedString("rq_report_sms_title")));
            dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
