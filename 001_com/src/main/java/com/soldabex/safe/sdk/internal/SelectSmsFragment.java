/*
 * Lets the user pick SMS messages to report. A loader queries ReportViews.querySmsReports and
 * swaps the cursor into the ReportSmsFragment delegate's adapter, and the commit control is shown
 * only when at least one row exists. A subscriber to report_sms_changed, registered in onAttach
 * and removed in onDetach, makes the loader reload. On commit, the checked messages are either
 * returned to the calling activity or reported through SmsReporter, with no step for choosing a
 * type.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.activity.MainFragment;

public class SelectSmsFragment extends MainFragment {
    private static final int LOADER_ID = 1;
    private boolean fromReport;
    private Loader<Cursor> loader;
    private EventSubscriber changeListener;

    @Override
    public DataBinder getDataBinder() {
        // A new SmsReportsLoader is built on each call, and the commit handler casts mBinder to
        // this type.
        return createBinder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ReportSmsFragment delegate = (ReportSmsFragment) mViewDelegate;
        delegate.setupViews();
        if (getArguments() != null) {
            // Without arguments fromReport stays false, so commit reports the selection instead of
            // returning it.
            fromReport = getArguments().getBoolean("report_log", false);
            if (fromReport) {
                delegate.setCommitText();
            }
        }
        // The returned loader is stored so that the change subscriber can call onContentChanged on
        // it. initLoader reuses an existing loader with this id when one is present.
        loader = getLoaderManager().initLoader(LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new SmsLoader(getContext());
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                applyCursor(data);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                // Clears the adapter's cursor before the loader releases it.
                if (mViewDelegate != null) {
                    ((ReportSmsFragment) mViewDelegate).adapter.swapCursor(null);
                }
            }

            private void applyCursor(Cursor cursor) {
                if (mViewDelegate != null) {
                    // A null cursor or a cursor with no rows hides the commit control completely
                    // rather than disabling it.
                    if (cursor == null || !cursor.moveToFirst()) {
                        ((ReportSmsFragment) mViewDelegate).adapter.swapCursor(null);
                        ((ReportSmsFragment) mViewDelegate).setCommitVisible(false);
                    } else {
                        ((ReportSmsFragment) mViewDelegate).adapter.swapCursor(cursor);
                        ((ReportSmsFragment) mViewDelegate).setCommitVisible(true);
                    }
                }
            }
        });
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        ReportSmsFragment delegate = (ReportSmsFragment) mViewDelegate;
        delegate.bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a prompt is shown.
                if (((ReportSmsFragment)mViewDelegate).adapter.checkedSms.size() == 0) {
                    ((ReportSmsFragment)mViewDelegate).showMessage(ThemeManager.getSkin().getString("rq_select_sms_required", new Object[0]));
                    return;
                }

                if (fromReport) {
                    // The checked messages go back to the calling activity in the data extra, and
                    // that activity is finished.
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra("data",
                                ((ReportSmsFragment)mViewDelegate).adapter.checkedSms);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                } else {
                    ((ReportSmsFragment)mViewDelegate).setRefreshing(true);
                    SmsReporter reporter = new SmsReporter(((ReportSmsFragment)mViewDelegate).adapter.checkedSms);
                    reporter.report(new SmsReportsLoadCallback((SmsReportsLoader) mBinder, loader,
                            (ReportSmsFragment) mViewDelegate));
                }
            }
        }, new String[]{"btn_from_sms_commit"});
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        changeListener = new EventSubscriber() {
            @Override
            public String getName() {
                return "report_sms_changed";
            }

            @Override
            public void onEvent(EventMessage message) {
                // Events that arrive before onViewCreated or after onDetach find no loader and are
                // ignored.
                if (loader != null) {
                    loader.onContentChanged();
                }
            }
        };
        EventBus.Holder.getInstance().register(changeListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the same instance that onAttach registered, then clears both fields.
        EventBus.Holder.getInstance().unregister(changeListener);
        loader = null;
        changeListener = null;
    }

    @Override
    protected Class<ReportSmsFragment> getViewDelegateClass() {
        return ReportSmsFragment.class;
    }

    private static SmsReportsLoader createBinder() {
        return new SmsReportsLoader();
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("pd_select_sms_title");
    }

    @Override
    public void onToolbarCreate(ToolBar toolbar) {
        // Raises the toolbar by 8 dp, converted to pixels.
        ViewCompat.setElevation(toolbar, DensityUtil.dpToPx(8.0F));
    }

    /**
     * Both overrides run the same SMS report query.
     */
    static final class SmsLoader extends BaseCursorLoader {

        SmsLoader(Context context) {
            super(context);
        }

        @Override
        public final Cursor loadInBackground() {
            return ReportViews.querySmsReports();
        }

        @Override
        public final Cursor loadCursor() {
            return ReportViews.querySmsReports();
        }
    }
}
