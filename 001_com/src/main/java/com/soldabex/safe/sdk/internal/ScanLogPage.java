/*
 * Hosts the scan log list, its clear button and a notice layout shown when there is no log.
 * initViews finds the views and attaches a new ScanLogAdapter, so it must run before setItems.
 * setItems hands the list to the adapter and shows the notice layout instead when the list is null
 * or empty.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

public class ScanLogPage extends BaseFragment2 {
    public ListView logListView;
    public Button clearButton;
    public View notifyLayout;

    public ScanLogAdapter adapter;



    @Override
    protected final int getLayoutRes() {
        return this.getSkinProxy().getLayout("av_log_layout");
    }

    public final void initViews() {
        this.logListView = (ListView)this.findView(this.getSkinProxy().getResId("av_log_listView"));
        this.clearButton = (Button)this.findView(this.getSkinProxy().getResId("av_log_clear_btn"));
        this.notifyLayout = this.findView(this.getSkinProxy().getResId("av_notify_layout"));
        this.adapter = new ScanLogAdapter(ScanLogPage.this.getContext());
        this.logListView.setAdapter(this.adapter);
    }

    public final void setItems(List<VirusLogEntity> items) {
        // Writes the adapter's public list field directly, with the same effect as the adapter's
        // own setItems, then updates the empty state.
        this.adapter.items = items;
        this.adapter.notifyDataSetInvalidated();
        this.setEmptyViewVisible(EmptyChecks.isEmpty(items));
    }

    public final void setEmptyViewVisible(boolean visible) {
        // The notice and the list with its clear button are never visible at the same time.
        if(visible) {
            this.notifyLayout.setVisibility(View.VISIBLE);
            this.logListView.setVisibility(View.GONE);
            this.clearButton.setVisibility(View.GONE);
        } else {
            this.notifyLayout.setVisibility(View.GONE);
            this.logListView.setVisibility(View.VISIBLE);
            this.clearButton.setVisibility(View.VISIBLE);
        }

    }
}
