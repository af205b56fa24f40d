/*
 * Lists call-log numbers from a cursor loader and lets the user report one. Tapping a row opens
 * ReportMarkNumberFragment for a result, and a returned spam type is sent through CallLogReporter.
 * On success the returned records are stored in ReportCallDao, a message is shown, the history
 * screen opens and the loader is told to reload. The loader also reloads on each
 * "report_number_changed" event; the subscriber is registered in onAttach and removed in onDetach.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

import java.util.List;

public class OneKeyReportFragment extends MainFragment {
    /**
     * The same code is passed to startForResult and checked in onActivityResult; results arriving
     * with any other code are ignored.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Set in onViewCreated and cleared in onDetach, which is why each callback checks it for null.
     */
    private Loader<Cursor> cursorLoader;

    private EventSubscriber dataObserver;

    @Override
    protected Class<CallLogViewDelegate> getViewDelegateClass() {
        return CallLogViewDelegate.class;
    }

    /**
     * Returns a new ReportLoadHelper on every call; nothing is cached.
     */
    private static ReportLoadHelper newDataBinder() {
        return new ReportLoadHelper();
    }

    @Override
    public DataBinder getDataBinder() {
        return newDataBinder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CallLogViewDelegate) mViewDelegate).setupViews(1);
        // Loader id 0 is scoped to this fragment's LoaderManager, so initLoader reuses an existing
        // loader when the view is recreated instead of building a new one.
        cursorLoader = getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new OneKeyCursorLoader(getContext());
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                Cursor cursor = (Cursor) data;
                // The view delegate may be gone by the time a load finishes, hence the null check.
                if (null != mViewDelegate) {
                    ((CallLogViewDelegate) mViewDelegate).showCursor(cursor);
                }
            }

            @Override
            public void onLoaderReset(Loader loader) {
                // Passing null clears the shown cursor when the loader resets.
                if (null != mViewDelegate) {
                    ((CallLogViewDelegate) mViewDelegate).showCursor(null);
                }
            }
        });
        final CallLogAdapter2.OnCallLogClickListener listener = new CallLogAdapter2.OnCallLogClickListener() {
            @Override
            public void onCallLogSelected(Cursor cursor) {
                // Reads the number from the row the cursor points at when it is selected. The
                // value is held in a final variable so the Creator can use it.
                final String number = cursor.getString(cursor.getColumnIndex("number"));
                LaunchFactory.startForResult(OneKeyReportFragment.this, new LaunchFactory.Creator() {
                    @Override
                    public Intent create() {
                        Bundle args = new Bundle();
                        args.putString("target_number", number);
                        // Asks the report screen to confirm again before it returns a result.
                        args.putBoolean("report_need_reconfirm", true);
                        return LaunchFactory.create(ReportMarkNumberFragment.class, args);
                    }
                }, REQUEST_CODE);
            }
        };
        CallLogViewDelegate viewDelegate = (CallLogViewDelegate) mViewDelegate;
        // The listener is attached only if the delegate has already built its adapter; otherwise
        // row taps reach no listener from this screen.
        if (viewDelegate.adapter != null) {
            viewDelegate.adapter.listener = listener;
        }
    }

    @Override
    public boolean toolbarMenuVisible() {
        return true;
    }

    @Override
    public Drawable toolbarMenuDrawable() {
        return ThemeManager.getSkin().getDrawable("rq_report_history");
    }

    @Override
    public void toolbarMenuClick() {
        Context context = getContext();
        LaunchFactory.start(context, ReportHistoryFragment.class);
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getString("one_key_report");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results fall through silently.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (null != mViewDelegate && null != mBinder && null != cursorLoader) {
                ((CallLogViewDelegate) mViewDelegate).setLoading(true);
                // The report screen returns the chosen spam type as a Parcelable, together with
                // the number it was given.
                SpamType spamType = data.getParcelableExtra("report_type");
                String number = data.getStringExtra("target_number");
                if (null != mViewDelegate) {
                    // The report runs on a background task, so onError and onResult check the
                    // delegate again in case the fragment has detached in the meantime.
                    new CallLogReporter(number, spamType).report(new ResultCallback2<List<AppInfo>>() {
                        @Override
                        public void onError() {
                            if (null != mViewDelegate) {
                                ((CallLogViewDelegate) mViewDelegate).setLoading(false);
                                ((CallLogViewDelegate) mViewDelegate).showMessage("号码举报失败！");
                            }
                        }

                        @Override
                        public void onResult(List<AppInfo> sdkReports) {
                            // The returned records are saved locally before any UI work, so they
                            // are kept even if the view is gone.
                            ReportCallDao.getInstance().addAll(sdkReports);
                            if (null != mViewDelegate) {
                                ((CallLogViewDelegate) mViewDelegate).showMessage("号码举报成功！");
                                ((CallLogViewDelegate) mViewDelegate).setLoading(false);
                                LaunchFactory.start(OneKeyReportFragment.this.getContext(), ReportHistoryFragment.class);
                            }
                            if (cursorLoader != null) {
                                // Tells the loader its data changed so the list is queried again
                                // after the report.
                                cursorLoader.onContentChanged();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any dispatched event with this name triggers a reload, whichever screen caused it.
        dataObserver = new EventSubscriber() {
            @Override
            public String getName() {
                return "report_number_changed";
            }

            @Override
            public void onEvent(EventMessage event) {
                if (cursorLoader != null) {
                    cursorLoader.onContentChanged();
                }
            }
        };
        MessageDispatcher.Holder.get().register(dataObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The subscriber is unregistered before the fields are nulled, so the dispatcher no longer
        // holds this fragment's subscriber.
        MessageDispatcher.Holder.get().unregister(dataObserver);
        cursorLoader = null;
        dataObserver = null;
    }

    @Override
    public Drawable getContentViewBackground() {
        // A background is returned only when the key provider matches "06"; otherwise null is
        // returned.
        Drawable background =
                ModuleFacade.getKeyProvider().matchesPrimaryKey("06")
                        ? IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"))
                        : null;
        return background;
    }

    /**
     * A cursor loader whose query is delegated to ReportViews.
     */
    static final class OneKeyCursorLoader extends BaseCursorLoader {

        OneKeyCursorLoader(Context context) {
            super(context);
        }

        @Override
        public final Cursor queryCursor() {
            return ReportViews.queryCallReportsExcludingNumbers();
        }
    }
}
