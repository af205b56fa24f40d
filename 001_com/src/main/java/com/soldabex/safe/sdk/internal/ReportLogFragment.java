/*
 * Lists either reported calls or reported SMS, chosen by the is_report_number argument, and lets
 * the user add more. onViewCreated builds the delegate's list and starts a cursor loader for the
 * matching table. It also registers a subscriber whose change event makes that loader reload. The
 * fab opens a picker screen for a result. onActivityResult then hands the picked records to a
 * reporter whose callback gets the binder, the loader and the delegate. The loader reference is
 * kept until onDetach, while the subscriber is removed in onDestroyView.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.soldabex.safe.ui.UISwipeRefreshLayout;
import com.soldabex.safe.ui.activity.LaunchFactory;

import java.util.ArrayList;

public class ReportLogFragment extends BaseDelegateFragment {

    public static final String REPORT_LOG_EXTRA = "report_log";
    /**
     * Request codes for the call and SMS pickers; onActivityResult uses them to decide which
     * reporter to build.
     */
    public static final int REQUEST_ADD_LOG = 100;
    public static final int REQUEST_VIEW_LOG = 101;
    /**
     * Loader ids that ReportCursorLoader also uses as its table selector: 1 reads SMS reports and
     * 2 reads call reports.
     */
    private static final int LOADER_SMS = 1;
    private static final int LOADER_NUMBER = 2;

    private boolean isReportNumber;
    /**
     * Set from initLoader and read by the change subscriber and onActivityResult; it is null
     * before onViewCreated and after onDetach, which both readers check.
     */
    private Loader<Cursor> loader;
    private EventSubscriber changeListener;

    @Override
    public DataBinder getDataBinder() {
        return createBinder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments nothing is built: no list, no loader and no subscriber, so later null
        // checks on loader skip reporting.
        if (args != null) {
            int loaderId = LOADER_NUMBER;
            isReportNumber = args.getBoolean("is_report_number", false);
            boolean fab = args.getBoolean("show_history_action_fab", false);
            RecordListFragment vd = (RecordListFragment) mViewDelegate;
            vd.emptyStub = (ViewStub) vd.findView("vs_no_content");
            // The list lives in a ViewStub that is inflated here; recyclerView must be assigned
            // before the layout manager, divider and adapter below are attached to it.
            vd.recyclerView = (RecyclerView) ((ViewStub) vd.findView("vs_rv")).inflate();
            vd.refreshLayout = (UISwipeRefreshLayout) vd.findView("rq_root_refresh_layout");
            // Pull-to-refresh is turned off, while the refresh indicator is later shown through
            // the delegate's setRefreshing during reporting.
            vd.refreshLayout.setEnabled(false);
            vd.findView("common_fab").setVisibility(fab ? View.VISIBLE : View.GONE);
            LinearLayoutManager itemLayoutManager = new LinearLayoutManager(vd.getContext());
            vd.recyclerView.setLayoutManager(itemLayoutManager);
            vd.recyclerView.setHasFixedSize(false);
            vd.adapter = new ReportListAdapter(vd.getContext(), isReportNumber);
            vd.recyclerView.addItemDecoration(new SuggestionDividerDecoration());
            vd.recyclerView.setAdapter(vd.adapter);
            // Runs before any cursor has loaded; onLoadFinished calls it again once data arrives.
            vd.updateEmptyState();
            // Example: is_report_number true keeps id 2, the call report table; false or missing
            // switches to id 1, the SMS table.
            if (!isReportNumber) {
                loaderId = LOADER_SMS;
            }
            loader = getLoaderManager().initLoader(loaderId, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    return new ReportCursorLoader(getContext(), id);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    // A load can finish after the delegate is gone, so the cursor is only handed
                    // over while the delegate exists.
                    if (mViewDelegate != null) {
                        ((RecordListFragment) mViewDelegate).adapter.changeCursor(data);
                        ((RecordListFragment) mViewDelegate).updateEmptyState();
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                    // Detaches the old cursor from the adapter when the loader is reset.
                    if (mViewDelegate != null) {
                        ((RecordListFragment) mViewDelegate).adapter.changeCursor(null);
                    }
                }
            });

            changeListener = new EventSubscriber() {
                @Override
                public String getName() {
                    // The event name follows the list type, so call report changes don't reload
                    // the SMS list and vice versa.
                    return isReportNumber ? "report_number_changed" : "report_sms_changed";
                }

                @Override
                public void onEvent(EventMessage message) {
                    if (loader != null) {
                        // onContentChanged reloads a started loader, and the new cursor arrives
                        // again through onLoadFinished.
                        loader.onContentChanged();
                    }
                }
            };
            MessageDispatcher.InstanceHolder.getInstance().register(changeListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so a destroyed view gets no more reload
        // events.
        MessageDispatcher.InstanceHolder.getInstance().unregister(changeListener);
        changeListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, the subscriber and onActivityResult see null here and leave the loader
        // alone.
        loader = null;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        RecordListFragment vd = (RecordListFragment) mViewDelegate;
        vd.bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open a picker with the report_log flag set; only the target screen
                // and the request code differ.
                if (isReportNumber) {
                    LaunchFactory.startForResult(ReportLogFragment.this, new LaunchFactory.Creator() {
                        @Override
                        public Intent create() {
                            Bundle extra = new Bundle();
                            extra.putBoolean(REPORT_LOG_EXTRA, true);
                            return LaunchFactory.create(SelectCallLogFragment.class, extra);
                        }
                    }, REQUEST_ADD_LOG);
                } else {
                    // 进入标记短信界面
                    LaunchFactory.startForResult(ReportLogFragment.this, new LaunchFactory.Creator() {
                        @Override
                        public Intent create() {
                            Bundle extra = new Bundle();
                            extra.putBoolean(REPORT_LOG_EXTRA, true);
                            return LaunchFactory.create(SelectSmsFragment.class, extra);
                        }
                    }, REQUEST_VIEW_LOG);
                }
            }
        }, new String[]{"common_fab"});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_ADD_LOG == requestCode) {
                // The callback is built from all three, so if any of them is missing the picked
                // records are not reported.
                if (mViewDelegate != null && loader != null && mBinder != null) {
                    ((RecordListFragment) mViewDelegate).setRefreshing(true);

                    // The call picker returns both the chosen spam type and the records; the SMS
                    // path below reads only the records.
                    SpamType spamType = (SpamType) data.getParcelableExtra("report_type");
                    ArrayList records = data.getParcelableArrayListExtra("data");

                    CallLogReporter reporter = new CallLogReporter(records, spamType);
                    reporter.report(new CallLoadCallback((ReportLoadCoordinator) mBinder, loader,
                            (RecordListFragment) mViewDelegate));
                }
            } else if (REQUEST_VIEW_LOG == requestCode) {
                if (mViewDelegate != null && loader != null && mBinder != null) {
                    ((RecordListFragment) mViewDelegate).setRefreshing(true);

                    ArrayList records = data.getParcelableArrayListExtra("data");
                    SmsReporter reporter = new SmsReporter(records);
                    reporter.report(new SmsLoadCallback((ReportLoadCoordinator) mBinder, loader,
                            (RecordListFragment) mViewDelegate));
                }
            }
        }
    }

    @Override
    protected Class<RecordListFragment> getViewDelegateClass() {
        return RecordListFragment.class;
    }

    private static ReportLoadCoordinator createBinder() {
        return new ReportLoadCoordinator();
    }

    /**
     * Runs the query for the loader in the background; the type is the loader id, and an id other
     * than 1 or 2 yields a null cursor.
     */
    static final class ReportCursorLoader extends BaseCursorLoader {

        private int loaderType;

        ReportCursorLoader(Context context, int type) {
            super(context);
            loaderType = type;
        }

        @Override
        public Cursor loadCursor() {
            Cursor cursor = null;
            if (loaderType == LOADER_NUMBER) {
                cursor = ReportCallDao.getInstance().queryAllNewestFirst();
            } else if (loaderType == LOADER_SMS) {
                cursor = SmsReportDao.getInstance().queryAllNewestFirst();
            }
            return cursor;
        }

        @Override
        public Object loadInBackground() {
            return loadCursor();
        }
    }
}
