/*
 * Lists SMS messages with checkboxes and hands the checked ones to the pending result holder when
 * the commit button is pressed. Loaded cursors reach the adapter through SmsLoaderCallbacks.
 * onClick delivers adapter.checkedSms once and closes the activity.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;

public class SmsPickFragment extends BaseListLoaderFragment<AddFromSmsFragment, DataBinder, SmsTabbEntity>
        implements View.OnClickListener {
    private String filter = "";
    private SmsAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SmsAdapter(getActivity(), null, true);
        mViewDelegate.setupViews(adapter);
    }

    @Override
    public String toolbarTitle() {
        return SkinResources.getFormattedString("pd_select_sms_title", new Object[0]);
    }

    @Override
    protected final LoaderManager.LoaderCallbacks<Cursor> getLoaderCallbacks() {
        return new SmsLoaderCallbacks();
    }

    @Override
    protected final BaseSyncDao<SmsTabbEntity> createQuery() {
        return SmsDao.getInstanceWithTable();
    }

    @Override
    protected Class<AddFromSmsFragment> getViewDelegateClass() {
        return AddFromSmsFragment.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return null;
    }

    @Override
    protected void bindEventListener() {
        // Only the commit button is wired to onClick.
        mViewDelegate.bindClickListener(this, mViewDelegate.getSkin().getId("btn_from_sms_commit"));
    }

    final class SmsLoaderCallbacks extends BaseLoaderCallbacks {
        @Override
        public final void onCursorLoaded(Cursor cursor) {
            // moveToFirst fails on an empty cursor, so an empty result is treated the same as no
            // cursor and the adapter is cleared.
            if(cursor != null && cursor.moveToFirst() ){
                adapter.swapCursor(cursor);
            } else {
                adapter.swapCursor(null);
            }
        }

        @Override
        public final void onLoaderReset(Loader loader) {
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onClick(View view) {
        // dataSource is cleared after the first delivery, so a repeated click before the activity
        // closes returns here without filling twice.
        if (dataSource == null) {
            return;
        }
        dataSource.fill(adapter.checkedSms);
        dataSource = null;
        getActivity().finish();
    }
}
