/*
 * Call log picker screen: the inherited loader queries call log rows through CallLogDao, the
 * cursor is shown in a CallLogAdapter, and the commit button is enabled only while at least one
 * row is loaded. Pressing commit passes the adapter's checked items to the pending holder taken in
 * the base class and closes the activity.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;

public class CallLogListFragment extends BaseListLoaderFragment<CallLogPickerView, DataBinder, CallLogEntity> implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CallLogAdapter(getActivity(), null, true);
        mViewDelegate.bindAdapter(adapter);
    }

    /**
     * 展示列表的Adapter.
     */
    private CallLogAdapter adapter;


    @Override
    protected final LoaderManager.LoaderCallbacks<Cursor> getLoaderCallbacks() {
        return new CallLogLoaderCallbacks();
    }

    @Override
    protected final BaseSyncDao<CallLogEntity> createQuery() {
        return CallLogDao.getInstanceWithTable();
    }

    final class CallLogLoaderCallbacks extends BaseLoaderCallbacks {

        @Override
        public final void onCursorLoaded(Cursor cursor) {
            // moveToFirst is false for an empty cursor, so an empty result clears the list and
            // disables commit just as a null cursor does.
            if (cursor != null && cursor.moveToFirst()) {
                adapter.swapCursor(cursor);
                mViewDelegate.setCommitEnabled(true);
            } else {
                adapter.swapCursor(null);
                mViewDelegate.setCommitEnabled(false);
            }
        }

        @Override
        public final void onLoaderReset(Loader loader) {
            adapter.swapCursor(null);
        }

    }

    @Override
    public Drawable getContentViewBackground() {
        return ModuleFacade.getKeyProvider().getModule("06")
                ? IconLoader.getDrawable(IconLoader.createKey("common_layout_bg")) : null;
    }

    /**
     * 标题栏
     *
     * @return String
     */
    @Override
    public String toolbarTitle() {
        return SkinResources.getFormattedString("pd_select_call_log_title");
    }

    @Override
    public void onClick(View v) {
        // The holder is cleared after filling, so this fragment no longer refers to it once the
        // activity finishes.
        dataSource.fill(adapter.checkedItems);
        dataSource = null;
        getActivity().finish();
    }

    @Override
    public DataBinder getDataBinder() {
        return null;
    }

    @Override
    protected Class<CallLogPickerView> getViewDelegateClass() {
        return CallLogPickerView.class;
    }

    @Override
    protected void bindEventListener() {
        // Only the commit button is wired to this listener, so onClick does not check which view
        // was clicked.
        mViewDelegate.bindClickListener(this, new String[]{"btn_from_call_commit"});
    }
}
