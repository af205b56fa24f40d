/*
 * Holds the binder from getDataBinder: it is fetched at construction, fetched again on state
 * restore if null, and dropped in onDestroy.
 */
package com.soldabex.safe.base.databind;

import android.os.Bundle;

import com.soldabex.safe.base.presenter.PresenterActivity;
import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.Model;

public abstract class DataBindActivity<T extends Model, D extends DataBinder> extends PresenterActivity<T> {
    public D mBinder;

    public DataBindActivity() {
        // Runs in the constructor before subclass field initializers, so overrides of
        // getDataBinder must not rely on subclass fields.
        mBinder = getDataBinder();
    }

    public abstract D getDataBinder();


    @Override
    public void onDestroy() {
        super.onDestroy();
        mBinder = null;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Refetches only when the binder is missing, which keeps an existing binder in place.
        if (mBinder == null) {
            mBinder = getDataBinder();
        }
    }
}
