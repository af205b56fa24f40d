/*
 * Builds the scan-log screen. It finds the log list, clear button and empty-notice layout through
 * the page's resource proxy, installs a ScanLogAdapter, and loads every stored log entry on a
 * background task. On success the callback swaps the entries into the adapter and toggles the
 * empty view; on failure it prints the stack trace and shows the empty view.
 */
package com.soldabex.safe.sdk.internal;

import android.widget.Button;
import android.widget.ListView;

import java.util.List;

public final class LogListPresenter implements DataBinder {

    public final void setupLogView(final ScanLogPage page) {
        page.logListView = (ListView) page.findView(page.getProxy().getResId("av_log_listView"));
        page.clearButton = (Button) page.findView(page.getProxy().getResId("av_log_clear_btn"));
        page.notifyLayout = page.findView(page.getProxy().getResId("av_notify_layout"));
        page.adapter = new ScanLogAdapter(page.getContext());
        page.logListView.setAdapter(page.adapter);
        Task<List<VirusLogEntity>> loadTask = new Task<List<VirusLogEntity>>() {
            @Override
            protected List<VirusLogEntity> execute() {
                // Passes " desc" as the ordering suffix, so entries come back in descending order
                // of whatever column findAllOrdered sorts on.
                return AvLogTable.getInstance().findAllOrdered(" desc");
            }
        };
        loadTask.setCallback(new TaskCallback<List<VirusLogEntity>>() {
            @Override
            public void onSuccess(List<VirusLogEntity> result) {
                setLogItems(result);
            }

            private void setLogItems(List<VirusLogEntity> result) {
                page.adapter.items = result;
                page.adapter.notifyDataSetInvalidated();
                // The empty view is shown exactly when EmptyChecks reports the loaded list as
                // empty.
                boolean isEmpty = EmptyChecks.isEmpty(result);
                page.setEmptyViewVisible(isEmpty);
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                page.setEmptyViewVisible(true);
            }
        });
        TaskManager.getDefault().executeImmediately(loadTask);
    }

    public static void clearLogs(ScanLogPage page) {
        // Empties the log table and shows the empty view. The adapter items are left as they are.
        AvLogTable.getInstance().deleteAll();
        page.setEmptyViewVisible(true);
    }
}
