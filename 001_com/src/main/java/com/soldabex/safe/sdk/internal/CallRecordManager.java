/*
 * Builds and drives a call-recording list screen. init wires an adapter and its listener onto
 * views found through the delegate, then loads the stored entries in a task run by TaskManager,
 * feeding them into both the shared records list and the adapter. The records list is the shared
 * state: the clear-all and expired tasks walk and shrink it, and their success callbacks hand it
 * back to the adapter. deleteRecord works on one row, removing its file, its entry in records, its
 * row in the adapter's own list and any header left without rows. init must run first, because
 * every other method uses the adapter it creates.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.SwipeRefreshLayoutHelper;
import com.soldabex.safe.ui.UISwipeRefreshLayout;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class CallRecordManager implements DataBinder {

    /**
     * Starts empty and is filled by the load callback, then shrunk by deleteRecord and the two
     * clear tasks. getRecords returns this same list, not a copy.
     */
    public List<CallRecordEntity> records = new ArrayList<>();
    public CallRecordAdapter adapter;

    public void init(Context context, final CallRecordDetailDelegate delegate) {
        adapter = new CallRecordAdapter(context);
        // Keeps the clear bar and the date tips in step with the list: both are shown only while
        // the list has rows.
        adapter.listener = new CallRecordAdapter.ListChangeListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                boolean isShow = !isEmpty;
                LinearLayout llClear = (LinearLayout) delegate.findView(delegate.getSkinProxy()
                        .getId("cr_ll_clear"));
                if (llClear != null) {
                    llClear.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }

                // The listener is set before dateTips is assigned further down in init, so it
                // looks the view up on demand if it is still null.
                if (delegate.dateTips == null) {
                    delegate.dateTips = (TextView) delegate.findView(delegate.getSkinProxy()
                            .getId("cr_tv_record_date_tips"));
                }
                delegate.dateTips.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onDataLoaded() {
                delegate.showEmpty();
            }
        };
        delegate.emptyView = (EmptyView) delegate.findView(delegate.getSkinProxy()
                .getId("cr_common_empty"));
        delegate.swipeRefreshLayout = (UISwipeRefreshLayout) delegate.findView(delegate.getSkinProxy()
                .getId("cr_layout_swipe_refresh"));
        delegate.listView = (SwipeMenuListView) delegate.findView(delegate.getSkinProxy()
                .getId("cr_lv_call_record_list"));
        delegate.dateTips = (TextView) delegate.findView(delegate.getSkinProxy()
                .getId("cr_tv_record_date_tips"));
        delegate.listView.setAdapter(adapter);
        delegate.listView.setMenuCreator(new CallRecordMenuCreator(delegate));
        delegate.listView.setSwipeMenuFilter(new CallRecordMenuFilter(delegate, adapter));
        delegate.listView.setOnScrollListener(new CallRecordScrollListener(delegate));

        // The task's result arrives as a plain Object and is cast back to a list of entities in
        // the callback.
        LoadRecordsTask task = new LoadRecordsTask();
        task.setCallback(new LoadCallback() {
            @Override
            public void onSuccess(Object obj) {
                @SuppressWarnings("unchecked")
                List<CallRecordEntity> result = (List<CallRecordEntity>) obj;
                if (result != null) {
                    // The same loaded list feeds both records and the adapter. A null result,
                    // which the task returns when loading throws, shows the empty view instead.
                    records.addAll(result);
                    adapter.setDataList(result);
                } else {
                    delegate.showEmpty();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                delegate.showEmpty();
            }
        });
        // Shows the refresh indicator while the load runs, but only if the layout was found in the
        // view tree.
        if (delegate.swipeRefreshLayout != null) {
            SwipeRefreshLayoutHelper.setSwipeRefreshLayout(delegate.swipeRefreshLayout, true);
        }
        TaskManager.getDefault().executeImmediately(task);
    }

    /**
     * Shows a progress dialog and runs ClearAllRecordsTask. On success the adapter is rebound to
     * records, which the task has emptied. On failure only the dialog is dismissed, so the list
     * keeps its rows.
     */
    public void clearAllRecords(Context context, final CallRecordDetailDelegate delegate) {
        ClearAllRecordsTask task = new ClearAllRecordsTask();
        task.setCallback(new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                delegate.dismissProgress();
                adapter.setDataList(records);
            }

            @Override
            public void onFailure(Throwable t) {
                delegate.dismissProgress();
            }
        });
        delegate.showProgress(context);
        TaskManager.getDefault().executeImmediately(task);
    }

    /**
     * position indexes the adapter's list, which holds both header rows and entries, so it is not
     * an index into records.
     */
    public void deleteRecord(int position) {
        final CallRecordEntity entity = adapter.getEntity(position);
        // The entry's file is deleted first, and the entry is then passed to the DAO and removed
        // from records. This happens even if the adapter guard below skips the row update.
        if (entity != null && entity.getFilepath() != null) {
            FileUtils.deleteRecursively(new File(entity.getFilepath()));
        }
        CallRecordDao.getInstance().insert(entity);
        records.remove(entity);
        CallRecordAdapter listAdapter = adapter;
        // Only a position inside the adapter list updates it. A position at or past the end leaves
        // the adapter untouched, although the file and the records entry are already gone.
        if (listAdapter.records != null && listAdapter.records.size() > position) {
            CallRecordEntity current = listAdapter.records.get(position);
            CallRecordEntity previous = listAdapter.records.get(position - 1);
            // Example with rows [H1, A, H2, B] where H rows carry "headerMark". Deleting position
            // 3: previous is H2 and isLast is true, so H2 goes too, leaving [H1, A]. Deleting
            // position 1: previous is H1 and next is H2, a header, so H1 goes, leaving [H2, B].
            boolean isLast = position + 1 == listAdapter.records.size();
            CallRecordEntity next = !isLast ? listAdapter.records.get(position + 1) : null;
            listAdapter.records.remove(current);
            // drop the group header when its group is now empty
            if ("headerMark".equals(previous.getPhoneNumber())
                    && (isLast || "headerMark".equals(next.getPhoneNumber()))) {
                listAdapter.records.remove(previous);
            }
            // Reports whether the list is now empty, so the clear bar and the date tips hide once
            // the last row is gone.
            if (listAdapter.listener != null) {
                listAdapter.listener.onEmptyStateChanged(listAdapter.records == null
                        || listAdapter.records.isEmpty());
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Follows the same progress-and-rebind pattern as clearAllRecords, but runs
     * ExpiredRecordsTask, so only entries past the saved limit leave records.
     */
    public void clearExpiredRecords(Context context, final CallRecordDetailDelegate delegate) {
        ExpiredRecordsTask task = new ExpiredRecordsTask();
        task.setCallback(new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                delegate.dismissProgress();
                adapter.setDataList(records);
            }

            @Override
            public void onFailure(Throwable t) {
                delegate.dismissProgress();
            }
        });
        delegate.showProgress(context);
        TaskManager.getDefault().executeImmediately(task);
    }

    public List<CallRecordEntity> getRecords() {
        return records;
    }

    public CallRecordAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reads all stored entries through findAllOrdered with " desc". It fills each entry's display
     * name from the PhoneData service's contact source. Any exception gives a null result, which
     * the callback treats as empty.
     */
    public final class LoadRecordsTask extends Task {
        @Override
        public Object execute() {
            List<CallRecordEntity> list;
            try {
                list = CallRecordDao.getInstance().findAllOrdered(" desc");
                for (CallRecordEntity entity : list) {
                    entity.setDisplayName(((PhoneDataService) ServiceRegistry.find("PhoneData"))
                            .getContactSource()
                            .getDisplayName(entity.getPhoneNumber(), false));
                }
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
            return list;
        }
    }

    public final class ExpiredRecordsTask extends Task {
        @Override
        public Object execute() {
            final int days = CallRecordSettingsImpl.getInstance().getSaveModeValue();
            // iter.remove lets entries be dropped during the walk without breaking the iteration.
            // With a days setting of 7, a daysBetween result of 8 removes the entry, while a
            // result of 7 keeps it.
            for (ListIterator<CallRecordEntity> iter = records.listIterator(); iter
                    .hasNext(); ) {
                CallRecordEntity record = iter.next();
                // Null entries are skipped and stay in records.
                if (record != null) {
                    if (DateFormatUtil.daysBetween(System.currentTimeMillis(), record.getDate()) >
                            days) {
                        if (record.getFilepath() != null) {
                            FileUtils.deleteRecursively(new File(record.getFilepath()));
                        }
                        CallRecordDao.getInstance().insert(record);
                        iter.remove();
                    }
                }
            }
            return null;
        }
    }

    public final class ClearAllRecordsTask extends Task {
        @Override
        public Object execute() {
            // Every entry is passed to the DAO, including a null one; only the file deletion
            // checks for null. records is cleared after the loop, because removing entries inside
            // a for-each would break the iteration.
            for (CallRecordEntity entity : records) {
                if (entity != null && entity.getFilepath() != null) {
                    FileUtils.deleteRecursively(new File(entity.getFilepath()));
                }
                CallRecordDao.getInstance().insert(entity);
            }
            records.clear();
            return null;
        }
    }
}
