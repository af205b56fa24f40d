/*
 * Launches a picker screen for phone records, or reads matching records directly, and leaves the
 * concrete screen and data access object to subclasses through getFragmentClass and getDataSource.
 * The asynchronous path first refreshes the local stores and parks the caller's callback. It then
 * starts an activity whose arguments carry the filter bits, the excluded numbers and the selection
 * mode. queryByNumbers instead walks a cursor on the calling thread.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.soldabex.safe.ui.activity.LaunchFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNumberPicker<E> implements PhoneDataQuery<E> {
    protected static Context getAppContext() {
        return SdkEnvironment.getContext();
    }

    @Override
    public final void query(long filterCondition, ArrayList<String> excludeNumbers, PhoneDataService.DataHolder<E> callback) {
        // Multi-selection is the default when no selection mode is given.
        query(filterCondition, excludeNumbers, callback, false);
    }

    @Override
    public final void query(long filterCondition, ArrayList<String> excludeNumbers, PhoneDataService.DataHolder<E> callback, boolean singleSelection) {
        SyncManager.checkPermission();
        // The callback is stored before the screen launches, since it is not passed through the
        // Intent.
        PhoneDataModule.setPendingCallback(callback);
        Bundle args = new Bundle();
        args.putLong(Constants.ExtraKeys.EXTRA_EXCLUDE_FLAG, filterCondition);
        args.putStringArrayList(Constants.ExtraKeys.EXTRA_EXCLUDE_NUMBERS, excludeNumbers);
        args.putBoolean(Constants.ExtraKeys.EXTRA_SINGLE_CHOICE, singleSelection);
        Intent intent = LaunchFactory.create(getFragmentClass(), args);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkEnvironment.getContext().startActivity(intent);
    }

    @Override
    public List<E> queryByNumbers(long filterCondition, List<String> excludeNumbers) {
        List<E> list = new ArrayList<E>();
        Cursor cursor = getDataSource().queryCursor(filterCondition, excludeNumbers);
        // A null cursor and an empty one both yield an empty list, and any non-null cursor is
        // closed on either branch.
        if (cursor != null) {
            if (cursor.moveToFirst() && (cursor.getCount() != 0)) {
                do {
                    list.add(getDataSource().mapRow(cursor));
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return list;
    }

    protected abstract Class<? extends BaseListLoaderFragment> getFragmentClass();

    protected abstract BaseSyncDao<E> getDataSource();

}
