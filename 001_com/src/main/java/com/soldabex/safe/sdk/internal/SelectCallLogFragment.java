/*
 * Lets the user pick call-log entries to report. A loader queries ReportViews.queryCallReports and
 * feeds the cursor into the MarkPhoneFragment delegate's adapter, and the commit button is enabled
 * only when at least one row came back. A subscriber to report_number_changed, registered in
 * onAttach and removed in onDetach, makes the loader reload. On commit, ReportMarkNumberFragment
 * is started for a result with the first checked number. The outcome is then either handed back to
 * the calling activity or reported through CallLogReporter with the chosen SpamType.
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
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

public class SelectCallLogFragment extends MainFragment {
    private static final int LOADER_ID = 2;
    private boolean fromReport;
    private Loader<Cursor> loader;
    private EventSubscriber changeListener;


    /**
     * Each call builds a new CallReportsLoader, and onActivityResult later casts mBinder to that
     * type, so the two must stay the same type.
     */
    @Override
    public DataBinder getDataBinder() {
        return createBinder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final MarkPhoneFragment delegate = (MarkPhoneFragment) mViewDelegate;
        delegate.setupView();
        // Without arguments fromReport stays false, so a confirmed selection is reported here
        // instead of being returned to the caller.
        if (getArguments() != null) {
            fromReport = getArguments().getBoolean("report_log", false);
            if (fromReport) {
                delegate.setPositiveText();
            }
        }
        // initLoader reuses a loader already registered under this id and otherwise calls
        // onCreateLoader. The returned loader is kept so that the change subscriber can ask it to
        // reload.
        loader = getLoaderManager().initLoader(LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CallLogLoader(getContext());
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                applyCursor(data);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                // Dropping the cursor here stops the adapter from reading a cursor the loader is
                // about to release.
                if (mViewDelegate != null) {
                    ((MarkPhoneFragment) mViewDelegate).adapter.swapCursor(null);
                }
            }

            private void applyCursor(Cursor cursor) {
                if (mViewDelegate != null) {
                    // moveToFirst returns false for a cursor with no rows, so an empty result is
                    // handled like null: the list is cleared and the commit button is disabled.
                    if (cursor == null || !cursor.moveToFirst()) {
                        ((MarkPhoneFragment) mViewDelegate).adapter.swapCursor(null);
                        ((MarkPhoneFragment) mViewDelegate).setCommitEnabled(false);
                    } else {
                        ((MarkPhoneFragment) mViewDelegate).adapter.swapCursor(cursor);
                        ((MarkPhoneFragment) mViewDelegate).setCommitEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Both overrides run the same call-report query.
     */
    static final class CallLogLoader extends BaseCursorLoader {

        CallLogLoader(Context context) {
            super(context);
        }

        @Override
        public final Cursor loadInBackground() {
            return ReportViews.queryCallReports();
        }

        @Override
        public final Cursor loadCursor() {
            return ReportViews.queryCallReports();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        changeListener = new EventSubscriber() {
            @Override
            public String getName() {
                return "report_number_changed";
            }

            @Override
            public void onEvent(EventMessage message) {
                // The loader is null before onViewCreated and after onDetach, so events that
                // arrive then are ignored. Otherwise onContentChanged reloads a started loader, or
                // a stopped loader records the change.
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
        // The same subscriber instance must be unregistered, and both fields are cleared so that a
        // detached fragment keeps no references to them.
        EventBus.Holder.getInstance().unregister(changeListener);
        loader = null;
        changeListener = null;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        final MarkPhoneFragment delegate = (MarkPhoneFragment) mViewDelegate;
        delegate.bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the method only shows a prompt and starts nothing.
                if (delegate.adapter.checkedItems.size() == 0) {
                    delegate.showMessage(ThemeManager.getSkin().getString("rq_select_contact_required", new Object[0]));
                    return;
                }

                // With several selections the first number is shown followed by "\u7b49" ("and others")
                final String targetNumber = delegate.adapter.checkedItems.size() > 1
                        ? (delegate.adapter.checkedItems.get(0).number + "\u7b49")
                        : delegate.adapter.checkedItems.get(0).number;
                // Request code 100 is the value that onActivityResult checks for.
                LaunchFactory.startForResult(SelectCallLogFragment.this, new LaunchFactory.Creator() {
                    @Override
                    public Intent create() {
                        Bundle args = new Bundle();
                        args.putString("target_number", targetNumber);
                        return LaunchFactory.create(ReportMarkNumberFragment.class, args);
                    }
                }, 100);

            }
        }, new String[]{"btn_from_call_commit"});
    }

    @Override
    protected Class<MarkPhoneFragment> getViewDelegateClass() {
        return MarkPhoneFragment.class;
    }

    private static CallReportsLoader createBinder() {
        return new CallReportsLoader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (fromReport) {
                Activity activity = getActivity();
                if (activity != null) {
                    // The checked items are added to the result intent from
                    // ReportMarkNumberFragment, so the caller receives the mark result and the
                    // selection together.
                    data.putParcelableArrayListExtra("data", ((MarkPhoneFragment)mViewDelegate).adapter.checkedItems);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            } else if (mViewDelegate != null) {
                // In the reporting path, the checked entries are reported with the SpamType chosen
                // on the mark screen. The binder, loader and delegate are passed to the callback.
                SpamType type = data.getParcelableExtra("report_type");
                new CallLogReporter(((MarkPhoneFragment)mViewDelegate).adapter.checkedItems, type).report(new CallReportsLoadCallback((CallReportsLoader) mBinder, loader, (MarkPhoneFragment) mViewDelegate));
            }
        }
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getStringByName("pd_select_call_log_title");
    }

    @Override
    public void onToolbarCreate(ToolBar toolbar) {
        // Raises the toolbar by 8 dp, converted to pixels.
        ViewCompat.setElevation(toolbar, DensityUtil.dpToPx(8.0F));
    }
}
